/*
 * Connects the purchase module to the core module interface: building it starts IAPService on the
 * activity, and the module name and version come from IAPService's constants.
 */
package com.brirenex.kms.iap;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

import java.util.HashMap;

public class IAPAdapter implements ModuleBaseInterface {
    private Activity mActivity;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public IAPAdapter(Context context) {
        mActivity = (Activity) context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        IAPService.getInstance().initIAPService(activity);
    }

    @Override
    public String getModuleName() {
        return IAPService.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return IAPService.VERSION;
    }

    @Override
    public void sendCoreEvent(String event, HashMap<String, String> eventData) {

    }
}
