/*
 * Starts the KMS modules and holds what they share. initAllModules reads assets/kms/kmsPkgs.json:
 * {"modules":[{"name":..., "class":..., "params":{...}}...], "kmsConfig":{...}}, builds each
 * module's adapter by class name with its (Context) constructor on the activity, in list order
 * (each adapter starts its service as it is built). Every ActivityListener added here is a
 * PluginListener and receives the activity's lifecycle through PluginWrapper's forwarding. The
 * module params, the kmsConfig section, the language chosen in the user center (kept in the
 * "appData" preferences) and the folder that downloaded module bundles live in are read here.
 */
package com.brirenex.kms.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belsalix.xsdk.PluginWrapper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreWrapper {
    private static final String TAG = "CoreWrapper";
    private static final String CONFIG_FILE = "kms/kmsPkgs.json";

    private static JSONObject sConfig = new JSONObject();
    private static String sDynamicBundlePath = "";
    private static String sLanguage = "";
    private static String sLanguageTag = "";

    /**
     * Called once, from the game activity's Init. A module whose adapter cannot be built is
     * logged and skipped; the others still start.
     */
    public static void initAllModules(Activity activity) {
        sDynamicBundlePath = activity.getFilesDir().getAbsolutePath();
        SharedPreferences sp = activity.getSharedPreferences("appData", Context.MODE_PRIVATE);
        sLanguage = sp.getString("language", "");
        sLanguageTag = sp.getString("languageTag", "");

        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            sConfig = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
        }
        JSONArray modules = sConfig.optJSONArray("modules");
        for (int i = 0; modules != null && i < modules.length(); i++) {
            String className = modules.optJSONObject(i).optString("class");
            try {
                ModuleBaseInterface module = (ModuleBaseInterface) Class.forName(className)
                        .getConstructor(Context.class).newInstance(activity);
                Log.d(TAG, "started module " + module.getModuleName() + " " + module.getModuleVersion());
            } catch (Exception e) {
                Log.e(TAG, "cannot start module " + className, e);
            }
        }
    }

    /**
     * The "params" object of the named module's entry, or null when the module or its params
     * are not configured.
     */
    public static JSONObject getModuleParams(String moduleName) {
        JSONArray modules = sConfig.optJSONArray("modules");
        for (int i = 0; modules != null && i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            if (moduleName.equals(module.optString("name"))) {
                return module.optJSONObject("params");
            }
        }
        return null;
    }

    /**
     * The "kmsConfig" section as strings; empty when it is absent.
     */
    public static HashMap<String, String> getKmsConfig() {
        HashMap<String, String> config = new HashMap<>();
        JSONObject kmsConfig = sConfig.optJSONObject("kmsConfig");
        if (kmsConfig != null) {
            Iterator<String> keys = kmsConfig.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                config.put(key, kmsConfig.optString(key));
            }
        }
        return config;
    }

    /**
     * Downloaded module bundles are kept under the app's files folder with the same relative
     * paths as the packaged ones (kms/<module>.android.bundle).
     */
    public static String getModulesDynamicBundlePath() {
        return sDynamicBundlePath;
    }

    public static String getLanguage() {
        return sLanguage;
    }

    public static void setLanguage(String language) {
        sLanguage = language;
    }

    public static String getLanguageTag() {
        return sLanguageTag;
    }

    public static void setLanguageTag(String languageTag) {
        sLanguageTag = languageTag;
    }

    public static void addListener(ActivityListener listener) {
        PluginWrapper.addListener(listener);
    }

    public static void removeListener(ActivityListener listener) {
        PluginWrapper.removeListener(listener);
    }
}
