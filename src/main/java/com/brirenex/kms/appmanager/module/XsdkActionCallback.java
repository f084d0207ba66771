/*
 * Plugin result callback registered by AppManagerService. No app manager flow waits on a plugin
 * result, so each one is only logged.
 */
package com.brirenex.kms.appmanager.module;

import android.util.Log;

import com.belsalix.xsdk.ActionCallback;

public class XsdkActionCallback implements ActionCallback {

    @Override
    public void onActionResult(Object plugin, int stateCode, String msg) {
        Log.d("AppManager", "xsdk result: " + plugin + " code:" + stateCode + " msg:" + msg);
    }
}
