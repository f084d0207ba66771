/*
 * Shared state of the plugin layer. init keeps the host activity and reads the plugin config asset
 * xsdk/plugins.json, whose "developerInfo" object gives the developer info every plugin reads
 * (AgentManger builds the plugins from its "plugins" object). The host activity forwards its
 * lifecycle, new intents and activity results here, and each is passed to every PluginListener
 * registered with addListener and not yet removed with removeListener. Plugin results reach the
 * callback set with setCallback and then every callback added with addCallback. runOnMainThread
 * and runOnGLThread post to the main thread, so a result reported during plugin loading arrives
 * after the host has set its callback.
 */
package com.belsalix.xsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginWrapper {

    private static final String LOG_TAG = "PluginWrapper";
    static final String CONFIG_FILE = "xsdk/plugins.json";

    private static Context sContext;
    private static JSONObject sConfig = new JSONObject();
    private static final Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();
    private static ActionCallback sCallback;
    private static final List<ActionCallback> sCallbacks = new CopyOnWriteArrayList<ActionCallback>();
    private static final List<PluginListener> sListeners = new CopyOnWriteArrayList<PluginListener>();

    public static void init(Context context) {
        sContext = context;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            sConfig = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONObject info = sConfig.optJSONObject("developerInfo");
            if (info != null) {
                Iterator<String> keys = info.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    sDeveloperInfo.put(key, info.getString(key));
                }
            }
        } catch (Exception e) {
            PluginHelper.logE(LOG_TAG, "cannot read " + CONFIG_FILE, e);
        }
    }

    static Context getContext() {
        return sContext;
    }

    static JSONObject getConfig() {
        return sConfig;
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    public static void setCallback(ActionCallback callback) {
        sCallback = callback;
    }

    public static void addCallback(ActionCallback callback) {
        sCallbacks.add(callback);
    }

    /**
     * Hands a plugin's result to the callback set with setCallback, then to every added one.
     */
    public static void onActionResult(Object plugin, int code, String msg) {
        if (sCallback != null) {
            sCallback.onActionResult(plugin, code, msg);
        }
        for (ActionCallback callback : sCallbacks) {
            callback.onActionResult(plugin, code, msg);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The player takes messages from any thread, so the main thread serves as its GL thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(PluginListener listener) {
        sListeners.remove(listener);
    }

    public static void onResume() {
        for (PluginListener listener : sListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : sListeners) {
            listener.onPause();
        }
    }

    public static void onStop() {
        for (PluginListener listener : sListeners) {
            listener.onStop();
        }
    }

    public static void onDestroy() {
        for (PluginListener listener : sListeners) {
            listener.onDestroy();
        }
    }

    public static void onRestart() {
        for (PluginListener listener : sListeners) {
            listener.onRestart();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (PluginListener listener : sListeners) {
            listener.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginListener listener : sListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
