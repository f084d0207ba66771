/*
 * Contract of a customer service plugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceService {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
    void start();
    void start(Hashtable<String, String> params);
    void exit();
    void setUserInfo(Hashtable<String, String> userInfo);
    /**
     * Each of these takes a single boolean, so the same call turns the feature on or off.
     */
    void openReceiver(boolean isOpen);
    void openNotification(boolean isOpen);
    /**
     * Gives the unread message count as an int.
     */
    int getUnreadMsg();
    void setDebugMode(boolean debug);
    String getSDKVersion();
    String getPluginVersion();
    String getPluginName();
    boolean isSupportFunction(String funcName);
}
