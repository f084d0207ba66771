/*
 * Sends named events from native code to JavaScript, parking them in UserService while the bridge
 * is not ready.
 */
package com.brirenex.kms.user.module;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brirenex.kms.user.UserService;

import java.util.HashMap;

public class UserReactEventModule {
    public UserReactEventModule() {

    }

    /**
     * Emits only if UserService reports init success and a context is present; otherwise setEvent
     * keeps the event for sendEvents.
     */
    public  static void  sendEvent(ReactContext context , String eventName, WritableMap params){
        boolean ready = UserService.getInstance().isInitSuccess();
        if(ready && context != null){
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }else{
            UserService.getInstance().setEvent(eventName, params);
        }
    }

    /**
     * A null context emits nothing and keeps the held events; otherwise it emits them all, then
     * clearEvents drops them.
     */
    public  static void  sendEvents(ReactContext context , HashMap<String, WritableMap> events){
        if(context != null){
            for (String key : events.keySet()) {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(key, events.get(key));
            }
            UserService.getInstance().clearEvents();
        }
    }
}
