/*
 * Static facade over the single IAP plugin from AgentMangerHelper.getIAPPlugin(), looked up on
 * each call. Each method checks for null and delegates, or logs and returns an empty string or
 * false. Purchase results are not returned here; this class passes requests on and returns nothing
 * from payForProduct.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceIAP;

import java.util.Hashtable;

public class IAPPluginHelper {

	public static void configDeveloperInfo(Hashtable<String, String> devInfo) {
		InterfaceIAP iapPlug = AgentMangerHelper.getIAPPlugin();
		if (iapPlug != null) {
			iapPlug.configDeveloperInfo(devInfo);
		} else {
			Utils.Log("Failed to get iapPlug, Unable to call getPluginVersion!");
		}
	}

	/**
	 * payInfo is handed to the plugin unchanged; any required keys are set by the plugin, not
	 * checked here.
	 */
	public static void payForProduct(Hashtable<String, String> payInfo) {
		InterfaceIAP iapPlug = AgentMangerHelper.getIAPPlugin();
		if (iapPlug != null) {
			iapPlug.payForProduct(payInfo);
		} else {
			Utils.Log("Failed to get iapPlug, Unable to call payForProduct!");
		}
	}

	public static void setDebugMode(boolean debug) {
		InterfaceIAP iapPlug = AgentMangerHelper.getIAPPlugin();
		if (iapPlug != null) {
			iapPlug.setDebugMode(debug);
		} else {
			Utils.Log("Failed to get iapPlug, Unable to call setDebugMode!");
		}
	}

	public static String getSDKVersion() {
		InterfaceIAP iapPlug = AgentMangerHelper.getIAPPlugin();
		if (iapPlug != null) {
			return iapPlug.getSDKVersion();
		} else {
			Utils.Log("Failed to get iapPlug, Unable to call getSDKVersion!");
		}
		return "";
	}

	public static String getPluginName() {
		InterfaceIAP iapPlug = AgentMangerHelper.getIAPPlugin();
		if (iapPlug != null) {
			return iapPlug.getPluginName();
		} else {
			Utils.Log("Failed to get iapPlug, Unable to call getPluginName!");
		}
		return "";
	}

	/**
	 * false covers both an unsupported function and a missing plugin.
	 */
	public static boolean isSupportFunction(String funcName) {
		InterfaceIAP iapPlug = AgentMangerHelper.getIAPPlugin();
		if (iapPlug != null) {
			return iapPlug.isSupportFunction(funcName);
		} else {
			Utils.Log("Failed to get iapPlug, Unable to call isSupportFunction!");
		}
		return false;
	}

	public static boolean isMorePayShow() {
		return false;
	}

	public static void openMorePay() {
	}
}
