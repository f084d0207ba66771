/*
 * What every KMS module adapter implements so that CoreWrapper can start it and name it. The
 * adapters named in assets kms/kmsPkgs.json are built with a (Context) constructor.
 */
package com.brirenex.kms.core;

import android.app.Activity;

import java.util.HashMap;

public interface ModuleBaseInterface {
    void initModule(Activity activity);

    String getModuleName();

    String getModuleVersion();

    void sendCoreEvent(String event, HashMap<String, String> eventData);
}
