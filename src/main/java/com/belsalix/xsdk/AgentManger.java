/*
 * Builds and holds the plugins listed in the "plugins" object of the plugin config asset
 * (PluginWrapper.CONFIG_FILE). Each key there is a plugin type (Ads, Analytics, Crash, IAP, Push,
 * RemoteConfig, RiskControl, Service, Share, User, Verification) with a list of
 * {"name": ..., "class": ...} entries; each class is built with its (Context) constructor on the
 * context given to PluginWrapper.init. Plugins are kept per type by name, and the first plugin
 * of a type that loads is the one the getters without a name return.
 */
package com.belsalix.xsdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

public class AgentManger {

    private static final String LOG_TAG = "AgentManger";

    private static AgentManger mInstance;

    /**
     * Plugin type to the table of that type's plugins by name.
     */
    private final Hashtable<String, Hashtable<String, Object>> mPlugins = new Hashtable<String, Hashtable<String, Object>>();
    /**
     * Plugin type to the name of its default plugin.
     */
    private final Hashtable<String, String> mDefaults = new Hashtable<String, String>();

    public static AgentManger getInstance() {
        if (mInstance == null) {
            mInstance = new AgentManger();
        }
        return mInstance;
    }

    public void loadAllPlugins() {
        JSONObject types = PluginWrapper.getConfig().optJSONObject("plugins");
        if (types == null) {
            PluginHelper.logE(LOG_TAG, "no plugins configured");
            return;
        }
        Iterator<String> keys = types.keys();
        while (keys.hasNext()) {
            loadPlugin(keys.next());
        }
    }

    public void loadPlugin(String type) {
        JSONObject types = PluginWrapper.getConfig().optJSONObject("plugins");
        JSONArray entries = types == null ? null : types.optJSONArray(type);
        if (entries == null) {
            PluginHelper.logE(LOG_TAG, "no plugins configured for " + type);
            return;
        }
        Hashtable<String, Object> plugins = mPlugins.get(type);
        if (plugins == null) {
            plugins = new Hashtable<String, Object>();
            mPlugins.put(type, plugins);
        }
        String first = null;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            String name = entry.optString("name");
            String className = entry.optString("class");
            try {
                Object plugin = Class.forName(className).getConstructor(Context.class).newInstance(PluginWrapper.getContext());
                plugins.put(name, plugin);
                if (first == null) {
                    first = name;
                }
                PluginHelper.logD(LOG_TAG, "loaded " + type + " plugin " + name);
            } catch (Exception e) {
                PluginHelper.logE(LOG_TAG, "cannot load " + type + " plugin " + name + " (" + className + ")", e);
            }
        }
        if (first != null) {
            mDefaults.put(type, first);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Hashtable<String, T> plugins(String type) {
        Hashtable plugins = mPlugins.get(type);
        return plugins != null ? plugins : new Hashtable<String, T>();
    }

    private <T> T plugin(String type, String name) {
        return name == null ? null : this.<T>plugins(type).get(name);
    }

    private <T> T plugin(String type) {
        return plugin(type, mDefaults.get(type));
    }

    public InterfaceAds getAdsPlugin() {
        return plugin("Ads");
    }

    public InterfaceAds getAdsPlugin(String name) {
        return plugin("Ads", name);
    }

    public InterfaceAnalytics getAnalyticsPlugin() {
        return plugin("Analytics");
    }

    public InterfaceAnalytics getAnalyticsPlugin(String name) {
        return plugin("Analytics", name);
    }

    public Hashtable<String, InterfaceAnalytics> getAnalyticsPlugins() {
        return plugins("Analytics");
    }

    public InterfaceCrash getCrashPlugin() {
        return plugin("Crash");
    }

    public InterfaceIAP getIAPPlugin() {
        return plugin("IAP");
    }

    public InterfaceIAP getIAPPlugin(String name) {
        return plugin("IAP", name);
    }

    public Hashtable<String, InterfaceIAP> getIAPPlugins() {
        return plugins("IAP");
    }

    public InterfacePush getPushPlugin() {
        return plugin("Push");
    }

    public InterfaceRemoteConfig getRemoteConfigPlugin() {
        return plugin("RemoteConfig");
    }

    public InterfaceRiskControl getRiskControlPlugin() {
        return plugin("RiskControl");
    }

    public InterfaceService getServicePlugin() {
        return plugin("Service");
    }

    public InterfaceShare getSharePlugin() {
        return plugin("Share");
    }

    public InterfaceUser getUserPlugin() {
        return plugin("User");
    }

    public InterfaceUser getUserPlugin(String name) {
        return plugin("User", name);
    }

    public Hashtable<String, InterfaceUser> getUserPlugins() {
        return plugins("User");
    }

    public InterfaceVerification getVerificationPlugin() {
        return plugin("Verification");
    }
}
