/*
 * Stand-in for IronSource's mediation SDK entry (com.ironsource.mediationsdk.IronSource): it is
 * told when the activity pauses and resumes, which this stand-in only logs.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    public static void onPause(Activity activity) {
        Log.d("IronSource", "onPause " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.d("IronSource", "onResume " + activity.getLocalClassName());
    }
}
