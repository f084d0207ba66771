/*
 * Stands in for React Native's runtime (not available here): the context a ReactInstanceManager
 * builds over the application and hands to the native modules it creates.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
