/*
 * Measures the display cutout of an activity's window. The window insets exist only once the decor
 * view is attached, so the lookup is posted to the decor view and the callback runs afterwards on
 * the main thread. Below API 28 there is no cutout API and the result always says no notch.
 */
package com.brirenex.toolkits.android.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchScreenManager {

    private static NotchScreenManager mInstance;

    public static NotchScreenManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotchScreenManager();
        }
        return mInstance;
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                        info.hasNotch = true;
                        info.notchRects.addAll(cutout.getBoundingRects());
                    }
                }
                callback.onResult(info);
            }
        });
    }
}
