/*
 * Static facade over the service plugin from AgentMangerHelper, fetched again on every call so a
 * plugin that appears later is used right away. Every method checks for null before it delegates.
 * A missing plugin produces only a log line and a neutral return: an empty string, 0 or false.
 * This class keeps no state, so any ordering among configDeveloperInfo, start and the toggles
 * below is the plugin's concern.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceService;

import java.util.Hashtable;

public class ServicePluginHelper {
	public static void configDeveloperInfo(Hashtable<String, String> devInfo) {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			servicePlugin.configDeveloperInfo(devInfo);
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call configDeveloperInfo!");
		}
	}
	
	public static void setDebugMode(boolean debugMode) {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			servicePlugin.setDebugMode(debugMode);
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call setDebugMode!");
		}
	}
	
	/**
	 * Delegates to the plugin's start. A second call is forwarded again, since nothing here
	 * records whether the service has already started.
	 */
	public static void start() {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			servicePlugin.start();
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call start!");
		}
	}
	
	public static void exit() {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			servicePlugin.exit();
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call exit!");
		}
	}
		
	/**
	 * userInfo is forwarded as given; this method does not copy or check it.
	 */
	public static void setUserInfo(Hashtable<String, String> userInfo) {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			servicePlugin.setUserInfo(userInfo);
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call setUserInfo!");
		}
	}
	
	/**
	 * isOpen is passed straight through, so true and false reach the same plugin method.
	 */
	public static void openReceiver(boolean isOpen) {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			servicePlugin.openReceiver(isOpen);
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call openReceiver!");
		}
	}
	
	/**
	 * Behaves like openReceiver but targets the plugin's notification toggle.
	 */
	public static void openNotification(boolean isOpen) {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			servicePlugin.openNotification(isOpen);
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call openNotification!");
		}
	}
	
	public static String getSDKVersion() {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			return servicePlugin.getSDKVersion();
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call getSDKVersion!");
		}
		
		return "";
	}
	
	public static String getPluginVersion() {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			return servicePlugin.getPluginVersion();
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call getPluginVersion!");
		}
		
		return "";
	}
	
	public static String getPluginName() {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			return servicePlugin.getPluginName();
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call getPluginName!");
		}
		
		return "";
	}
	
	/**
	 * Returns 0 when no plugin is loaded, so a caller sees the same value as when there are no
	 * unread messages.
	 */
	public static int getUnreadMsg() {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			return servicePlugin.getUnreadMsg();
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call getUnreadMsg!");
		}
		
		return 0;
	}
	
	/**
	 * false means either that the function is unsupported or that no service plugin is loaded.
	 */
	public static boolean isSupportFunction(String funcName) {
		InterfaceService servicePlugin = AgentMangerHelper.getServicePlugin();
		if(servicePlugin != null) {
			return servicePlugin.isSupportFunction(funcName);
		} else {
			Utils.Log("Failed to get servicePlugin, Unable to call isSupportFunction!");
		}
		return false;
	}
	
}
