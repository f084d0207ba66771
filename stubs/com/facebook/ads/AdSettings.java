/*
 * Stand-in for Audience Network's AdSettings (com.facebook.ads.AdSettings): the debug switches,
 * which this stand-in only logs.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AdSettings {
    private static final String TAG = "AudienceNetwork";

    public static void turnOnSDKDebugger(Context context) {
        Log.d(TAG, "SDK debugger on");
    }

    public static void setTestMode(boolean testMode) {
        Log.d(TAG, "test mode " + testMode);
    }

    public static void addTestDevice(String deviceIdHash) {
        Log.d(TAG, "test device " + deviceIdHash);
    }
}
