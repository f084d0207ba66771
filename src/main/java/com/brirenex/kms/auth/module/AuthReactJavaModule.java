/*
 * Exposes native auth, device, plugin and analytics operations to JavaScript under the name
 * AuthReactJavaModule. Most methods forward to the AuthService singleton, either passing on
 * results that come from the JS login flow or reading configuration for it. The rest look up
 * plugins on the AgentManger singleton and call them, some through reflection on the plugin's
 * concrete class. Methods marked isBlockingSynchronousMethod hand their value straight back to the
 * JS caller, while the others run asynchronously.
 */
package com.brirenex.kms.auth.module;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.module.util.deviceinfo;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceRiskControl;
import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.InterfaceVerification;
import com.brirenex.kms.auth.AuthService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthReactJavaModule extends ReactContextBaseJavaModule {
    private Context context;
    /**
     * These fields keep the last payload converted from JS; a later call of the same kind replaces
     * it. For binding and unbinding, a failure payload overwrites the success payload held in the
     * same field.
     */
    private HashMap userInfoMap;
    private HashMap bindingInfoMap;
    private HashMap unBindingInfoMap;

    public AuthReactJavaModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // The React application context is kept so that the device-ID and device-info calls can
        // pass it to deviceinfo.
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "AuthReactJavaModule";
    }

    /**
     * Returns the absolute path of the app-private files directory, synchronously.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getFilesDir(){
        return getReactApplicationContext().getFilesDir().getAbsolutePath();
    }

    @ReactMethod
    public void tryCloseLoginView(){
        AuthService.getInstance().tryCloseLoginView();
    }

    @ReactMethod
    public void tryShowLoginView(){
        AuthService.getInstance().tryShowLoginView();
    }

    @ReactMethod
    public void onLoginSuccess(ReadableMap params){
        // toHashMap turns the JS object into a plain HashMap before it is stored and passed to
        // AuthService.
        userInfoMap = params.toHashMap();
        AuthService.getInstance().onLoginSuccess(userInfoMap);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPromoterCode(){
        return AuthService.getInstance().getPromoterCode();
    }

    /**
     * Looks up the user plugin by a fixed key and calls its one-String method reflectively, but
     * only after isSupportFunction confirms the function. getDeclaredMethod finds only methods
     * declared on the plugin's own class, not inherited ones. A missing plugin, an unsupported
     * function or any caught reflection error all give "". The value is handed straight back to JS.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getReferrerParam(String key){
        InterfaceUser googlePlayPlugin = AgentManger.getInstance().getUserPlugin("googleplay");
        if (googlePlayPlugin != null) {
            if (googlePlayPlugin.isSupportFunction("getParamFromReferrer")) {
                try {
                    Method getParamFromReferrer = googlePlayPlugin.getClass().getDeclaredMethod("getParamFromReferrer", String.class);
                    return (String) getParamFromReferrer.invoke(googlePlayPlugin, key);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }


    @ReactMethod
    public void onLoginFailed(int errorCode,String errorMsg){
        AuthService.getInstance().onLoginFailed(errorCode,errorMsg);
    }

    @ReactMethod
    public void onBindingSuccess(ReadableMap params){
        bindingInfoMap = params.toHashMap();
        AuthService.getInstance().onBindingSuccess(bindingInfoMap);
    }

    @ReactMethod
    public void onBindingFailed(ReadableMap error){
        // The error payload goes into the same field as the success payload.
        bindingInfoMap = error.toHashMap();
        AuthService.getInstance().onBindingFailed(bindingInfoMap);
    }

    @ReactMethod
    public void onUnbindingSuccess(ReadableMap params){
        unBindingInfoMap = params.toHashMap();
        AuthService.getInstance().onUnbindingSuccess(unBindingInfoMap);
    }

    @ReactMethod
    public void onUnbindingFailed(ReadableMap params){
        unBindingInfoMap = params.toHashMap();
        AuthService.getInstance().onUnbindingFailed(unBindingInfoMap);
    }

    @ReactMethod
    public void onUploadUserDataSuccessed(ReadableMap params){
        AuthService.getInstance().onUploadUserDataSuccessed(params.toHashMap());
    }

    @ReactMethod
    public void onUploadUserDataFailed(ReadableMap error){
        AuthService.getInstance().onUploadUserDataFailed(error.toHashMap());
    }

    @ReactMethod
    public void onGetUserDataSuccessed(ReadableMap params){
        AuthService.getInstance().onGetUserDataSuccessed(params.toHashMap());
    }

    @ReactMethod
    public void onGetUserDataFailed(ReadableMap error){
        AuthService.getInstance().onGetUserDataFailed(error.toHashMap());
    }

    @ReactMethod
    public void onDeleteUserDataSuccessed(ReadableMap params){
        AuthService.getInstance().onDeleteUserDataSuccessed(params.toHashMap());
    }

    @ReactMethod
    public void onDeleteUserDataFailed(ReadableMap error){
        AuthService.getInstance().onDeleteUserDataFailed(error.toHashMap());
    }

    @ReactMethod
    public void onLogoutSuccess(){
        AuthService.getInstance().onLogoutSuccessed();
    }


    @ReactMethod
    public void onLogoutFailed(String errorMsg){
        AuthService.getInstance().onLogoutFailed(errorMsg);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceIDv3(){
        // The three device-ID getters each pass the stored context to the deviceinfo singleton and
        // return its string synchronously.
        return deviceinfo.getInstance().getDeviceIDv3(context);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceIDv2(){
        return deviceinfo.getInstance().getDeviceIDv2(context);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOriginalDeviceID(){
        return deviceinfo.getInstance().getOriginalDeviceID(context);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSpm(){
        return AuthService.getInstance().getSpm();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getModuleParams(){
        // Both getters return a WritableMap built by AuthService, so JS receives the object
        // synchronously.
        return AuthService.getInstance().getParams();
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getKmsConfig(){
        return AuthService.getInstance().getKmsConfig();
    }

    @ReactMethod
    public void doThirdplatformLogin(){
        // Uses the default user plugin, not one chosen by name. When none is registered, nothing
        // happens.
        InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
        if(userPlugin != null){
            userPlugin.login();

            // For these two plugin names the login view is closed right after login starts; for
            // every other plugin it stays open.
            if(userPlugin.getPluginName().equals("BDGameSingle") || userPlugin.getPluginName().equals("TXYSDK")){
                tryCloseLoginView();
            }
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPluginName(){
        InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
        if(userPlugin != null){
            return userPlugin.getPluginName();
        }
        // Returns "" when no default user plugin is registered.
        return "";
    }

    /**
     * Reads the distinct ID reflectively from the analytics plugin registered under a fixed key,
     * and records the outcome as a JSON analytics event. The returned value stays "" on every
     * failure path unless the failure came after the ID was assigned.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDistinctId(){
        JSONObject eventJson = new JSONObject();
        String distinctId = "";
        try {
            InterfaceAnalytics interfaceAnalytics = AgentManger.getInstance().getAnalyticsPlugin("thinkingdata");
            if(interfaceAnalytics != null){
                if(interfaceAnalytics.isSupportFunction("getDistinctId")){
                    Method getDistinctId = interfaceAnalytics.getClass().getDeclaredMethod("getDistinctId");
                    Object value = getDistinctId.invoke(interfaceAnalytics);
                    // String.valueOf turns a null result into the string "null", which is then
                    // returned and recorded as a success.
                    distinctId = String.valueOf(value);
                    // On success the event payload looks like
                    // {"kms_is_success":true,"ta_distinct_id":"abc"}.
                    eventJson.put("kms_is_success",true);
                    eventJson.put("ta_distinct_id",distinctId);
                }
                else {
                    eventJson.put("kms_is_success",false);
                    eventJson.put("kms_error_reason","未找到getDistinctId方法");
                }
            }
            else {
                eventJson.put("kms_is_success",false);
                eventJson.put("kms_error_reason","暂未获取到数数分析对象");
            }
        }catch (Exception e){
            try {
                eventJson.put("kms_is_success",false);
                eventJson.put("kms_error_reason",e.toString());
            } catch (JSONException jsonException) {
            }
        }

        // The event is sent in every outcome, through every analytics plugin that supports the
        // JSON logging function.
        analyticsLogEventWithJson("kms_auth_get_ta_distinct_id",eventJson.toString());

        return distinctId;
    }

    /**
     * An unknown name, or an empty or null plugin table, does nothing and triggers no callback.
     */
    @ReactMethod
    public void doThirdplatformLoginWithName(String pluginName){
        Hashtable<String, InterfaceUser> userPlugins = AgentManger.getInstance().getUserPlugins();
        if(userPlugins != null && userPlugins.size() > 0){
            if(userPlugins.get(pluginName) != null){
                userPlugins.get(pluginName).login();
            }
        }
    }

    @ReactMethod
    public void doThirdplatformLogout(){
        Hashtable<String, InterfaceUser> userPlugins = AgentManger.getInstance().getUserPlugins();
        if(userPlugins != null && userPlugins.size() > 0){

            // Every channel flagged true in channelLogin that also has a registered plugin is
            // logged out, flagged false, and reported with its own onLogoutSuccessed. For example,
            // two logged-in channels produce two logouts and two success callbacks, while no
            // logged-in channel produces no callback at all.
            for (Map.Entry<String,Boolean> entry : AuthService.getInstance().channelLogin.entrySet()){
                if(entry.getValue() == true) {
                    if (userPlugins.get(entry.getKey()) != null) {
                        InterfaceUser interfaceUser = userPlugins.get(entry.getKey());
                        interfaceUser.logout();
                        AuthService.getInstance().channelLogin.put(interfaceUser.getPluginName(), false);
                        AuthService.getInstance().onLogoutSuccessed();
                    }
                }
            }
        }
    }

    @ReactMethod
    public void doThirdplatformLogoutWithName(String pluginName){
        Hashtable<String, InterfaceUser> userPlugins = AgentManger.getInstance().getUserPlugins();
        if(userPlugins != null && userPlugins.size() > 0){
            // All three checks must pass: the plugin is registered, the channel has a flag, and
            // the flag is true. Otherwise the call is silently ignored.
            if(userPlugins.get(pluginName) != null && AuthService.getInstance().channelLogin.get(pluginName) != null
                    && AuthService.getInstance().channelLogin.get(pluginName) == true){

                userPlugins.get(pluginName).logout();
                AuthService.getInstance().channelLogin.put(pluginName,false);
                AuthService.getInstance().onLogoutSuccessed();
            }
        }
    }

    @ReactMethod
    public void doOpenUserService(){
        // Starts the service plugin if one is registered; otherwise it does nothing.
        InterfaceService interfaceService = AgentManger.getInstance().getServicePlugin();
        if(interfaceService != null){
            interfaceService.start();
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isChannelPlatform(){
        return AuthService.getInstance().isChannelPlatform();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getChannelPlatform(){
        return AuthService.getInstance().getChannelPlatform();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getUserPlugins(){
        WritableArray plugins = Arguments.createArray();
        Hashtable<String, InterfaceUser> userPlugins = AgentManger.getInstance().getUserPlugins();

        // Only the plugin names are returned, in Hashtable key order, which has no guaranteed
        // ordering.
        for (String pluginName : userPlugins.keySet()){
            plugins.pushString(pluginName);
        }

        return plugins;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getRiskControlResult(){
        InterfaceRiskControl riskControlPlugin = AgentManger.getInstance().getRiskControlPlugin();
        if(riskControlPlugin != null){
            // The risk-control plugin is queried with an empty argument. Without a plugin the
            // result is "".
            return riskControlPlugin.getRiskControlResult("");
        }

        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isSupportVerify(){
        // The three verification methods all return defaults when no verification plugin is
        // registered: false, a no-op and "".
        InterfaceVerification interfaceVerification = AgentManger.getInstance().getVerificationPlugin();
        if(interfaceVerification != null){
            return interfaceVerification.isSupportVerify();
        }

        return false;
    }

    @ReactMethod
    public void verify(){
        InterfaceVerification interfaceVerification = AgentManger.getInstance().getVerificationPlugin();
        if(interfaceVerification != null){
            interfaceVerification.verify();
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getVerificationToken(){
        InterfaceVerification interfaceVerification = AgentManger.getInstance().getVerificationPlugin();
        if(interfaceVerification != null){
            return interfaceVerification.getVerificationToken();
        }

        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getDeviceInfo(){
        HashMap hashMap = deviceinfo.getDeviceInfo(context);
        WritableMap writableMap = Arguments.createMap();
        for (Object key : hashMap.keySet()){
            // Every value is stringified with ""+value, so 5 becomes "5" and null becomes "null".
            // Keys must be Strings, or the cast throws ClassCastException.
            writableMap.putString((String)key,""+hashMap.get(key));
        }
        return writableMap;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBackgroundColor(){
        return AuthService.getInstance().getBackgroundColor();
    }

    @ReactMethod
    public void onLoginViewInitSuccess(boolean isSuccess){
        // Forwards the JS report of whether the login view initialized.
        AuthService.getInstance().initSuccessed(isSuccess);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getFeatureCodeList(){
        return AuthService.getInstance().getFeatureCodeList();
    }

    @ReactMethod
    public void setDeviceId(String deviceId){
        AuthService.getInstance().setDeviceId(deviceId);
    }

    @ReactMethod
    public void tryExitApp(){
        AuthService.getInstance().tryExitApp();
    }

    @ReactMethod
    public void showAlertDialog(ReadableMap params,Callback callback){
        HashMap<String,Object> map = params.toHashMap();
        // The JS Callback is handed to AuthService unchanged. A React Native callback may be
        // invoked at most once.
        AuthService.getInstance().showAlertDialog(map, callback);
    }

    @ReactMethod
    public void analyticsLogEvent(String eventName){
        // Sends only the event name to every registered analytics plugin, skipping null entries.
        Hashtable<String, InterfaceAnalytics> analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
        if(analyticsPlugins.size() > 0){
            for (Object key : analyticsPlugins.keySet()){
                InterfaceAnalytics interfaceAnalytics = analyticsPlugins.get(key);
                if(interfaceAnalytics != null){
                    interfaceAnalytics.logEvent(eventName);
                }
            }
        }
    }

    /**
     * Only plugins reporting logEventWithJsonString are called, through the two-String overload. A
     * reflection failure on one plugin is printed and the loop moves on to the next.
     */
    @ReactMethod
    public void analyticsLogEventWithJson(String eventName,String paramsJson){
        Hashtable<String, InterfaceAnalytics> analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
        if(analyticsPlugins.size() > 0){
            for (Object key : analyticsPlugins.keySet()){
                InterfaceAnalytics interfaceAnalytics = analyticsPlugins.get(key);
                if(interfaceAnalytics.isSupportFunction("logEventWithJsonString")){
                    try {
                        Method logEventWithJsonString = interfaceAnalytics.getClass().getDeclaredMethod("logEventWithJsonString",String.class,String.class);
                        logEventWithJsonString.invoke(interfaceAnalytics,eventName,paramsJson);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @ReactMethod
    public void setAnalyticsSharedProperties(ReadableMap readableMap){
        Hashtable params = new Hashtable<>();
        // Hashtable rejects null values, so fields that JS leaves null are not copied.
        for (Map.Entry<String, Object> entry : readableMap.toHashMap().entrySet()) {
            if (entry.getValue() != null) params.put(entry.getKey(), entry.getValue());
        }

        AuthService.getInstance().setShareProperties(params);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStorageDirectoryPath(){
        return AuthService.getInstance().getStorageDirectoryPath();
    }

    @ReactMethod
    public void setUserInfo(ReadableMap readableMap){
        Hashtable params = new Hashtable<>();
        for (Map.Entry<String, Object> entry : readableMap.toHashMap().entrySet()) {
            if (entry.getValue() != null) params.put(entry.getKey(), entry.getValue());
        }

        // Only register_time is used, converted with String.valueOf; all other keys are ignored.
        if(params.containsKey("register_time")){
            AuthService.getInstance().setRegisterTime(String.valueOf(params.get("register_time")));
        }
    }

    @ReactMethod
    public void analyticsWithJson(String pluginName,String eventName,String paramsJson){
        Hashtable<String, InterfaceAnalytics> analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
        if(analyticsPlugins.size() > 0){
            for (Object key : analyticsPlugins.keySet()){
                InterfaceAnalytics interfaceAnalytics = analyticsPlugins.get(key);
                // The support check uses the same function name as the two-argument call, but the
                // overload looked up is the three-String one. When a class declares only the other
                // overload, NoSuchMethodException is printed and the loop continues.
                if(interfaceAnalytics.isSupportFunction("logEventWithJsonString")){
                    try {
                        Method logEventWithJsonString = interfaceAnalytics.getClass().getDeclaredMethod("logEventWithJsonString",String.class,String.class,String.class);
                        logEventWithJsonString.invoke(interfaceAnalytics,pluginName,eventName,paramsJson);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPlatformType(){
        return AuthService.getInstance().getPlatformType();
    }


    /**
     * These return the same AuthService constants that AuthAdapter reports to the core.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getModuleVersion(){
        return AuthService.VERSION;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getModuleName(){
        return AuthService.MODULE_NAME;
    }
}
