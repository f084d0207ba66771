/*
 * Unity player that skips registering the phone-call listener on Android 12 (API S) and later, and
 * keeps the base behaviour on older versions.
 */
package com.belsalix.app.dummy;

import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class NewUnityPlayer extends UnityPlayer {
    public NewUnityPlayer(Context context) {
        super(context);
    }

    @Override
    protected void addPhoneCallListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return;
        super.addPhoneCallListener();
    }

}
