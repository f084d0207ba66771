/*
 * Sends named events from native code to JavaScript, parking them in AuthService while the login
 * view's JS has not reported a successful start.
 */
package com.brirenex.kms.auth.module;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brirenex.kms.auth.AuthService;

import java.util.HashMap;

public class AuthReactEventModule {
    /**
     * Emits only if AuthService reports init success and a context is present; otherwise setEvent
     * keeps the event for sendEvents.
     */
    public static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        boolean ready = AuthService.getInstance().isInitSuccess();
        if (ready && context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } else {
            AuthService.getInstance().setEvent(eventName, params);
        }
    }

    /**
     * A null context emits nothing; otherwise it emits them all. The held events stay in AuthService,
     * as its initSuccessed says.
     */
    public static void sendEvents(ReactContext context, HashMap<String, WritableMap> events) {
        if (context != null) {
            for (String key : events.keySet()) {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(key, events.get(key));
            }
        }
    }
}
