/*
 * Stands in for the ThinkingData analytics plugin (its SDK is not available here). Events are
 * kept in order and logged as JSON ({"event":..., "properties":{...}, "distinct_id":...,
 * "account_id":..., "time":...}) instead of being uploaded; shared (super) properties are merged
 * into every event's properties, and the event's own values win. The distinct id is a random id
 * made on first use and kept in SharedPreferences; login sets the account id. Timed events and the
 * session add their duration in seconds. isSupportFunction answers for the methods this class
 * itself declares, the same ones callers then look up with getDeclaredMethod.
 */
package com.belsalix.xsdk.thinkingdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.PluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * ThinkingData uploads user properties as user profile data. In this stub, setUserProperties only
 * merges them into a map and logs them; they are never added to tracked events. setDebugMode and
 * configDeveloperInfo ignore their arguments.
 */
public class AnalyticsAdapter implements InterfaceAnalytics {

    private final Context mContext;
    private final Hashtable<String, Object> mSharedProperties = new Hashtable<String, Object>();
    private final Hashtable<String, Object> mUserProperties = new Hashtable<String, Object>();
    private final Hashtable<String, Long> mTimedEvents = new Hashtable<String, Long>();
    /**
     * Every tracked event as its JSON text, oldest first.
     */
    private final List<String> mEvents = new ArrayList<String>();
    private String mAccountId = "";
    private long mSessionStart;
    private int mSessionContinueMillis;
    private boolean mCaptureUncaught;
    private boolean mHandlerInstalled;

    public AnalyticsAdapter(Context context) {
        mContext = context;
    }

    private void track(String eventId, Map<String, ?> params) {
        JSONObject event = new JSONObject();
        try {
            JSONObject properties = new JSONObject(mSharedProperties);
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    properties.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            event.put("event", eventId);
            event.put("properties", properties);
            event.put("distinct_id", getDistinctId());
            event.put("account_id", mAccountId);
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            PluginHelper.logE(getPluginName(), "bad event " + eventId, e);
        }
        mEvents.add(event.toString());
        PluginHelper.logD(getPluginName(), "track " + event);
    }

    private static Hashtable<String, Object> parse(String json) {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            PluginHelper.logE("thinkingdata", "properties are not JSON: " + json);
        }
        return map;
    }

    public String getDistinctId() {
        SharedPreferences preferences = mContext.getSharedPreferences("thinkingdata", Context.MODE_PRIVATE);
        String id = preferences.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("distinct_id", id).apply();
        }
        return id;
    }

    public void logEventWithJsonString(String eventName, String json) {
        track(eventName, parse(json));
    }

    /**
     * The third string is kept with the event as "extra".
     */
    public void logEventWithJsonString(String eventName, String json, String extra) {
        Hashtable<String, Object> params = parse(json);
        params.put("extra", extra);
        track(eventName, params);
    }

    public void setSharedProperties(String type, Hashtable<String, Object> properties) {
        mSharedProperties.putAll(properties);
        PluginHelper.logD(getPluginName(), "shared properties " + type + " " + mSharedProperties);
    }

    public void setUserProperties(String type, Hashtable<String, Object> properties) {
        mUserProperties.putAll(properties);
        PluginHelper.logD(getPluginName(), "user properties " + type + " " + mUserProperties);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
    }

    @Override
    public void startSession(String appKey) {
        mSessionStart = System.currentTimeMillis();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("app_key", appKey);
        track("session_start", params);
    }

    @Override
    public void stopSession() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("duration", (System.currentTimeMillis() - mSessionStart) / 1000.0);
        params.put("continue_millis", mSessionContinueMillis);
        track("session_end", params);
    }

    @Override
    public void setSessionContinueMillis(int millis) {
        mSessionContinueMillis = millis;
    }

    /**
     * While enabled, an uncaught exception is tracked as an error before the previous handler
     * gets it.
     */
    @Override
    public void setCaptureUncaughtException(boolean enabled) {
        mCaptureUncaught = enabled;
        if (enabled && !mHandlerInstalled) {
            mHandlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    if (mCaptureUncaught) {
                        logError("uncaught", String.valueOf(throwable));
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void logError(String errId, String message) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("error_id", String.valueOf(errId));
        params.put("message", String.valueOf(message));
        track("error", params);
    }

    @Override
    public void logEvent(String eventId) {
        track(eventId, null);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> paramMap) {
        track(eventId, paramMap);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> paramMap, int levelNum) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(paramMap);
        params.put("level", levelNum);
        track(eventId, params);
    }

    @Override
    public void logTimedEventBegin(String eventId) {
        mTimedEvents.put(eventId, System.currentTimeMillis());
    }

    /**
     * An end without a begin is tracked without a duration.
     */
    @Override
    public void logTimedEventEnd(String eventId) {
        Long begin = mTimedEvents.remove(eventId);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        if (begin != null) {
            params.put("duration", (System.currentTimeMillis() - begin) / 1000.0);
        }
        track(eventId, params);
    }

    @Override
    public void login(String userId) {
        mAccountId = userId;
        PluginHelper.logD(getPluginName(), "login " + userId);
    }

    @Override
    public String getSDKVersion() {
        return "0";
    }

    @Override
    public String getPluginVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginName() {
        return "thinkingdata";
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.getName().equals(funcName)) {
                return true;
            }
        }
        return false;
    }
}
