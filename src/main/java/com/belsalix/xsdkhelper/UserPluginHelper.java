/*
 * Static facade over the user plugin. It calls AgentManger.getInstance().getUserPlugin() directly,
 * the same call that AgentMangerHelper.getUerPlugin makes. Each method fetches the plugin again,
 * checks for null, and delegates or logs. Login state is never cached here, so isLoggedIn,
 * getUserId and getAccessToken always reflect the plugin's current answer, or a neutral fallback
 * when it is missing.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceUser;

import java.util.Hashtable;

public class UserPluginHelper {

	public static void configDeveloperInfo(Hashtable<String, String> devInfo) {	
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			userPlugin.configDeveloperInfo(devInfo);
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to configDeveloperInfo!");
		}
	}
	
	/**
	 * Starts login through the plugin and returns at once; this method gives no result, so callers
	 * must query isLoggedIn or getUserId later.
	 */
	public static void login() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			userPlugin.login();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to login!");
		}
	}
	
	public static void logout() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			userPlugin.logout();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to logout!");
		}
	}
	
	/**
	 * Returns false when no plugin is loaded, which matches the value for a logged-out user.
	 */
	public static boolean isLoggedIn() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			return userPlugin.isLoggedIn();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call isLoggedIn!");
		}
		
		return false;
	}
	
	/**
	 * An empty string stands for both no plugin and no user id, so callers should check isLoggedIn
	 * first when they need to tell these apart.
	 */
	public static String getUserId() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			return userPlugin.getUserId();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call getUserId!");
		}
		
		return "";
	}
	
	/**
	 * Falls back to an empty string when no plugin is loaded, with no separate error signal.
	 */
	public static String getAccessToken() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			return userPlugin.getAccessToken();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call getAccessToken!");
		}
		
		return "";
	}
	
	public static boolean isSupportFunction(String funcName) {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			return userPlugin.isSupportFunction(funcName);
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call isSupportFunction!");
		}
		
		return false;
	}
	
	public static void setDebugMode(boolean debugMode) {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			userPlugin.setDebugMode(debugMode);
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call setDebugMode!");
		}
	}
	
	/**
	 * Unlike the other helper classes, the fallback here is "1.0.0" rather than an empty string,
	 * so a caller always gets a version-shaped value.
	 */
	public static String getSDKVersion() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			return userPlugin.getSDKVersion();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call getSDKVersion!");
		}
		
		return "1.0.0";
	}
	
	/**
	 * Uses the same "1.0.0" fallback as getSDKVersion when the plugin is missing.
	 */
	public static String getPluginVersion() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			return userPlugin.getPluginVersion();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call getPluginVersion!");
		}
		
		return "1.0.0";
	}
	
	/**
	 * The plugin name falls back to an empty string when no plugin is loaded.
	 */
	public static String getPluginName() {
		InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
		if(userPlugin != null) {
			return userPlugin.getPluginName();
		} else {
			Utils.Log("Failed to get UerPlugin, Unable to call getPluginName!");
		}
		
		return "";
	}

	public static boolean isFbEffectShow() {
		return false;
	}
	
	public static void startFbGift() {
		
	}

	public static boolean isFBshow() {
		return false;
	}

	public static void goGooglePlay() {
		
	}

	public static void setUserInfo(Hashtable<String, String> userInfo) {
		
	}
}
