/*
 * Measures the download speed of this app once a second, from the bytes its uid has received
 * (TrafficStats), and reports it to onNetSpeedCallback with code 0 and text such as "12KB/s",
 * until stopWatchNetSpeed.
 */
package com.brirenex.kms.appmanager;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

public class NetSpeed {
    static NetSpeed mNetSpeed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable mTask;

    public static NetSpeed getInstance() {
        if (mNetSpeed == null) {
            mNetSpeed = new NetSpeed();
        }
        return mNetSpeed;
    }

    public void startWatchNetSpeed(Activity activity, AppManagerCallback callback) {
        stopWatchNetSpeed();
        int uid = activity.getApplicationInfo().uid;
        mTask = new Runnable() {
            long lastBytes = TrafficStats.getUidRxBytes(uid);

            @Override
            public void run() {
                long bytes = TrafficStats.getUidRxBytes(uid);
                callback.onNetSpeedCallback(0, Math.max(0, bytes - lastBytes) / 1024 + "KB/s");
                lastBytes = bytes;
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(mTask, 1000);
    }

    public void stopWatchNetSpeed() {
        if (mTask != null) {
            handler.removeCallbacks(mTask);
            mTask = null;
        }
    }
}
