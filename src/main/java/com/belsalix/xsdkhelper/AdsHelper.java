/*
 * Static facade that forwards ad calls to the ads plugin held by the AgentManger singleton. Every
 * method looks the plugin up afresh through AgentMangerHelper, so nothing is cached here and a
 * plugin loaded later is used by the next call. Each method has the same shape: fetch the plugin,
 * check for null, then delegate or log a message. With no plugin, void methods do nothing beyond
 * logging, and queries return an empty string or false.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceAds;

import java.util.Hashtable;

public class AdsHelper {

	public static void configDeveloperInfo(Hashtable<String, String> devInfo) {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			adsPlug.configDeveloperInfo(devInfo);
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call configDeveloperInfo!");
		}
	}

	/**
	 * type and info are passed to the plugin unchanged; this method checks neither value, so their
	 * meaning is set entirely by the plugin.
	 */
	public static void showAds(int type, Hashtable<String, String> info) {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			adsPlug.showAds(type, info);
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call showAds!");
		}
	}

	public static void hideAds() {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			adsPlug.hideAds();
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call hideAds!");
		}
	}

	public static void destroyAds() {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			adsPlug.destroyAds();
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call destroyAds!");
		}
	}

	public static void setDebugMode(boolean debug) {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			adsPlug.setDebugMode(debug);
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call setDebugMode!");
		}
	}

	/**
	 * With no ads plugin loaded, the method logs and falls through to return an empty string, so a
	 * caller cannot tell a missing plugin from an empty version.
	 */
	public static String getSDKVersion() {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			return adsPlug.getSDKVersion();
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call getSDKVersion!");
		}
		return "";
	}

	public static String getPluginVersion() {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			return adsPlug.getPluginVersion();
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call getPluginVersion!");
		}
		return "";
	}

	public static String getPluginName() {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			return adsPlug.getPluginName();
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call getPluginName!");
		}
		return "";
	}

	public static boolean isSupportFunction(String funcName) {
		InterfaceAds adsPlug = AgentMangerHelper.getAdsPlugin();
		if (adsPlug != null) {
			return adsPlug.isSupportFunction(funcName);
		} else {
			Utils.Log("Failed to get adsPlug, Unable to call isSupportFunction!");
		}
		return false;
	}

}
