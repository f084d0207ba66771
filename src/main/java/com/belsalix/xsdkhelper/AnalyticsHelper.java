/*
 * Static facade over the analytics plugin that AgentMangerHelper returns, fetched again on every
 * call so this class holds no state of its own. Each method checks for null and then delegates, or
 * logs and returns a neutral value. Session start and stop, timed event begin and end, and the
 * logEvent overloads are all passed straight through, so any pairing or ordering they need is kept
 * only by the plugin. Queries return an empty string or false when no plugin is loaded.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceAnalytics;

import java.util.Hashtable;

public class AnalyticsHelper {
	public static void configDeveloperInfo(Hashtable<String, String> devInfo) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.configDeveloperInfo(devInfo);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call analyticsPlugin!");
		}
	}

	/**
	 * appKey goes to the plugin as given. No flag here records an open session, so calling stop
	 * without start, or start twice, reaches the plugin unchanged.
	 */
	public static void startSession(String appKey) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.startSession(appKey);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call startSession!");
		}
	}

	public static void stopSession() {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.stopSession();
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call stopSession!");
		}
	}

	/**
	 * millis is forwarded with no range check, so zero or negative values reach the plugin as they
	 * are.
	 */
	public static void setSessionContinueMillis(int millis) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.setSessionContinueMillis(millis);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call setSessionContinueMillis!");
		}
	}

	/**
	 * The flag is only handed on; whether the handler is installed, or installed more than once,
	 * is up to the plugin.
	 */
	public static void setCaptureUncaughtException(boolean enabled) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.setCaptureUncaughtException(enabled);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call setCaptureUncaughtException!");
		}
	}

	public static void setDebugMode(boolean debugMode) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.setDebugMode(debugMode);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call setDebugMode!");
		}
	}

	/**
	 * errId and message are forwarded as a pair without checks; null values reach the plugin
	 * unchanged.
	 */
	public static void logError(String errId, String message) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.logError(errId, message);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call logError!");
		}
	}

	/**
	 * The three logEvent overloads each call the plugin overload with the same parameters. All
	 * three log the same failure text, so the log does not show which overload was called.
	 */
	public static void logEvent(String eventId) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.logEvent(eventId);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call logEvent!");
		}
	}

	/**
	 * paramMap and levelNum are passed along together, unchanged and unchecked.
	 */
	public static void logEvent(String eventId, Hashtable<String, String> paramMap, int levelNum) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.logEvent(eventId, paramMap, levelNum);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call logEvent!");
		}
	}

	public static void logEvent(String eventId, Hashtable<String, String> paramMap) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.logEvent(eventId, paramMap);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call logEvent!");
		}
	}

	/**
	 * Begin and end are matched by eventId only inside the plugin. This class keeps no timers, so
	 * an end with no begin, or a begin never ended, goes unnoticed here.
	 */
	public static void logTimedEventBegin(String eventId) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.logTimedEventBegin(eventId);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call logTimedEventBegin!");
		}
	}

	public static void logTimedEventEnd(String eventId) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			analyticsPlug.logTimedEventEnd(eventId);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call logTimedEventEnd!");
		}
	}

	/**
	 * Falls back to an empty string when no analytics plugin is loaded.
	 */
	public static String getSDKVersion() {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			return analyticsPlug.getSDKVersion();
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call getSDKVersion!");
		}
		return "";
	}

	public static String getPluginVersion() {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			return analyticsPlug.getPluginVersion();
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call getPluginVersion!");
		}
		return "";
	}

	public static String getPluginName() {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			return analyticsPlug.getPluginName();
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call getPluginName!");
		}
		return "";
	}

	/**
	 * Returns false both when the plugin says the function is unsupported and when no plugin is
	 * loaded, so a false result does not tell these cases apart.
	 */
	public static boolean isSupportFunction(String funcName) {
		InterfaceAnalytics analyticsPlug = AgentMangerHelper.getAnalyticsPlugin();
		if (analyticsPlug != null) {
			return analyticsPlug.isSupportFunction(funcName);
		} else {
			Utils.Log("Failed to get analyticsPlugin, Unable to call isSupportFunction!");
		}
		return false;
	}
}
