/*
 * Contract of a user (login) plugin. Login results go to UserWrapper.onActionResult.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceUser {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
    void login();
    void logout();
    boolean isLoggedIn();
    String getUserId();
    String getAccessToken();
    void setDebugMode(boolean debug);
    String getSDKVersion();
    String getPluginVersion();
    String getPluginName();
    boolean isSupportFunction(String funcName);
}
