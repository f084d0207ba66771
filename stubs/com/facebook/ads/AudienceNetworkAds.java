/*
 * Stand-in for Audience Network's AudienceNetworkAds (com.facebook.ads): start-up of the SDK,
 * which this stand-in only logs; its ads load without it.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetwork", "initialize " + context.getPackageName());
    }
}
