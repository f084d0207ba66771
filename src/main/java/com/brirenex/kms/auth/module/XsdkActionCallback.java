/*
 * Receives the results that user (login) plugins report through PluginWrapper's callbacks. Each
 * result marks the plugin's channel in AuthService.channelLogin as logged in (login success, code
 * 2) or not, and goes to the login view's JS as AUTH_NATIVE_THIRD_LOGIN_RESULT with the channel,
 * the code, the message and the plugin's user id and access token. Results of other plugins are
 * ignored.
 */
package com.brirenex.kms.auth.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.InterfaceUser;
import com.brirenex.kms.auth.AuthService;

public class XsdkActionCallback implements ActionCallback {
    /**
     * The code user plugins report for a successful login.
     */
    private static final int LOGIN_SUCCESS = 2;

    @Override
    public void onActionResult(Object plugin, int code, String msg) {
        if (!(plugin instanceof InterfaceUser)) {
            return;
        }
        InterfaceUser user = (InterfaceUser) plugin;
        AuthService.getInstance().channelLogin.put(user.getPluginName(), code == LOGIN_SUCCESS);

        WritableMap param = Arguments.createMap();
        param.putString("Loginchannel", user.getPluginName());
        param.putInt("Code", code);
        param.putString("Msg", msg);
        param.putString("UserId", user.getUserId());
        param.putString("AccessToken", user.getAccessToken());
        AuthReactEventModule.sendEvent(AuthService.getInstance().getCurrentReactContext(), "AUTH_NATIVE_THIRD_LOGIN_RESULT", param);
    }
}
