/*
 * Connects the auth module to the core module interface, reporting its name and version from
 * AuthService constants and ignoring core events.
 */
package com.brirenex.kms.auth;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

import java.util.HashMap;

public class AuthAdapter implements ModuleBaseInterface {
    private Activity mActivity = null;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. AuthService is
     * initialized here, in the constructor, so it is ready as soon as the adapter exists.
     */
    public AuthAdapter(Context context){
        mActivity = (Activity) context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        /**
         * SDK初始化
         */
        AuthService.getInstance().initAuthService(activity);
    }

    @Override
    public String getModuleName() {
        return AuthService.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return AuthService.VERSION;
    }

    @Override
    public void sendCoreEvent(String event, HashMap<String, String> eventData) {

    }
}
