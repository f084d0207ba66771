/*
 * Contract of an in-app purchase plugin. Payment results go to every ActionCallback with the plugin
 * as source (PluginWrapper.onActionResult).
 */
package com.belsalix.xsdk;

import java.util.HashMap;
import java.util.Hashtable;

public interface InterfaceIAP {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
    void payForProduct(Hashtable<String, String> payInfo);
    HashMap<String, String> getOrderInfoByOrderNo(String orderNo);
    void setDebugMode(boolean debug);
    String getSDKVersion();
    String getPluginName();
    boolean isSupportFunction(String funcName);
}
