/*
 * Connects the app manager module to the core module interface: building it starts
 * AppManagerService on the activity. The version comes from AppManagerService, which keeps no
 * module name, so the name is given here.
 */
package com.brirenex.kms.appmanager;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

import java.util.HashMap;

public class AppManagerAdapter implements ModuleBaseInterface {
    private Activity mActivity;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public AppManagerAdapter(Context context) {
        mActivity = (Activity) context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        AppManagerService.getInstance().initAppManagerService(activity);
    }

    @Override
    public String getModuleName() {
        return "AppManager";
    }

    @Override
    public String getModuleVersion() {
        return AppManagerService.VERSION;
    }

    @Override
    public void sendCoreEvent(String event, HashMap<String, String> eventData) {

    }
}
