/*
 * Sends named events from native code to JavaScript, parking them in WebService while the bridge
 * is not ready.
 */
package com.brirenex.kms.web.module;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brirenex.kms.web.WebService;

public class WebReactEventModule {

    /**
     * Emits only if WebService reports init success and a context is present; otherwise setEvent
     * keeps the event.
     */
    public static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        boolean ready = WebService.getInstance().isInitSuccess();
        if (ready && context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } else {
            WebService.getInstance().setEvent(eventName, params);
        }
    }
}
