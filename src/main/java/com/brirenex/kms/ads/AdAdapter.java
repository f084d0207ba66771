/*
 * Connects the ad module to the core module interface: building it starts AdService, which
 * registers the callback that brings the ad plugins' results back. AdService keeps no name or
 * version, so they are given here.
 */
package com.brirenex.kms.ads;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

import java.util.HashMap;

public class AdAdapter implements ModuleBaseInterface {
    private Activity mActivity;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public AdAdapter(Context context) {
        mActivity = (Activity) context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        AdService.getInstance().initAdService(activity);
    }

    @Override
    public String getModuleName() {
        return "Ads";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void sendCoreEvent(String event, HashMap<String, String> eventData) {

    }
}
