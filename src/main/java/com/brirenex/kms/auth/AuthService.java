/*
 * Native side of the login module: one shared AuthService turns each login, binding, account-link
 * and cloud user-data request into a named event sent to the React Native layer. The outcome comes
 * back through its on... methods, which pass it to the most recently supplied AuthActionCallback
 * and close the login view. initAuthService must run first, because the login view it creates
 * supplies the ReactContext that every event travels through. The current activity, the callback,
 * the login flags and the queued startup events all live in fields of the one instance. Successful
 * logins are also reported to the analytics and crash plugins obtained from AgentManger.
 */
package com.brirenex.kms.auth;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.module.util.deviceinfo;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceCrash;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.auth.module.AuthReactEventModule;
import com.brirenex.kms.auth.module.XsdkActionCallback;
import com.brirenex.kms.auth.view.LoginView;
import com.brirenex.kms.core.CoreWrapper;
import com.brirenex.toolkits.android.SaveSignatureCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthService {
    static public String VERSION="0.3.6";
    static public String MODULE_NAME="Auth";
    /**
     * Created lazily by getInstance; every caller shares this one instance, so they also share the
     * activity, callback and flags below.
     */
    static AuthService mAuthService;
    private Activity mActivity;
    /**
     * Every do... entry point and both thirdLogout overloads overwrite this, so the outcome
     * methods report to whichever caller started the latest request.
     */
    AuthActionCallback mCallback;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * AuthService; tryCloseLoginView relies on this to reach that thread.
     */
    private static Handler handler = new Handler();
    LoginView mLoginView;
    private String mOAuthToken="";
    private boolean isInitSuccess=false;
    /**
     * Event payloads stored by setEvent, keyed by event name. initSuccessed sends them all to the
     * React side once initialisation succeeds, and clearEvents empties the map.
     */
    private HashMap<String,WritableMap> events=new HashMap<>();
    String mDeviceId="";
    String mSpm="";
    String mPromoterCode="";
    String mBackgroundColor="";
    /**
     * Raised by refreshOAuthToken and lowered by each request entry point and by a successful
     * login.
     */
    boolean mRefreshingToken = false;
    boolean isLogining = false;
    public boolean isLogin = false;
    boolean mAutoLogin;
    private String loginChannel="";
    /**
     * Maps a channel name to its logged-in flag; code elsewhere fills it, and both thirdLogout
     * overloads read it.
     */
    public HashMap<String, Boolean> channelLogin = new HashMap<>();
    /**
     * Static so that the static isNewBie can read it; an empty string means no registration time
     * is known.
     */
    private static String strRegisterTime = "";
    String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    List<String> mPermissionList=new ArrayList<>();
    /**
     * Sent with the permission request, so the grant result delivered to the activity carries this
     * code.
     */
    private final int mRequestCode =100;
    private String strRegisterEventId = "";

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AuthService getInstance(){
        if(mAuthService==null){
            mAuthService=new AuthService();

        }
        return mAuthService;
    }

    /**
     * Must run before any request method, because getCurrentReactContext reads the login view
     * created here. The activity is stored before device info and the permission check run, since
     * both read mActivity.
     */
    public void initAuthService(final Activity ac){
        mLoginView=new LoginView(ac);
        mLoginView.initLoginView(ac);
        initXsdkActionCallback();
        mActivity=ac;
        deviceinfo.getInstance().initDeviceInfo(mActivity);

        // Runtime permissions exist only from API 23, so older devices skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }
    }

    public void initXsdkActionCallback(){
        PluginWrapper.addCallback(new XsdkActionCallback());
    }

    /**
     * Like the other do... methods, this stores the activity and callback that the later outcome
     * is reported to, then sends one event to the React side.
     */
    public void doQiuckUnlinkAccount(Activity ac,String channel,AuthActionCallback mActionCallback){
        mActivity=ac;
        mCallback=mActionCallback;
        mRefreshingToken=false;
        quickUnlinkAccount(channel);
    }

    public void doQiuckLinkAccount(Activity ac,String channel,AuthActionCallback mActionCallback){
        mActivity=ac;
        mCallback=mActionCallback;
        mRefreshingToken=false;
        quickLinkAccount(channel);
    }

    /**
     * Records the caller, shows the login view, then sends the auto-login event carrying the flag.
     * If initAuthService has not yet created the view, it returns before sending anything.
     */
    public void doLogin(Activity ac, AuthActionCallback mActionCallback, boolean autoLogin){
        mActivity=ac;
        mCallback=mActionCallback;
        mRefreshingToken=false;
        mAutoLogin = autoLogin;
        isLogining = true;
        if(mLoginView==null){
            return;
        }
        mLoginView.showLoginView(ac);
        isLogining = false;
        autoLogin(autoLogin);
    }
    /**
     * Does nothing when no login view exists, because the event needs the view's ReactContext.
     */
    public void doUploadUserData(Activity ac, AuthActionCallback mActionCallback,String key, HashMap<Object, Object> datas){
        mActivity=ac;
        mCallback=mActionCallback;
        if(mLoginView==null){
            return;
        }
        uploadUserData(key,datas);
    }

    /**
     * isFirstStep is passed on as the AutoLogin flag of the phone-login event.
     */
    public void doMobileLogin(Activity ac, boolean isFirstStep, AuthActionCallback mActionCallback){
        isLogining = true;
        mActivity=ac;
        mCallback=mActionCallback;
        if(mLoginView==null){
            isLogining = false;
            return;
        }
        isLogining = false;
        mLoginView.showLoginView(ac);
        mobileLogin(isFirstStep);

    }

    public void doDeleteCloundUserData(Activity ac, AuthActionCallback mActionCallback,String key){
        mActivity=ac;
        mCallback=mActionCallback;
        if(mLoginView==null){
            return;
        }
        deleteUserData(key);
    }
    public void doGetCloundUserData(Activity ac, AuthActionCallback mActionCallback,String key){
        mActivity=ac;
        mCallback=mActionCallback;
        if(mLoginView==null){
            return;
        }
        getUserData(key);
    }
    /**
     * Sends the quick-login event without showing the login view, but getCurrentReactContext still
     * reads that view.
     */
    public void doQuickLogin(Activity ac, AuthActionCallback mActionCallback){
        mActivity=ac;
        mCallback=mActionCallback;
        mRefreshingToken=false;

        isLogining = true;
        isLogining = false;
        quickLogin();
    }

    /**
     * Binding and unbinding show the login view first and then send an event with no parameters.
     */
    public void doLoginBinding(Activity ac, AuthActionCallback mActionCallback){
        mActivity=ac;
        mCallback=mActionCallback;
        mRefreshingToken=false;
        isLogining = true;
        if(mLoginView==null){
            return;
        }
        mLoginView.showLoginView(ac);
        isLogining = false;
        loginBinding();
    }

    public void doLoginUnBinding(Activity ac, AuthActionCallback mActionCallback){
        mActivity=ac;
        mCallback=mActionCallback;
        mRefreshingToken=false;
        isLogining = true;
        if(mLoginView==null){
            return;
        }
        mLoginView.showLoginView(ac);
        isLogining = false;
        loginUnBinding();
    }

    /**
     * The channel is kept in loginChannel before the third-party login event is sent.
     */
    public void doThirdQuickLogin(Activity ac,String channel,AuthActionCallback mActionCallback){
        loginChannel = channel;
        mActivity=ac;
        mCallback=mActionCallback;
        mRefreshingToken=false;

        isLogining = true;
        isLogining = false;
        thirdQuickLogin(channel);
    }

    /**
     * Only asks the React side for a new token. mRefreshingToken stays raised until a request
     * entry point or a successful login lowers it.
     */
    public void refreshOAuthToken(String userId){
        mRefreshingToken = true;
        WritableMap param= Arguments.createMap();
        param.putString("UserId",userId);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_REFRESH_TOKEN",param);
    }

    /**
     * The extra thread only does the post, so the caller returns at once. The close itself runs
     * later on the handler's looper thread.
     */
    public void tryCloseLoginView(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        mLoginView.tryCloseLoginView();
                    }
                });
            }
        }).start();


    }

    /**
     * Does nothing when the view or the activity is missing.
     */
    public void tryShowLoginView(){
        if(mLoginView!=null && mActivity!=null) {
            mLoginView.showLoginView(mActivity);
        }

    }

    /**
     * Reorders an ARGB color int into a #RRGGBBAA string. For 0xFF112233, the hex is ff112233, so
     * rgb is #112233, alpha is ff, and the stored value is #112233ff. The hex is padded to eight
     * digits, so an alpha byte below 0x10 keeps its leading zero (0x0A112233 gives #1122330a).
     */
    public void setBackgroundColor(int color){
        String hex = String.format("%08x", color);
        String rgb = "#"+hex.substring(2,8);
        String alpha = hex.substring(0,2);
        mBackgroundColor = rgb+alpha;
    }

    /**
     * Stores the value and also pushes it as a shared spm property to every analytics plugin that
     * supports shared properties.
     */
    public void setSpm(String spm) {
        mSpm = spm;
        Hashtable<String,String> hs = new Hashtable<String,String>();
        hs.put("spm", spm);
        setShareProperties(hs);
    }

    public String getSpm() {
        return mSpm;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public boolean isInitSuccess(){
        return isInitSuccess;
    }

    /**
     * Requires initAuthService to have run, because the context comes from the login view.
     */
    public ReactContext getCurrentReactContext(){
        return mLoginView.getCurrentReactContext();
    }

    public void autoLogin(boolean autoLogin){
        WritableMap param= Arguments.createMap();
        param.putBoolean("AutoLogin",autoLogin);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_AUTO_LOGIN",param);
    }

    public void quickLinkAccount(String channel){
        WritableMap param= Arguments.createMap();
        param.putString("Channel",channel);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_LINK_ACCOUNT",param);
    }

    public void quickUnlinkAccount(String channel){
        WritableMap param= Arguments.createMap();
        param.putString("Channel",channel);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_UNLINK_ACCOUNT",param);
    }

    public void getUserData(String key){
        WritableMap param= Arguments.createMap();
        param.putString("Keys",key);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_GET_USER_DATA",param);

    }

    public void deleteUserData(String key){
        WritableMap param= Arguments.createMap();
        param.putString("Key",key);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_DELETE_USER_DATA",param);

    }

    /**
     * Each key and value is converted with toString, so the React side receives a flat map of
     * strings. A nested map arrives only as its toString text.
     */
    public void uploadUserData(String key,HashMap<Object, Object> datas){
        WritableMap param= Arguments.createMap();
        param.putString("Key",key);
        WritableMap param2=Arguments.createMap();
        for (Map.Entry<Object,Object> entry : datas.entrySet()) {
            param2.putString(entry.getKey().toString(), entry.getValue().toString());
        }

        param.putMap("Data",param2);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_UPLOAD_USER_DATA",param);

    }

    public void quickLogin(){
        WritableMap param= Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_QUICK_LOGIN",param);
    }

    public void thirdQuickLogin(String channel){
        loginChannel = channel;
        WritableMap param= Arguments.createMap();
        param.putString("Loginchannel",channel);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_THIRD_QUICK_LOGIN",param);
    }

    public void mobileLogin(boolean autoLogin){
        WritableMap param= Arguments.createMap();
        param.putBoolean("AutoLogin",autoLogin);
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_PHONE_LOGIN",param);
    }

    public void featureCodeLogin(){
        WritableMap param= Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_FEATURE_CODE_LOGIN",param);
    }

    /**
     * Succeeds only if at least one channel is flagged as logged in. For example, flags a=true and
     * b=false give a count of 1 and send the logout event. An empty map, or one with every flag
     * false, fails at once through the callback.
     */
    public void thirdLogout(AuthActionCallback mActionCallback){
        mCallback = mActionCallback;
        if(channelLogin != null) {
            int loginCount = 0;
            for (Map.Entry<String,Boolean> entry : channelLogin.entrySet()) {
                if(entry.getValue()) {
                    loginCount += 1;
                }
            }
            if(loginCount == 0 ) {
                mCallback.onLogoutFailed("User is not Login Success");
            } else {
                WritableMap param=Arguments.createMap();
                AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_THIRD_LOGOUT",param);
            }
        } else {
            mActionCallback.onLogoutFailed("User is not Login Success");
        }

    }

    public void thirdLogout(String name,AuthActionCallback mActionCallback){
        mCallback = mActionCallback;
        // The name google is looked up under the key googleplay.
        if (name.equals("google")) {
            name = "googleplay";
        }
        // A missing entry and a false entry both fail without sending any event.
        if(channelLogin.get(name) != null && channelLogin.get(name) == true) {
            WritableMap param= Arguments.createMap();
            param.putString("Logoutchannel",name);
            AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_THIRD_LOGOUT_WITHNAME",param);
        } else {
            mCallback.onLogoutFailed("User is not Login Success");
        }
    }

    public void loginBinding(){
        WritableMap param= Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_LOGIN_BINDING",param);
    }

    public void loginUnBinding(){
        WritableMap param= Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_LOGIN_UNBINDING",param);
    }


    /**
     * Marks the user as logged in even when no callback is set. It then passes params to the
     * callback, closes the view, reports registration and the user id to analytics, and asks the
     * React side for user info.
     */
    public void onLoginSuccess(HashMap params){
        isLogin = true;
        if(mCallback==null){
            return;
        }
        mCallback.onLoginSuccessed(params);
        tryCloseLoginView();

        // Reloads the event id from developer info before doRegisterEvent reads it.
        setRegisterEventId();
        if (params.containsKey("is_register")) {
            boolean b_is_register = (boolean)params.get("is_register");
            // Hashtable refuses null values, so null fields are left out. Every other value is
            // turned into text for the analytics call.
            HashMap<Object, Object> hs_params = new HashMap<Object,Object>(params);
            Hashtable<String,String> hs = new Hashtable<String,String>();
            for (Object key : hs_params.keySet() ){
                if (hs_params.get(key) != null) hs.put(key.toString(),hs_params.get(key).toString());
            }
            doRegisterEvent(b_is_register,hs);
        }

        if (params.containsKey("user_id")) {
            // The id arrives as a boxed Double, so it is narrowed through double to int: 12345.0
            // becomes 12345 and is sent as the text 12345, not 12345.0.
            loginAnalytics(String.valueOf((int)(double)params.get("user_id")));
        }
        getUserInfo();
        mRefreshingToken=false;
    }

    /**
     * Logs the registration event only for a new registration with a known event id. If plugins
     * are found under both spellings of the key, each one logs it, so the event can go out twice.
     */
    private void doRegisterEvent(boolean is_register, Hashtable<String, String> hs_params){
        String event_name = getRegisterEventId();
        if(is_register && !event_name.equals("")) {
            Hashtable<String, InterfaceAnalytics> list = AgentManger.getInstance().getAnalyticsPlugins();
            if (list.containsKey("Adjust")) {
                InterfaceAnalytics plugin = list.get("Adjust");
                String eventName = getRegisterEventId();

                plugin.logEvent(eventName, hs_params);
            }
            if (list.containsKey("adjust")) {
                InterfaceAnalytics plugin = list.get("adjust");
                String eventName = getRegisterEventId();
                plugin.logEvent(eventName,hs_params);
            }

        }
    }


    /**
     * A failure clears the login flag and closes the view even when no callback is set.
     */
    public void onLoginFailed(int code,String desc){
        isLogin = false;
        if(mCallback!=null){
            mCallback.onLoginFailed(code,desc);
        }
        if(mLoginView!=null){
            tryCloseLoginView();
        }
    }

    /**
     * The success outcomes below need a callback. Without one they return early and leave the
     * login view open.
     */
    public void onBindingSuccess(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onBindingSuccessed(params);
        tryCloseLoginView();

    }

    public void onUploadUserDataSuccessed(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onUploadUserDataSuccessed(params);
        tryCloseLoginView();
    }

    public void onUploadUserDataFailed(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onUploadUserDataFailed(params);
        tryCloseLoginView();
    }

    public void onGetUserDataSuccessed(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onGetUserDataSuccessed(params);
        tryCloseLoginView();
    }

    public void onGetUserDataFailed(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onGetUserDataFailed(params);
        tryCloseLoginView();
    }

    public void onDeleteUserDataSuccessed(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onDeleteUserDataSuccessed(params);
        tryCloseLoginView();
    }
    public void onDeleteUserDataFailed(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onDeleteUserDataFailed(params);
        tryCloseLoginView();
    }


    /**
     * Failure outcomes close the view even when no callback is set.
     */
    public void onBindingFailed(HashMap params){
        if(mCallback!=null){
            mCallback.onBindingFailed(params);
        }
        if(mLoginView!=null){
            tryCloseLoginView();
        }
    }

    public void onUnbindingSuccess(HashMap params){
        if(mCallback==null){
            return;
        }
        mCallback.onUnbindingSuccessed(params);
        if(mLoginView!=null){
            tryCloseLoginView();
        }
    }

    public void onUnbindingFailed(HashMap params){
        if(mCallback!=null){
            mCallback.onUnbindingFailed(params);
        }
        if(mLoginView!=null){
            tryCloseLoginView();
        }
    }

    /**
     * Clears the login flag before reporting, whether or not a callback is set.
     */
    public void onLogoutSuccessed(){
        isLogin=false;
        if(mCallback!=null){
            mCallback.onLogoutSuccessed();
        }
    }

    public void onLogoutFailed(String desc){

        if(mCallback!=null){
            mCallback.onLogoutFailed(desc);
        }
    }

    /**
     * Closes the view before reporting the age-check result.
     */
    public void onCheckRealNameSuccess(boolean isAdult, HashMap params){
        tryCloseLoginView();
        mCallback.onRealNameChecked(isAdult,params);

    }

    public void setEvent(String name,WritableMap params){
        events.put(name,params);
    }

    public void setDeviceId(String deviceId){
        mDeviceId=deviceId;
    }

    /**
     * Queued events are sent only on success, and they stay in the map afterwards. The advertising
     * id is pushed as a user_set user property whether or not initialisation succeeded; an empty
     * id skips that step.
     */
    public void initSuccessed(boolean isSuccess){
        isInitSuccess=isSuccess;
        if(isSuccess){
            AuthReactEventModule.sendEvents(getCurrentReactContext(),events);

        }
        String gaid = deviceinfo.getInstance().getGAID(mActivity);
        if(gaid.equals("")) return;
        Hashtable<String,Object> hs = new Hashtable<String,Object>();
        hs.put("gaid",gaid);
        setUserProperties("user_set",hs);

    }

    public String getBackgroundColor(){
        return mBackgroundColor;
    }

    public void clearEvents(){
        events.clear();
    }



    /**
     * Copies the auth module's JSON parameters into a flat map of strings. A null object gives an
     * empty map. A key whose value can't be read is logged and skipped, and the loop moves on.
     */
    public WritableMap getParams(){
        WritableMap param= Arguments.createMap();

        JSONObject jsonObject= CoreWrapper.getModuleParams("auth");
        if(jsonObject==null){
            return param;
        }

        Iterator itr = jsonObject.keys();
        while (itr.hasNext()) {
            String key = null;
            try {
                key = (String) itr.next();
                param.putString(key,jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return param;
    }

    /**
     * String concatenation turns a null value into the text null instead of dropping the key.
     */
    public WritableMap getKmsConfig(){
        WritableMap param= Arguments.createMap();

        HashMap<String, String> kmsConfig = CoreWrapper.getKmsConfig();
        if(kmsConfig==null || kmsConfig.size()<=0){
            return param;
        }

        for (String key : kmsConfig.keySet()) {
            param.putString(key,""+kmsConfig.get(key));
        }
        return param;
    }

    /**
     * Finishes the activity and then ends the whole process, so nothing after this call runs.
     */
    public void tryExitApp(){
        mActivity.finish();
        System.exit(0);
    }

    public void setPromoterCode(String code) {
        mPromoterCode = code;
    }

    public String getPromoterCode() {
        return mPromoterCode;
    }

    /**
     * Calls feedback by reflection on the googleplay user plugin, but only after the plugin
     * reports the function as supported. getDeclaredMethod finds only a method declared on the
     * plugin's own class, not an inherited one. Any reflection failure is logged and ignored.
     */
    public void feedback() {
        String channel = "googleplay";
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin(channel);
        if (plugin!=null && plugin.isSupportFunction("feedback")) {
            try {
                Method mf = plugin.getClass().getDeclaredMethod("feedback");
                mf.invoke(plugin);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return;
    }

    /**
     * Builds a dialog from the optional title, msg and button labels in params; a missing or empty
     * entry leaves that part out.
     */
    public void showAlertDialog(HashMap params,final Callback cb){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String title = (String) params.get("title");
        if(title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        String msg = (String)params.get("msg");
        if(msg != null && !msg.isEmpty()) {
            builder.setMessage(msg);
        }

        // One listener serves all three buttons. The which value is
        // DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, so the React
        // callback can tell the buttons apart.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cb.invoke("buttonClicked",which);
            }
        };

        String buttonPositiveName = (String)params.get("buttonPositive");
        if(buttonPositiveName != null && !buttonPositiveName.isEmpty()) {
            builder.setPositiveButton(buttonPositiveName,listener);
        }

        String buttonNegativeName = (String)params.get("buttonNegative");
        if(buttonNegativeName != null && !buttonNegativeName.isEmpty()) {
            builder.setNegativeButton(buttonNegativeName,listener);
        }

        String buttonNeutralName = (String)params.get("buttonNeutral");
        if(buttonNeutralName != null && !buttonNeutralName.isEmpty()) {
            builder.setNeutralButton(buttonNeutralName,listener);
        }

        AlertDialog alertDialog = builder.create();
        // Touches outside can't dismiss the dialog, so it ends only through a button or the back
        // key.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back finishes the activity as well as dismissing the dialog. Returning false
                // leaves the key event unconsumed.
                if(i==KeyEvent.KEYCODE_BACK){
                    //应用退出
                    mActivity.finish();
                    dialogInterface.dismiss();
                }
                return false;
            }
        });
        alertDialog.show();

    }

    /**
     * Collects the permissions not yet granted. If any is missing, the request covers the whole
     * permissions array, not only the missing ones.
     */
    private void initPermission(){
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for(int i=0;i<permissions.length;i++){
            if(ContextCompat.checkSelfPermission(mActivity,permissions[i])!= PackageManager.PERMISSION_GRANTED){

                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if(mPermissionList.size()>0){//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(mActivity,permissions,mRequestCode);

        }
    }

    /**
     * Returns the external storage path only below API 30; from API 30 on, the result is the empty
     * string.
     */
    public String getStorageDirectoryPath(){
        String filePath="";
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R) {
            filePath= Environment.getExternalStorageDirectory().getAbsolutePath();
            return filePath;
        }

        return filePath;
    }

    /**
     * Gives an empty map when no activity has been stored yet.
     */
    public WritableMap getFeatureCodeList() {
        WritableMap param= Arguments.createMap();
        if(mActivity != null) {
            HashMap<String, String> codeList = SaveSignatureCode.getCodeList(mActivity);
            for (String key :codeList.keySet()) {
                param.putString(key,codeList.get(key));
            }
        }
        return param;
    }



    /**
     * Leaves the previous id in place when developer info lacks the key.
     */
    private void setRegisterEventId() {
        Hashtable<String, String> d_info = PluginWrapper.getDeveloperInfo();
        if (d_info.containsKey("AdjustRegistEventId")) {
            strRegisterEventId = d_info.get("AdjustRegistEventId");
        }
    }

    public String getRegisterEventId() {
        return strRegisterEventId;
    }

    public void setRegisterTime(String date) {
        strRegisterTime = date;
    }

    public String getRegisterTime() {
        return strRegisterTime;
    }

    public void getUserInfo() {
        WritableMap param= Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(),"AUTH_NATIVE_GET_USER_INFO",param);
    }

    /**
     * True when a registration time is known and less than a whole day has passed. The millisecond
     * difference is divided by 86,400,000: 23 hours gives 0 and returns true, while 25 hours gives
     * 1 and returns false. A registration time that fails to parse is logged and counts as not
     * new. A registration time later than now gives a quotient below 1, so it counts as new.
     */
    public static boolean isNewBie() {
        if (!strRegisterTime.equals("")) {
            Date date = new Date();
            // Now is formatted in the same pattern that dateDiff parses, so both times go through
            // identical parsing in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String end_time = sdf.format(date);
            long delta;
            try {
                long difference = dateDiff(strRegisterTime, end_time, "yyyy-MM-dd HH:mm:ss");
                delta = difference / (24 * 60 * 60 * 1000);
                if (delta < 1) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 日期相减得到相差的毫秒数
     */
    private static long dateDiff(String startTime, String endTime,
                                 String format) throws Exception {

        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        // parse throws when a string doesn't match the format; isNewBie catches that.
        // 获得两个时间的毫秒时间差异
        return sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
    }

    /**
     * Passes the id to the login of every analytics plugin and, if a crash plugin exists, sets it
     * as that plugin's user identifier.
     */
    private void loginAnalytics(String userid) {
        Hashtable<String, InterfaceAnalytics> list = AgentManger.getInstance().getAnalyticsPlugins();
        for (String key : list.keySet()) {
            InterfaceAnalytics plugin = list.get(key);
            plugin.login(userid);
        }

        InterfaceCrash crashplugin = AgentManger.getInstance().getCrashPlugin();
        if (crashplugin != null) {
            crashplugin.setUserIdentifier(userid);
        }
    }

    /**
     * Plugins that don't report setSharedProperties support are skipped. The others receive the
     * call by reflection with an empty first argument, and a reflection failure is logged while
     * the loop continues.
     */
    public void setShareProperties(Hashtable<String, String> hs) {
        Hashtable<String, InterfaceAnalytics> list = AgentManger.getInstance().getAnalyticsPlugins();
        if (list.size() > 0) {
            for (Object key : list.keySet()) {
                InterfaceAnalytics plugin = list.get(key);
                if (!plugin.isSupportFunction("setSharedProperties")) continue;
                try {
                    Method mf = plugin.getClass().getDeclaredMethod("setSharedProperties", String.class, Hashtable.class);
                    mf.invoke(plugin, "", hs);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same reflective pattern as setShareProperties, but passes type as the first
     * argument.
     */
    private void setUserProperties(String type, Hashtable<String, Object> hs) {
        Hashtable<String, InterfaceAnalytics> list = AgentManger.getInstance().getAnalyticsPlugins();
        if (list.size() > 0) {
            for (Object key : list.keySet()) {
                InterfaceAnalytics plugin = list.get(key);
                if (!plugin.isSupportFunction("setUserProperties")) continue;
                try {
                    Method mf = plugin.getClass().getDeclaredMethod("setUserProperties", String.class, Hashtable.class);
                    mf.invoke(plugin, type, hs);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the APP_CHANNEL meta-data of the app. Missing meta-data, a missing key or a lookup
     * error all give release.
     */
    public String getChannelPlatform() {
        String channel = "release";
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),PackageManager.GET_META_DATA);
            // 读取 metadata 中 key 为 APP_CHANNEL 的渠道值
            if (appInfo.metaData != null) {
                channel =  appInfo.metaData.getString("APP_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channel == null) {
            return "release";
        }
        return channel;
    }

    /**
     * Asks the default user plugin for its platform by reflection. An unsupported function or a
     * failed call gives the empty string.
     */
    public String getPlatformType() {
        String rst = "";
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin!=null && plugin.isSupportFunction("getPlatform")) {
            try {
                Method mf = plugin.getClass().getDeclaredMethod("getPlatform");
                rst = (String)mf.invoke(plugin);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * True when APP_CHANNEL holds anything other than release.
     */
    public boolean isChannelPlatform() {
        return !getChannelPlatform().equals("release");
    }
}
