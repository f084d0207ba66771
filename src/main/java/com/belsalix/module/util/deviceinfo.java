/*
 * Device identifiers and device facts for login and analytics. The original id is the system's
 * ANDROID_ID; v2 is an MD5 digest of ANDROID_ID and the hardware names, so it stays the same for
 * the device; v3 is a UUID made on first use and kept in this install's preferences. The Google
 * advertising id is asked of the device's Play services when initDeviceInfo runs; until it
 * answers, or when it is absent, getGAID gives "".
 */
package com.belsalix.module.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class deviceinfo {

    private static final String TAG = "deviceinfo";
    /**
     * Created lazily by getInstance, so there is one holder per process and the advertising id
     * query happens once for it.
     */
    private static deviceinfo mInstance;

    /**
     * Stays the empty string until the service answers with a non-null id; getGAID reads it
     * without waiting.
     */
    private String mGaid = "";
    /**
     * Set before binding, so a second initDeviceInfo call skips the query but still makes sure the
     * per-install id exists.
     */
    private boolean mGaidRequested = false;

    public static deviceinfo getInstance() {
        if (mInstance == null) {
            mInstance = new deviceinfo();
        }
        return mInstance;
    }

    /**
     * Makes the per-install id and starts the advertising id query once.
     */
    public void initDeviceInfo(Context context) {
        // Called first so the UUID is saved before anyone asks for it, and later calls read back
        // the same value.
        getDeviceIDv3(context);
        if (mGaidRequested) return;
        mGaidRequested = true;
        // The application context is used both to bind and to unbind, so the connection does not
        // depend on the calling activity staying alive.
        final Context app = context.getApplicationContext();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try {
            // When no service answers, neither callback runs and getGAID keeps returning the empty
            // string. An exception thrown while binding lands in the catch at the end.
            app.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // IAdvertisingIdService.getId is transaction 1 and answers a String.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        // Rethrows any exception the service wrote into the reply. The catch below
                        // logs it and leaves the id empty.
                        reply.readException();
                        String id = reply.readString();
                        if (id != null) mGaid = id;
                    } catch (Exception e) {
                        Log.e(TAG, "advertising id unavailable: " + e);
                    } finally {
                        data.recycle();
                        reply.recycle();
                        // Unbinding in finally releases the connection after this single read,
                        // whether or not it succeeded. The id is therefore not refreshed again in
                        // this process.
                        app.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "advertising id service not bound: " + e);
        }
    }

    /**
     * The context is not used. Called before the service answers, this returns the empty string.
     */
    public String getGAID(Context context) {
        return mGaid;
    }

    public String getOriginalDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes the empty string, so callers never get null.
        return id == null ? "" : id;
    }

    public String getDeviceIDv2(Context context) {
        // The parts are joined without separators. With ANDROID_ID missing, the digest covers only
        // the hardware names, so two devices of the same model get the same value.
        return md5(getOriginalDeviceID(context) + Build.MANUFACTURER + Build.BRAND + Build.MODEL + Build.DEVICE + Build.HARDWARE);
    }

    public String getDeviceIDv3(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = sp.getString("deviceIDv3", "");
        // An empty stored value counts as absent. apply writes to disk later, but the in-memory
        // preferences already hold the new id, so reads in this process see it.
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceIDv3", id).apply();
        }
        return id;
    }

    public static HashMap<String, Object> getDeviceInfo(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("os_version", Build.VERSION.RELEASE);
        // sdk_int and the screen sizes are boxed as Integer and density as Float. Width and height
        // are in pixels as the current configuration reports them.
        map.put("sdk_int", Build.VERSION.SDK_INT);
        map.put("language", Locale.getDefault().getLanguage());
        map.put("country", Locale.getDefault().getCountry());
        map.put("timezone", TimeZone.getDefault().getID());
        map.put("screen_width", dm.widthPixels);
        map.put("screen_height", dm.heightPixels);
        map.put("density", dm.density);
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // For a Byte argument, %x formats the unsigned value, so -1 gives "ff" and 10
                // gives "0a". The result is always 32 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives the empty string, which getDeviceIDv2 then returns.
            return "";
        }
    }
}
