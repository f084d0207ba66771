/*
 * Entry through which user plugins report login results: each result goes to every registered
 * ActionCallback with the reporting adapter as source.
 */
package com.belsalix.xsdk;

public class UserWrapper {

    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        PluginWrapper.onActionResult(adapter, code, msg);
    }
}
