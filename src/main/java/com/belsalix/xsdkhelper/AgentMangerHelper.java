/*
 * Static layer over the AgentManger singleton, calling getInstance() on every request so the
 * helper classes share one manager without keeping a reference to it. The helper classes treat a
 * null plugin from these getters as meaning no plugin is available.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class AgentMangerHelper {

	/**
	 * Gives callers direct access to the singleton for anything the wrappers below do not expose.
	 */
	public static AgentManger GetAgentManger() {
		return AgentManger.getInstance();
	}

	public static void loadAllPlugins() {
		AgentManger.getInstance().loadAllPlugins();
	}

	public static void loadPlugin(String type) {
		AgentManger.getInstance().loadPlugin(type);
	}

	public static InterfaceUser getUerPlugin() {
		return AgentManger.getInstance().getUserPlugin();
	}

	public static InterfaceIAP getIAPPlugin() {
		return AgentManger.getInstance().getIAPPlugin();
	}

	public static InterfaceAds getAdsPlugin() {
		return AgentManger.getInstance().getAdsPlugin();
	}

	public static InterfaceAnalytics getAnalyticsPlugin() {
		return AgentManger.getInstance().getAnalyticsPlugin();
	}

	public static InterfaceShare getSharePlugin() {
		return AgentManger.getInstance().getSharePlugin();
	}

	public static InterfaceIAP getIAPPlugin(String pluginName) {
		return AgentManger.getInstance().getIAPPlugin(pluginName);
	}

	/**
	 * Returns the manager's table of IAP plugins as the manager provides it, keyed by String.
	 */
	public static Hashtable<String, InterfaceIAP> getIAPPlugins() {
		return AgentManger.getInstance().getIAPPlugins();
	}

	public static InterfaceService getServicePlugin() {
		return AgentManger.getInstance().getServicePlugin();
	}

	/**
	 * Registers the callback through PluginWrapper's static setter rather than on any single
	 * plugin; EyouCallback is an implementation that relays each result to Unity.
	 */
	public static void SetXSdkCallback(ActionCallback callback) {
		PluginWrapper.setCallback(callback);
	}
}
