/*
 * Contract of a share plugin. Share results go to every ActionCallback with the plugin as source
 * (PluginWrapper.onActionResult).
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceShare {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
    void share(Hashtable<String, String> shareInfo);
    void setDebugMode(boolean debug);
    String getSDKVersion();
    String getPluginVersion();
    String getPluginName();
}
