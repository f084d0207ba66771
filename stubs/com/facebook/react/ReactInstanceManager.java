/*
 * Stands in for React Native's runtime (not available here): owns the ReactApplicationContext and
 * follows the host activity's lifecycle until destroy() drops the context. Every native module a
 * build creates is registered under its getName() (the latest instance wins); findModule gives the
 * runner and tests the module a JS call by that name would reach.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReactInstanceManager {
    private static final Map<String, NativeModule> MODULES = new ConcurrentHashMap<>();

    private ReactApplicationContext mReactContext;
    final String mJSBundle;
    private LifecycleState mLifecycleState;

    ReactInstanceManager(ReactApplicationContext reactContext, String jsBundle, LifecycleState initialLifecycleState) {
        mReactContext = reactContext;
        mJSBundle = jsBundle;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    static void register(NativeModule module) {
        MODULES.put(module.getName(), module);
    }

    /** The native module last created under this name, or null. */
    public static NativeModule findModule(String name) {
        return MODULES.get(name);
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity) {
        mLifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public void destroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mReactContext = null;
    }

    // No native module here listens for activity results or new intents, so these reach no one.
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
