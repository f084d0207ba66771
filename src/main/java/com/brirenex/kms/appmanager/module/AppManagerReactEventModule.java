/*
 * Sends named events from native code to JavaScript, parking them in AppManagerService while the
 * bridge is not ready.
 */
package com.brirenex.kms.appmanager.module;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brirenex.kms.appmanager.AppManagerService;

import java.util.HashMap;

public class AppManagerReactEventModule {

    /**
     * Emits only if AppManagerService reports init success and a context is present; otherwise
     * setEvent keeps the event for sendEvents.
     */
    public static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        boolean ready = AppManagerService.getInstance().isInitSuccess();
        if (ready && context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } else {
            AppManagerService.getInstance().setEvent(eventName, params);
        }
    }

    /**
     * A null context emits nothing. The held events stay in AppManagerService after being sent.
     */
    public static void sendEvents(ReactContext context, HashMap<String, WritableMap> events) {
        if (context != null) {
            for (String key : events.keySet()) {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(key, events.get(key));
            }
        }
    }
}
