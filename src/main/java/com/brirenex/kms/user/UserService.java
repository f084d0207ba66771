/*
 * Singleton behind the user module. It holds the host activity, a MainView whose React context
 * carries events to the script side, and the module settings. initUserService must run first,
 * because it creates the view, records the activity and the app name and version, and registers
 * the purchase callback that later completes ReplaceOrder. Calls from the script side then parse
 * JSON strings into maps and emit named events, open pages through WebService, or forward logout,
 * language and deletion actions to the callback given to showUserCenterView. mIsShow, set by the
 * show and close paths, decides whether purchase results are reported.
 */
package com.brirenex.kms.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.core.CoreWrapper;
import com.brirenex.kms.user.data.UserModuleData;
import com.brirenex.kms.user.module.UserReactEventModule;
import com.brirenex.kms.user.view.MainView;
import com.brirenex.kms.web.WebService;
import com.brirenex.utility.adaptiveutility.AdaptiveUtility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserService
{

    /**
     * Shared instance created lazily by getInstance. Every caller, including UserAdapter, works on
     * this same state.
     */
    static UserService mUserService;
    public static String MODULE_NAME = "User";
    public static String VERSION = "0.1.7";
    /**
     * Created when the class loads, so it binds to the looper of the thread that first touches
     * UserService. The show and close paths post their view work here.
     */
    private static Handler handler = new Handler();

    MainView mMainView;
    Activity mActivity;
    Activity mUserActivity;
    private boolean isInitSuccess = true;
    /**
     * Keyed by method name. A second setEvent for the same method replaces the earlier map.
     */
    private HashMap<String,WritableMap> events = new HashMap<>();

    private String appName = "";
    private String appVersion = "";
    private UserModuleData mUserModuleData = new UserModuleData();
    /**
     * Set only by showUserCenterView. The logout, language and deletion forwarders call it, so
     * they depend on that call having happened.
     */
    private UserActionCallback mCallback;
    /**
     * True between showUserCenterView and tryCloseUserView. While it is false, purchase callbacks
     * from IAP plugins are ignored.
     */
    private boolean mIsShow = false;
    /**
     * Order number of the replacement in flight. ReplaceOrder sets it, the purchase callback
     * reports it in analytics, and then it is reset to empty.
     */
    private String replaceOrderId = "";
    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static UserService getInstance()
    {
        if(null == mUserService)
        {
            mUserService = new UserService();
        }
        return mUserService;
    }

    /**
     * Both message helpers use mActivity, so they need initUserService to have run.
     */
    public void showNativeMsg(String msg) {
        Toast.makeText(mActivity,msg, Toast.LENGTH_SHORT).show();
    }

    public void showSimpleAlertDialog(String msg) {
        new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Must come before any other call that uses mMainView or mActivity, because only this method
     * sets them.
     */
    public void initUserService(Activity context)
    {
        mMainView = new MainView(context);
        mMainView.initUserView(context);
        mActivity = context;

        try {
            PackageManager pm = mActivity.getPackageManager();
            // Flags 0 asks for basic package info, which still includes versionName and
            // applicationInfo.
            PackageInfo packageInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            int labelRes = packageInfo.applicationInfo.labelRes;
            // The label is read through its resource id, so the name follows the current
            // resources; a literal label (id 0) is loaded as the manifest gives it. If the package
            // lookup fails, both fields stay empty strings.
            appName = labelRes != 0 ? mActivity.getResources().getString(labelRes) : packageInfo.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // One callback serves all plugins, but only IAP results that arrive while the user view is
        // shown are handled. cmd 0 counts as success; any other value is a failure, with param as
        // the reason. For example, cmd 0 logs success for replaceOrderId and emits the success
        // event. The id is then cleared so that a later result is not tied to it.
        PluginWrapper.addCallback((plugin, cmd, param) -> {
            if (plugin instanceof InterfaceIAP && mIsShow) {
               if (cmd == 0) {
                   analyticsReplaceOrderCallback(true, "", replaceOrderId);
                   replaceOrderSuccess();
               } else {
                   analyticsReplaceOrderCallback(false, param, replaceOrderId);
                   replaceOrderFailed();
               }
                replaceOrderId = "";
            }
        });
        getPrice();
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return appVersion;
    }

    public void setUserInfo(String userInfo)
    {
        // Builds the init event for the script side. Every key of userInfo is copied as a string.
        // Three login-support flags then start at "false" and become "true" when an installed user
        // plugin's name matches.
        WritableMap params = Arguments.createMap();

        try{
            JSONObject jsonObject = new JSONObject(userInfo);
            Iterator<String> keys=jsonObject.keys();
            while (keys.hasNext()) {
                String key=keys.next();
                params.putString(key,jsonObject.getString(key));
            }
            params.putString("facebookSupport","false");
            params.putString("lineSupport","false");
            params.putString("googleSupport","false");
            Hashtable<String, InterfaceUser> userPlugins = AgentManger.getInstance().getUserPlugins();
            if(userPlugins != null && userPlugins.size() > 0)
            {
                for(String strKey : userPlugins.keySet())
                {
                    // Names are lowercased before comparing, so a plugin name with capitals still
                    // sets its flag. Plugins with other names change nothing.
                    if(userPlugins.get(strKey).getPluginName().toLowerCase().equals("facebook"))
                        params.putString("facebookSupport","true");
                    else if(userPlugins.get(strKey).getPluginName().toLowerCase().equals("line"))
                        params.putString("lineSupport","true");
                    else if(userPlugins.get(strKey).getPluginName().toLowerCase().equals("google"))
                        params.putString("googleSupport","true");
                }
            }

            // Each value is fetched only after a reflective lookup. If the method is missing or
            // throws, the field stays an empty string instead of failing the event.
            String language = "";
            try {
                if (CoreWrapper.class.getMethod("getLanguage") != null)
                    language = CoreWrapper.getLanguage();
            } catch (Exception exception) {}
            String languageTag = "";
            try {
                if (CoreWrapper.class.getMethod("getLanguageTag") != null)
                    languageTag = CoreWrapper.getLanguageTag();
            } catch (Exception exception) {}
            params.putString("language", language);
            params.putString("languageTag", languageTag);
            // Sent through the view's React context. Any exception above, such as malformed
            // userInfo, drops the whole event and is printed.
            UserReactEventModule.sendEvent(getCurrentReactContext(), "USER_NATIVE_INIT_USER_INFO", params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setUserActivity(Activity activity) {
        mUserActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isInitSuccess()
    {
        return isInitSuccess;
    }

    /**
     * Returns an empty map when the plugin is absent or lacks the function. ReplaceOrder treats an
     * empty map as a failure.
     */
    public HashMap<String, String> getOrderInfoByOrderId(String orderNo) {
        HashMap<String, String> orderInfo = new HashMap<>();
        InterfaceIAP iapPlugin = AgentManger.getInstance().getIAPPlugin("googleplay");
        if (iapPlugin != null && iapPlugin.isSupportFunction("getOrderInfoByOrderNo")) {
            orderInfo = iapPlugin.getOrderInfoByOrderNo(orderNo);
        }
        return orderInfo;
    }

    /**
     * Lines are joined without separators, then parsed and serialized again, so only valid JSON is
     * returned. A missing asset or bad JSON yields "{}".
     */
    public String getPrice() {
        String result = "{}";
        try (BufferedReader bufr = new BufferedReader(new InputStreamReader(mActivity.getAssets().open("kms/price.json")))) {
            StringBuilder sb = new StringBuilder();
            String tempString = null;
            while ((tempString = bufr.readLine())!=null){
                sb.append(tempString);
            }
            String json = sb.toString();
            JSONObject obj = new JSONObject(json);
            return obj.toString();
        }
        catch (Exception exception)
        {

        }
        return result;
    }

    /**
     * Reads another asset the same way as getPrice. tryOpenService takes its kmsConfig section
     * from this result.
     */
    public String getKmsConfig() {
        String result = "{}";
        try (BufferedReader bufr = new BufferedReader(new InputStreamReader(mActivity.getAssets().open("kms/kmsPkgs.json")))) {
            StringBuilder sb = new StringBuilder();
            String tempString = null;
            while ((tempString = bufr.readLine())!=null){
                sb.append(tempString);
            }
            String json = sb.toString();
            JSONObject obj = new JSONObject(json);
            return obj.toString();
        }
        catch (Exception exception)
        {

        }
        return result;
    }

    /**
     * Copies the core module params stored under "user" into a WritableMap. A missing object gives
     * an empty map. A key whose value getString rejects is skipped, and the other keys are still
     * kept.
     */
    public  WritableMap getParams() {
        WritableMap params = Arguments.createMap();
        JSONObject jsonObject = CoreWrapper.getModuleParams("user");
        if (jsonObject == null) return params;
        Iterator<String> keys = jsonObject.keys();
        while(keys.hasNext()) {
            try {
                String key = keys.next();
                params.putString(key, jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public void setEvent(String method,WritableMap param)
    {
        events.put(method,param);
    }

    public void clearEvents()
    {
        events.clear();
    }
    /**
     * Opens customer service from a JSON string of values. A string that fails to parse stops with
     * a toast. If the service plugin's name matches the checked one, it receives all params
     * directly. Otherwise channel, userId and userName are required, and a web page is opened.
     */
    public void tryOpenService(String info)
    {
        Hashtable<String, String> params = new Hashtable<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(info);

            Iterator<String> keys=jsonObject.keys();
            while (keys.hasNext()) {
                String key=keys.next();
                params.put(key,jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonObject stays null only when the string itself fails to parse. A failure on a later
        // value leaves it set, holding the keys copied so far.
        if(jsonObject ==null)
        {
            Toast.makeText(mActivity,"打开客服失败！请确认参数是否正确" , Toast.LENGTH_SHORT).show();
            return;
        }
        InterfaceService selectedPlugin = AgentManger.getInstance().getServicePlugin();
        String appId = "";
        String serviceUrl = "";
        if(selectedPlugin != null && selectedPlugin.getPluginName().toLowerCase().equals("qiyu"))
        {
            selectedPlugin.start(params);
            return;
        }
        else
        {
            if(params.containsKey("channel") == false)
            {
                Toast.makeText(mActivity,"channel不能为空" , Toast.LENGTH_SHORT).show();
                return;
            }

            if(params.containsKey("userId") == false)
            {
                Toast.makeText(mActivity,"userId不能为空" , Toast.LENGTH_SHORT).show();
                return;
            }

            if(params.containsKey("userName") == false)
            {
                Toast.makeText(mActivity,"userName不能为空" , Toast.LENGTH_SHORT).show();
                return;
            }

            // The appId from params is only a starting value; the config asset below can override
            // it.
            if(params.containsKey("appId") == true)
            {
                appId = params.get("appId");
            }
        }

        // ServiceUrl comes from the asset's kmsConfig section, or else from the built-in page. An
        // AppId in the asset replaces the one from params. If reading the section throws, for
        // example when kmsConfig is not an object, both values come from the stored module data
        // instead.
        try {
            JSONObject kmsConfig = new JSONObject(getKmsConfig());
            if (kmsConfig.has("kmsConfig") && kmsConfig.getJSONObject("kmsConfig").has("ServiceUrl"))
                serviceUrl = kmsConfig.getJSONObject("kmsConfig").getString("ServiceUrl");
            else
               serviceUrl = "https://service.example/support/qiyu.html";
            if (kmsConfig.has("kmsConfig") && kmsConfig.getJSONObject("kmsConfig").has("AppId"))
                appId = kmsConfig.getJSONObject("kmsConfig").getString("AppId");
        }
        catch (Exception ex) {
            serviceUrl = mUserModuleData.getServiceUrl();
            appId = mUserModuleData.getAppId();
        }
        // Checked after every source has been tried, so a request without an appId still works
        // when the asset or the module data supplies one.
        if (appId.isEmpty()) {
            Toast.makeText(mActivity,"appId不能为空" , Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: serviceUrl S, channel c, userId u, userName n and appId a give
        // S?&channel=c&userId=u&nickname=n&appId=a. The user name is URL-encoded, the other values
        // are concatenated as they are.
        String urlStr = serviceUrl + "?&channel="+params.get("channel")+"&userId="+params.get("userId")+"&nickname="+Uri.encode(params.get("userName"))+"&appId="+appId;
        // The page is shown on the UI thread because this method can be called from another
        // thread.
        mActivity.runOnUiThread(() -> WebService.getInstance().showWebScene(mActivity, urlStr));
    }

    /**
     * The worker thread only posts to the handler, so the view work runs on the handler's thread.
     * mIsShow is set before the user-info event is sent and the view is shown.
     */
    public void showUserCenterView(String userInfo, UserActionCallback callback)
    {
        mCallback = callback;
        Thread myThread=new Thread(() -> handler.post(new Runnable() {
            @Override
            public void run() {
                mIsShow = true;
                setUserInfo(userInfo);
                mMainView.showView(mActivity);
            }
        }));
        myThread.start();
    }

    public void showRechargeView()
    {
        showSelectView("RechargeView");
    }

    public void showMsgView()
    {
        showSelectView("MsgView");
    }

    public void showWealthView()
    {
        showSelectView("WealthView");
    }

    public void showMoreInfoView()
    {
        showSelectView("MoreInfoView");
    }

    /**
     * Shows the main view first, then tells the script side which screen to open through the
     * viewName parameter.
     */
    private void showSelectView(String name)
    {
        mMainView.showView(mActivity);
        WritableMap params = Arguments.createMap();
        params.putString("viewName", name);
        UserReactEventModule.sendEvent(getCurrentReactContext(), "USER_NATIVE_OPEN_VIEW", params);
    }

    /**
     * Returns the safe-area offsets as JSON, with the SP scale added as a string under "sp".
     */
    public String getAdaptiveInfo()
    {
        String safeArea = AdaptiveUtility.Companion.getSafeOffsetAsDP(mActivity);
        float SP = AdaptiveUtility.Companion.getSP(mActivity);
        JSONObject info = null;
        try {
            info = new JSONObject(safeArea);
            info.put("sp", String.valueOf(SP));
        } catch (Exception e) {
            Toast.makeText(mActivity, "User:setAdaptiveInfo Failed", Toast.LENGTH_SHORT).show();
        }
        return info.toString();
    }

    /**
     * The payload is empty; the event name alone reports the outcome.
     */
    private void replaceOrderSuccess()
    {
        WritableMap params = Arguments.createMap();
        UserReactEventModule.sendEvent(getCurrentReactContext(), "USER_NATIVE_REPLACE_ORDER_SUCCESS", params);
    }

    private void replaceOrderFailed()
    {
        WritableMap params = Arguments.createMap();
        UserReactEventModule.sendEvent(getCurrentReactContext(), "USER_NATIVE_REPLACE_ORDER_FAILED", params);
    }

    /**
     * Every event goes out through this context, so all events need the mMainView created by
     * initUserService.
     */
    public ReactContext getCurrentReactContext()
    {
       return mMainView.getCurrentReactContext();
    }

    /**
     * Mirrors showUserCenterView. Clearing mIsShow stops purchase callbacks from being reported
     * once the view is closing.
     */
    public void tryCloseUserView()
    {
        Thread myThread=new Thread(() -> handler.post(new Runnable() {
            @Override
            public void run() {
                mIsShow = false;
                mMainView.tryCloseView();
            }
        }));
        myThread.start();
    }

    public void LogoutCallback() {
        mCallback.LogoutCallback();
    }

    /**
     * Updates the core language, saves both values to the "appData" preferences, then forwards
     * them to the registered callback. apply() writes to storage asynchronously.
     */
    public void LanguageCallback(String language, String languageTag) {
        CoreWrapper.setLanguage(language);
        CoreWrapper.setLanguageTag(languageTag);
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("appData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("language", language);
        editor.putString("languageTag", languageTag);
        editor.apply();
        try {
            if (CoreWrapper.class.getMethod("setLanguage", String.class) != null)
                CoreWrapper.setLanguage(language);
        } catch (Exception exception) {}
        try {
            if (CoreWrapper.class.getMethod("setLanguageTag", String.class) != null)
                CoreWrapper.setLanguageTag(languageTag);
        } catch (Exception exception) {}
        mCallback.LanguageCallback(language, languageTag);
    }

    public void deletionCallback() {
        mCallback.DeletionCallback();
    }

    /**
     * Ignored when no activity is recorded or the map has no "url" key. The value must be a
     * String, or the cast throws.
     */
    public void openWebView(HashMap params)
    {
        if (mActivity == null || !params.containsKey("url")) {
            return;
        }
        String urlStr = (String)params.get("url");
        mActivity.runOnUiThread(() -> WebService.getInstance().showWebScene(mActivity, urlStr));
    }

    /**
     * Starts a replacement purchase through the IAP plugin. The order id is stored before the call
     * so that the plugin's later callback can report it. The plugin's replaceOrder(HashMap) is
     * found by reflection. When the order info is empty, the failure is reported at once. Any
     * exception, including a missing method, emits only the failure event. If there is no plugin,
     * nothing happens.
     */
    public void ReplaceOrder(String orderNo, String rechargeNum, String rechargeTime)
    {
        try {
            InterfaceIAP iapPlugin = AgentManger.getInstance().getIAPPlugin("googleplay");
            if (iapPlugin != null) {
                HashMap<String, String> orderInfo = UserService.getInstance().getOrderInfoByOrderId(orderNo);
                replaceOrderId = orderNo;
                if (orderInfo.size() > 0) {
                    Method method = iapPlugin.getClass().getMethod("replaceOrder", HashMap.class);
                    method.invoke(iapPlugin, orderInfo);
                    analyticsReplaceOrder(orderNo, iapPlugin.getPluginName(), rechargeNum, rechargeTime, orderInfo);
                } else {
                    analyticsReplaceOrderCallback(false, "KMS ReplaceOrder Fail", orderNo);
                    replaceOrderFailed();
                }
            }
        } catch (Exception exception) {
            replaceOrderFailed();
        }
    }

    /**
     * Copies each known key that is present into mUserModuleData. Absent keys keep their earlier
     * values, and malformed JSON changes nothing.
     */
    public void setUserModuleData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("appId")) mUserModuleData.setAppId(jsonObject.get("appId").toString());
            if (jsonObject.has("appSecret")) mUserModuleData.setAppSecret(jsonObject.get("appSecret").toString());
            if (jsonObject.has("channel")) mUserModuleData.setChannel(jsonObject.get("channel").toString());
            if (jsonObject.has("serviceUrl")) mUserModuleData.setServiceUrl(jsonObject.get("serviceUrl").toString());
            if (jsonObject.has("host")) mUserModuleData.setHost(jsonObject.get("host").toString());
            if (jsonObject.has("gameId")) mUserModuleData.setGameId(jsonObject.get("gameId").toString());
            if (jsonObject.has("customFaceUrl")) mUserModuleData.setCustomFaceUrl(jsonObject.get("customFaceUrl").toString());
            if (jsonObject.has("privacyPolicyUrl")) mUserModuleData.setPrivacyPolicyUrl(jsonObject.get("privacyPolicyUrl").toString());
            if (jsonObject.has("stage")) mUserModuleData.setStage(jsonObject.get("stage").toString());
            if (jsonObject.has("parentUrl")) mUserModuleData.setParentUrl(jsonObject.get("parentUrl").toString());
            if (jsonObject.has("userAgreementUrl")) mUserModuleData.setUserAgreementUrl(jsonObject.get("userAgreementUrl").toString());
            if (jsonObject.has("appName")) mUserModuleData.setAppName(jsonObject.get("appName").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes capitalized keys, unlike the lowercase ones setUserModuleData reads, so the output
     * cannot be fed back as it is. The four id fields are left out when empty; the other fields
     * are always put.
     */
    public String getUserModuleData() {
        String result = "{}";
        JSONObject json = new JSONObject();

        try {
            if (!"".equals(mUserModuleData.getAppId())) {
                json.put("AppId", mUserModuleData.getAppId());
            }
            if (!"".equals(mUserModuleData.getAppSecret())) {
                json.put("AppSecret", mUserModuleData.getAppSecret());
            }
            if (!"".equals(mUserModuleData.getGameId())) {
                json.put("GameId", mUserModuleData.getGameId());
            }
            if (!"".equals(mUserModuleData.getAppName())) {
                json.put("AppName", mUserModuleData.getAppName());
            }

            json.put("Channel", mUserModuleData.getChannel());
            json.put("Host", mUserModuleData.getHost());
            json.put("Stage", mUserModuleData.getStage());
            json.put("CustomFaceUrl", mUserModuleData.getCustomFaceUrl());
            json.put("ParentUrl", mUserModuleData.getParentUrl());
            json.put("ServiceUrl", mUserModuleData.getServiceUrl());
            json.put("PrivacyPolicyUrl", mUserModuleData.getPrivacyPolicyUrl());
            json.put("getUserAgreementUrl", mUserModuleData.getUserAgreementUrl());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Logs the start of a replacement with the order id, amount, plugin name and time.
     */
    private void analyticsReplaceOrder(String orderNo, String paymentTypeName, String rechargeNum, String rechargeTime, HashMap<String, String> orderInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payment_order_id", orderNo);
            jsonObject.put("kms_recharge_num", rechargeNum);
            jsonObject.put("kms_payment_type_name", paymentTypeName);
            jsonObject.put("kms_recharge_time", rechargeTime);

            analyticsLogEventWithJson("kms_initiate_replace_order", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * kms_error_reason is added only when result is false.
     */
    private void analyticsReplaceOrderCallback(Boolean result, String errMsg, String orderNo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payment_order_id", orderNo);
            jsonObject.put("kms_is_success", result);
            if (!result)
                jsonObject.put("kms_error_reason", errMsg);
            analyticsLogEventWithJson("kms_complete_replace_order", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends the event to every analytics plugin that reports support. getDeclaredMethod finds only
     * methods declared on the plugin's own class, not inherited ones. Reflection failures are
     * printed, and the loop moves on to the next plugin.
     */
    private void analyticsLogEventWithJson(String eventName, String jsonString) {
        Hashtable<String, InterfaceAnalytics> analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
        if(analyticsPlugins.size() > 0) {
            Iterator<String> iterator = analyticsPlugins.keySet().iterator();

            while(iterator.hasNext()) {
                String pluginName = iterator.next();
                InterfaceAnalytics plugin = analyticsPlugins.get(pluginName);
                if(plugin.isSupportFunction("logEventWithJsonString")) {
                    try {
                        Method method = plugin.getClass().getDeclaredMethod("logEventWithJsonString", String.class, String.class);
                        method.invoke(plugin, eventName, jsonString);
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

    /**
     * Dispatches the same way as analyticsLogEventWithJson, but looks up the overload with three
     * String parameters and passes callType as the third argument.
     */
    private void analyticsWithJson(String eventName, String jsonString, String callType) {
        Hashtable<String, InterfaceAnalytics> analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
        if(analyticsPlugins.size() > 0) {
            Iterator<String> iterator = analyticsPlugins.keySet().iterator();

            while(iterator.hasNext()) {
                String pluginName = iterator.next();
                InterfaceAnalytics plugin = analyticsPlugins.get(pluginName);
                if(plugin.isSupportFunction("logEventWithJsonString")) {
                    try {
                        Method method = plugin.getClass().getDeclaredMethod("logEventWithJsonString", String.class, String.class, String.class);
                        method.invoke(plugin, eventName, jsonString, callType);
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
}
