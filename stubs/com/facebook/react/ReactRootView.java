/*
 * Stands in for React Native's runtime (not available here): the view a JS app renders into.
 * There is no JS engine, so starting the app only logs which app runs from which bundle, and
 * unmounting it removes what it rendered.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        Log.i("ReactNative", "Running \"" + moduleName + "\" from " + reactInstanceManager.mJSBundle
                + " with " + initialProperties);
    }

    public void unmountReactApplication() {
        removeAllViews();
    }
}
