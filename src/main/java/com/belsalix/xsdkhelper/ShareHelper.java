/*
 * Static facade over the share plugin from AgentMangerHelper, looked up on each call. Each method
 * checks for null and then delegates, or logs a failure. Queries return an empty string when no
 * plugin is loaded.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceShare;

import java.util.Hashtable;

public class ShareHelper {
	public static void configDeveloperInfo(Hashtable<String, String> devInfo) {
		InterfaceShare sharePlugin = AgentMangerHelper.getSharePlugin();
		if(sharePlugin != null) {
			sharePlugin.configDeveloperInfo(devInfo);
		} else {
			Utils.Log("Failed to get sharePlugin, Unable to call configDeveloperInfo!");
		}
	}	
	
	/**
	 * shareInfo goes to the plugin unchanged. Any result is reported by the plugin rather than
	 * returned here, because this method returns void.
	 */
	public static void share(Hashtable<String, String> shareInfo) {
		InterfaceShare sharePlugin = AgentMangerHelper.getSharePlugin();
		if(sharePlugin != null) {
			sharePlugin.share(shareInfo);
		} else {
			Utils.Log("Failed to get sharePlugin, Unable to call share!");
		}
	}
	
	public static void setDebugMode(boolean debugMode) {
		InterfaceShare sharePlugin = AgentMangerHelper.getSharePlugin();
		if(sharePlugin != null) {
			sharePlugin.setDebugMode(debugMode);
		} else {
			Utils.Log("Failed to get sharePlugin, Unable to call setDebugMode!");
		}
	}
	
	/**
	 * The three version and name queries share one fallback: an empty string after the failure is
	 * logged.
	 */
	public static String getSDKVersion() {
		InterfaceShare sharePlugin = AgentMangerHelper.getSharePlugin();
		if(sharePlugin != null) {
			return sharePlugin.getSDKVersion();
		} else {
			Utils.Log("Failed to get sharePlugin, Unable to call getSDKVersion!");
		}
		
		return "";
	}
	
	public static String getPluginVersion() {
		InterfaceShare sharePlugin = AgentMangerHelper.getSharePlugin();
		if(sharePlugin != null) {
			return sharePlugin.getPluginVersion();
		} else {
			Utils.Log("Failed to get sharePlugin, Unable to call getPluginVersion!");
		}
		
		return "";
	}
	
	public static String getPluginName() {
		InterfaceShare sharePlugin = AgentMangerHelper.getSharePlugin();
		if(sharePlugin != null) {
			return sharePlugin.getPluginName();
		} else {
			Utils.Log("Failed to get sharePlugin, Unable to call getPluginName!");
		}
		
		return "";
	}
}
