/*
 * Bridges a React Native JavaScript bundle to the native in-app purchase layer. JavaScript calls
 * the annotated methods, which either hand results and UI requests to the IAPService singleton or
 * look up payment and analytics plugins in the AgentManger registry and call them directly.
 * Methods marked as blocking synchronous return their value straight to JavaScript. The others
 * return nothing and report back, if at all, through IAPService or a Callback. Analytics plugins
 * are reached by reflection, and only after the plugin says it supports the named function.
 */
package com.brirenex.kms.iap.module;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceIAP;
import com.brirenex.kms.iap.IAPService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

 class IAPReactJavaModule extends ReactContextBaseJavaModule {

	/**
	 * Name that JavaScript uses to find this module; getName returns it.
	 */
	static final String REACT_CLASS = "IAPReactJavaModule";
	private Context context;
	private HashMap userInfoMap;


	public IAPReactJavaModule(@Nonnull ReactApplicationContext reactContext) {
		super(reactContext);
		context = reactContext;
	}

	@Override
	public String getName() {
		return REACT_CLASS;
	}

	@ReactMethod
	public void onGetErrorOrderList(String orders) {

	}

	@ReactMethod
	public void tryCloseIAPView() {
		IAPService.getInstance().tryCloseIAPView();
	}

	@ReactMethod
	public void onKMSIAPInitSuccess(boolean isSuccess) {
		IAPService.getInstance().initSuccessed(isSuccess);
	}

	@ReactMethod
	public void showAlertDialog(ReadableMap map, Callback callback) {
		// toHashMap turns the JavaScript object into plain Java maps, lists and boxed values
		// before IAPService gets it along with the callback.
		HashMap config = map.toHashMap();
		IAPService.getInstance().showAlertDialog(config, callback);
	}

	@ReactMethod(isBlockingSynchronousMethod = true)
	public WritableArray getPaymentInfo() {
		// Returns the key of every registered IAP plugin; these keys are the pluginName values
		// that payInSDK expects. An empty registry gives an empty array.
		Hashtable<String, InterfaceIAP> iapplugins = AgentManger.getInstance().getIAPPlugins();
		WritableArray array = Arguments.createArray();
		Iterator<String> iterator = iapplugins.keySet().iterator();
		while (iterator.hasNext()) {
			String pluginName = iterator.next();
			array.pushString(pluginName);
		}
		return array;
	}

	@ReactMethod(isBlockingSynchronousMethod = true)
	public String getSystemTime() {
		try {
			// The fields of a GMT+8 calendar are copied into a calendar in the device zone. The
			// formatter, also in the device zone, then prints those same fields, so the text is
			// GMT+8 wall-clock time whatever zone the device uses. For example, 02:00:00 UTC
			// prints as 10:00:00. Milliseconds are not printed. Any exception gives an empty
			// string.
			TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
			Calendar cal = Calendar.getInstance(timeZone, Locale.CHINESE);
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.set(mCalendar.YEAR, cal.get(Calendar.YEAR));
			mCalendar.set(mCalendar.MONTH, cal.get(Calendar.MONTH));
			mCalendar.set(mCalendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
			mCalendar.set(mCalendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			mCalendar.set(mCalendar.MINUTE, cal.get(Calendar.MINUTE));
			mCalendar.set(mCalendar.SECOND, cal.get(Calendar.SECOND));
			Date date = mCalendar.getTime();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@ReactMethod
	public void skuResult(boolean isSuccess, ReadableArray skus) {
		// On failure an empty list is passed instead of the JavaScript array, so IAPService always
		// gets a list and never null.
		AbstractList list = new LinkedList();
		if (isSuccess) {
			list = skus.toArrayList();
		}
		IAPService.getInstance().skuInfoResult(list);
	}

	@ReactMethod
	public void subscriptioResult(boolean success, ReadableArray data, String message) {
		// Same pattern as skuResult; message is not passed on.
		AbstractList list = new LinkedList();
		if (success)
			list = data.toArrayList();
		IAPService.getInstance().getSubscriptionCallback(success, list);
	}

	/**
	 * 调用SDK内购
	 */
	@ReactMethod
	public void payInSDK(String pluginName, ReadableMap map) {
		HashMap orderMap = map.toHashMap();
		InterfaceIAP agent = AgentManger.getInstance().getIAPPlugin(pluginName);
		// An unknown plugin name ends the call silently, and nothing is reported back to
		// JavaScript.
		if (agent == null) {
			return;
		}
		// A non-empty payUrl sends the purchase to IAPService as a web payment, and the plugin is
		// never called. Otherwise every order entry is turned into a string for the plugin.
		if (orderMap.containsKey("payUrl") && !String.valueOf(orderMap.get("payUrl")).equals("")) {
			//用H5的方式使用内购
			IAPService.getInstance().payInWebView(String.valueOf(orderMap.get("payUrl")));
		} else {
			Hashtable<String, String> params = new Hashtable<>();
			Set<Map.Entry<String, Object>> entrys = orderMap.entrySet();
			for (Iterator<Map.Entry<String, Object>> iterator = entrys.iterator(); iterator.hasNext(); ) {
				Map.Entry<String, Object> entry = iterator.next();
				// Hashtable rejects nulls, and toString on a null throws, so every value in the
				// order map must be non-null.
				params.put(entry.getKey(), entry.getValue().toString());
			}
			// This is put after the copy, so it overrides any "newbie" key sent from JavaScript.
			params.put("newbie", String.valueOf(IAPService.getInstance().isNewBie()));
			agent.payForProduct(params);
		}
	}

	@ReactMethod
	public void onKMSPaySuccess() {
		IAPService.getInstance().payInKmsSuccessful();
	}

	@ReactMethod
	public void onKMSPayFailed(ReadableMap map) {
		HashMap config = map.toHashMap();
		IAPService.getInstance().payInKmsFailed(config);
	}

	@ReactMethod(isBlockingSynchronousMethod = true)
	public WritableMap getModuleParams() {
		return IAPService.getInstance().getParams();
	}

	@ReactMethod(isBlockingSynchronousMethod = true)
	public WritableMap getKmsConfig() {
		return IAPService.getInstance().getKmsConfig();
	}

	@ReactMethod
	public void analyticsLogEventWithJson(String eventName, String params) {
		// Each plugin that supports logEventWithJsonString gets the event through its two-String
		// method, found by reflection. getDeclaredMethod searches only the plugin's own class, not
		// its superclasses. A failure is printed and skipped for that plugin, so the rest still
		// run.
		Hashtable<String, InterfaceAnalytics> agents = AgentManger.getInstance().getAnalyticsPlugins();
		if (agents.size() > 0) {
			for (Object key : agents.keySet()) {
				InterfaceAnalytics agent = agents.get(key);
				if (agent.isSupportFunction("logEventWithJsonString")) {
					try {
						final Method method = agent.getClass().getDeclaredMethod("logEventWithJsonString", String.class, String.class);
						method.invoke(agent, eventName, params);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@ReactMethod
	public void setUserProperties(String userId, String params) {
		Hashtable<String, InterfaceAnalytics> agents = AgentManger.getInstance().getAnalyticsPlugins();
		if (agents.size() > 0) {
			for (Object key : agents.keySet()) {
				InterfaceAnalytics agent = agents.get(key);
				if (agent.isSupportFunction("setUserProperties")) {
					try {
						// The JSON is parsed again for each supporting plugin. Only top-level
						// entries are copied, so nested values stay JSONObject or JSONArray.
						// Invalid JSON prints a stack trace and skips that plugin.
						JSONObject jsonObject = new JSONObject(params);
						Iterator keys = jsonObject.keys();
						Hashtable<String, Object> paramsMap = new Hashtable<>();
						while (keys.hasNext()) {
							String key2 = keys.next().toString();
							Object value = jsonObject.get(key2);
							paramsMap.put(key2, value);
						}
						final Method method = agent.getClass().getDeclaredMethod("setUserProperties", String.class, Hashtable.class);
						method.invoke(agent, userId, paramsMap);
					} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@ReactMethod
	public void analyticsWithJson(String eventId, String params, String extrasJson) {
		Hashtable<String, InterfaceAnalytics> agents = AgentManger.getInstance().getAnalyticsPlugins();
		if (agents.size() > 0) {
			for (Object key : agents.keySet()) {
				InterfaceAnalytics agent = agents.get(key);
				if (agent.isSupportFunction("logEventWithJsonString")) {
					try {
						// Same support check as analyticsLogEventWithJson but looks up the
						// three-String overload. A plugin with only the two-argument form throws
						// NoSuchMethodException, which is printed.
						final Method method = agent.getClass().getDeclaredMethod("logEventWithJsonString", String.class, String.class, String.class);
						method.invoke(agent, eventId, params, extrasJson);
					} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@ReactMethod(isBlockingSynchronousMethod = true)
	public String getModuleVersion() {
		// Returned synchronously so JavaScript can read it without a callback.
		return IAPService.VERSION;
	}

	@ReactMethod(isBlockingSynchronousMethod = true)
	public String getModuleName() {
		return IAPService.MODULE_NAME;
	}


}
