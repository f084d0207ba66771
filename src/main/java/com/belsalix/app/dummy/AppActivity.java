/*
 * Game activity that sets up device info on creation, passes pause and resume on to the Unity
 * player and IronSource, and runs CustomSplash.LateInit when focus changes.
 */
package com.belsalix.app.dummy;

import android.os.Bundle;
import android.util.Log;

import com.belsalix.module.util.deviceinfo;

public class AppActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        deviceinfo.getInstance().initDeviceInfo(this);
    }
    @Override
    protected void onPause() {
        Log.e("AppActivity","onPause");
        // The player is paused before super.onPause and resumed only after super.onResume.
        mUnityPlayer.pause();
        super.onPause();
        com.ironsource.mediationsdk.IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        Log.e("AppActivity","onResume");
        super.onResume();
        mUnityPlayer.resume();
        com.ironsource.mediationsdk.IronSource.onResume(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Runs whenever focus changes, both when focus is gained and when it is lost.
        CustomSplash.LateInit();
    }
}
