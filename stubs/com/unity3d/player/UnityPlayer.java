/*
 * Stand-in for Unity's player view (com.unity3d.player.UnityPlayer), which cannot be had here. It
 * is an empty FrameLayout: building it makes its Context the current activity and registers the
 * phone-call listener; the lifecycle and input calls only track and log the state. UnitySendMessage
 * prints "UnitySendMessage <obj> <method> <msg>" and keeps every message, in order, in the list
 * returned by sentMessages() (each entry {obj, method, msg}), so the start runner and tests can
 * read (and clear) what the game would have received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    public static Activity currentActivity;
    private static final List<String[]> sMessages = Collections.synchronizedList(new ArrayList<String[]>());
    private boolean mPaused = true;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        addPhoneCallListener();
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        sMessages.add(new String[]{obj, method, msg});
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
    }

    public static List<String[]> sentMessages() {
        return sMessages;
    }

    /**
     * Pauses the player when a call rings or is taken; the activity's resume starts it again.
     */
    protected void addPhoneCallListener() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                if (state != TelephonyManager.CALL_STATE_IDLE) pause();
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void start() {
        Log.d(TAG, "start");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }

    public void pause() {
        mPaused = true;
        Log.d(TAG, "pause");
    }

    public void resume() {
        mPaused = false;
        Log.d(TAG, "resume");
    }

    public void destroy() {
        mPaused = true;
        Log.d(TAG, "destroy");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * A running player takes every input event; a paused one handles none.
     */
    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return !mPaused;
    }
}
