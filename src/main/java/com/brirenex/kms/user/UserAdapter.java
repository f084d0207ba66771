/*
 * Adapts the user module to the core module interface. Constructing it initializes UserService on
 * the given activity at once, and the module name and version come from UserService's static
 * fields.
 */
package com.brirenex.kms.user;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

import java.util.HashMap;

public class UserAdapter implements ModuleBaseInterface {
    private Activity mActivity;

    public UserAdapter(Context context) {
        // The context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        UserService.getInstance().initUserService(activity);
    }

    @Override
    public void sendCoreEvent(String event, HashMap<String, String> eventData) {

    }

    @Override
    public String getModuleName() {
        return UserService.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() { return UserService.VERSION; }
}
