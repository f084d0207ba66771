/*
 * Stands in for React Native's runtime (not available here): holds the JS module interface through
 * which native code sends events to JavaScript. ReactContext.getJSModule gives its implementation.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
