/*
 * Connects the web module to the core module interface: building it starts WebService on the
 * activity, and the module name and version come from WebService's constants.
 */
package com.brirenex.kms.web;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

import java.util.HashMap;

public class WebAdapter implements ModuleBaseInterface {
    private Activity mActivity;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public WebAdapter(Context context) {
        mActivity = (Activity) context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        WebService.getInstance().initWebService(activity);
    }

    @Override
    public String getModuleName() {
        return WebService.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return WebService.VERSION;
    }

    @Override
    public void sendCoreEvent(String event, HashMap<String, String> eventData) {

    }
}
