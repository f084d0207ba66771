/*
 * Receives every result a plugin reports: the reporting plugin, a result code and a message.
 * Registered through PluginWrapper.setCallback or addCallback.
 */
package com.belsalix.xsdk;

public interface ActionCallback {
    void onActionResult(Object source, int code, String msg);
}
