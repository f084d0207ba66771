/*
 * Exposes native user-module actions to JavaScript as a React Native bridge module. Nearly every
 * method forwards to the UserService singleton. Synchronous methods return its strings or maps
 * directly to the caller, and the others return nothing. The link and unlink methods call
 * AuthService with an AuthActionCallback and report the outcome to JS only through events sent via
 * UserReactEventModule, each carrying an empty map.
 */
package com.brirenex.kms.user.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brirenex.kms.auth.AuthActionCallback;
import com.brirenex.kms.auth.AuthService;
import com.brirenex.kms.user.UserService;

import java.util.HashMap;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReactNativeModule extends ReactContextBaseJavaModule {

    public UserReactNativeModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks the module up under this exact name, so changing it breaks the JS side.
        return "UserReactNativeModule";
    }

    @ReactMethod
    public  void openAgreeMent(){

    }

    @ReactMethod
    public  void openRealName(){

    }
    @ReactMethod
    public  void changeAccount(){

    }

    @ReactMethod
    public void openWebView(ReadableMap param){
        // Converts the ReadableMap to a plain HashMap so UserService receives ordinary Java
        // values.
        HashMap<String,Object> params = param.toHashMap();
        UserService.getInstance().openWebView(params);

    }

    @ReactMethod
    public void openService(ReadableMap param){
        // The code expects param.toString() to yield JSON with the values under a NativeMap key.
        // It adds clickView=KMSUserView to that inner object and passes only the inner object on.
        String paramsStr = param.toString();
        JSONObject jsonObjectParams = null;
        try {
            jsonObjectParams = new JSONObject(paramsStr);
            jsonObjectParams.getJSONObject("NativeMap").put("clickView", "KMSUserView");
            paramsStr = jsonObjectParams.getJSONObject("NativeMap").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            //解析失败时给一个空的json字符串
            paramsStr = "{}";
        }
        UserService.getInstance().tryOpenService(paramsStr);
    }


    /**
     * Blocking synchronous call: JS gets the map as the return value and waits on UserService.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getModuleParams(){
        return UserService.getInstance().getParams();
    }

    @ReactMethod
    public void tryCloseUserView(){
        UserService.getInstance().tryCloseUserView();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOrderstatus(String orderID){

        // Returns "-1" for an empty info map. For example, a map holding status "2" returns "2",
        // while a non-empty map with no status key returns null.
        String status = "-1";
        HashMap<String,String> orderInfo = UserService.getInstance().getOrderInfoByOrderId(orderID);
        if(orderInfo.size()>0){
            status =orderInfo.get("status");
        }
        return status;
    }

    //快速绑定账号，结果通过事件通知JS
    @ReactMethod
    public void doQuickLink(String quickLinkData){
        // Only the binding callbacks do anything. JS must listen for USER_NATIVE_LINK_SUCCESS and
        // USER_NATIVE_LINK_FAILED, both sent with an empty map, so no result details cross the
        // bridge.
        AuthService.getInstance().doQiuckLinkAccount(UserService.getInstance().getActivity(),
                quickLinkData, new AuthActionCallback() {
            @Override
            public void onLoginSuccessed(HashMap loginInfo) {

            }

            @Override
            public void onLoginFailed(int errorCode, String msg) {

            }

            @Override
            public void onLogoutSuccessed() {

            }

            @Override
            public void onLogoutFailed(String errorCode) {
            }

            @Override
            public void onBindingSuccessed(HashMap data) {
                WritableMap resultMap = Arguments.createMap();
                // sendEvent may hold this event in UserService instead of emitting it if init has
                // not succeeded or no context exists yet.
                UserReactEventModule.sendEvent(UserService.getInstance().getCurrentReactContext(),"USER_NATIVE_LINK_SUCCESS", resultMap);

            }

            @Override
            public void onUnbindingSuccessed(HashMap data) {
            }

            @Override
            public void onBindingFailed(HashMap data) {
                // The cast requires code to be stored as a Double, which is then truncated to int.
                // A code of 5.0 shows an alert dialog, while any other code, or no code, falls to
                // showNativeMsg when msg is present.
                if(data.containsKey("code") && Double.valueOf((double)data.get("code")).intValue() == 5){
                    UserService.getInstance().showSimpleAlertDialog(data.get("msg").toString());
                }else if(data.containsKey("msg")){
                    UserService.getInstance().showNativeMsg(data.get("msg").toString());
                }
                // The failure event is sent in every branch, even when no message was shown.
                WritableMap resultMap = Arguments.createMap();
                UserReactEventModule.sendEvent(UserService.getInstance().getCurrentReactContext(),"USER_NATIVE_LINK_FAILED", resultMap);
            }

            @Override
            public void onUnbindingFailed(HashMap data) {

            }

            @Override
            public void onGetUserDataSuccessed(HashMap data) {

            }

            @Override
            public void onGetUserDataFailed(HashMap err) {

            }

            @Override
            public void onUploadUserDataSuccessed(HashMap data) {

            }

            @Override
            public void onUploadUserDataFailed(HashMap err) {

            }

            @Override
            public void onDeleteUserDataSuccessed(HashMap data) {

            }

            @Override
            public void onDeleteUserDataFailed(HashMap err) {

            }

            @Override
            public void onRealNameChecked(boolean result, HashMap data) {

            }
        });

    }

    @ReactMethod
    public void doQuickUnlink(String quickUnLinkData){
        // Mirrors doQuickLink for unbinding: only the unbinding callbacks respond, each sending
        // USER_NATIVE_UNLINK_SUCCESS or USER_NATIVE_UNLINK_FAILED with an empty map and no UI
        // message.
        AuthService.getInstance().doQiuckUnlinkAccount(UserService.getInstance().getActivity(),
                quickUnLinkData, new AuthActionCallback() {
            @Override
            public void onLoginSuccessed(HashMap loginInfo) {

            }

            @Override
            public void onLoginFailed(int errorCode, String msg) {

            }

            @Override
            public void onLogoutSuccessed() {

            }

            @Override
            public void onLogoutFailed(String errorCode) {
            }

            @Override
            public void onBindingSuccessed(HashMap data) {
            }

            @Override
            public void onUnbindingSuccessed(HashMap data) {
                WritableMap resultMap = Arguments.createMap();
                UserReactEventModule.sendEvent(UserService.getInstance().getCurrentReactContext(),"USER_NATIVE_UNLINK_SUCCESS", resultMap);
            }

            @Override
            public void onBindingFailed(HashMap data) {

            }

            @Override
            public void onUnbindingFailed(HashMap data) {
                WritableMap resultMap = Arguments.createMap();
                UserReactEventModule.sendEvent(UserService.getInstance().getCurrentReactContext(),"USER_NATIVE_UNLINK_FAILED", resultMap);
            }

            @Override
            public void onGetUserDataSuccessed(HashMap data) {

            }

            @Override
            public void onGetUserDataFailed(HashMap err) {

            }

            @Override
            public void onUploadUserDataSuccessed(HashMap data) {

            }

            @Override
            public void onUploadUserDataFailed(HashMap err) {

            }

            @Override
            public void onDeleteUserDataSuccessed(HashMap data) {

            }

            @Override
            public void onDeleteUserDataFailed(HashMap err) {

            }

            @Override
            public void onRealNameChecked(boolean result, HashMap data) {

            }
        });

    }

    @ReactMethod
    public void LanguageCallback(String language,String languageTag) {
        // Passes the language and language tag from JS straight to UserService, with no checks
        // here.
        UserService.getInstance().LanguageCallback(language,languageTag);
    }

    @ReactMethod
    public  void LogoutCallback() {
        // Fire-and-forget: JS receives no result from this method or from deletionCallback.
        UserService.getInstance().LogoutCallback();
    }

    @ReactMethod
    public  void  deletionCallback(){
        UserService.getInstance().deletionCallback();
    }

    /**
     * The synchronous getters from here on return UserService's strings as-is while JS waits.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getKmsConfig(){
        return UserService.getInstance().getKmsConfig();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPrice(){
        return UserService.getInstance().getPrice();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getModuledata(){
        return UserService.getInstance().getUserModuleData();
    }


    @ReactMethod
    public  void  replaceOrder(String productdes,String dataStr,String nativeMap){
        // The three JS strings reach UserService.ReplaceOrder in the same order.
        UserService.getInstance().ReplaceOrder(productdes,dataStr,nativeMap);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAdapterInfo(){
        return UserService.getInstance().getAdaptiveInfo();
    }

}
