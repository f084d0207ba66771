/*
 * Forwards analytics calls from Unity to the analytics plugins that AgentManger holds. logEvent
 * parses a JSON event, picks either one named plugin or all of them, and logs the event on the UI
 * thread. setSharedProperties passes filtered key/value pairs to the default plugin through
 * reflection.
 */
package com.brirenex.kms.bridge;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridgeHelper {

    /**
     * Expects "eventType", "xsdkName" and "eventParam" strings; if any key is missing, getString
     * throws, and the JSONException is only printed, so the event is dropped.
     */
    private static void logEvent(String strEvent) {
        try {
            JSONObject jsonEvent = new JSONObject(strEvent);
            final String eventId = jsonEvent.getString("eventType");

            if (null == eventId) {
                return;
            }
            String xsdkName = jsonEvent.getString("xsdkName");

            final Hashtable eventInfo = new Hashtable();
            // An empty "eventParam" sends the event with no parameters; otherwise every value is
            // read as a string, e.g. "{\"level\":3}" becomes {level="3"}.
            if (!jsonEvent.getString("eventParam").equals("")) {
                JSONObject jsonEventParam = new JSONObject(jsonEvent.getString("eventParam"));

                Iterator keys = jsonEventParam.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next().toString();
                    eventInfo.put(key, jsonEventParam.getString(key));
                }
            }

            Hashtable<String, InterfaceAnalytics> analytics = new Hashtable<String, InterfaceAnalytics>();
            // A named plugin that is not registered drops the event silently instead of falling
            // back to all plugins.
            if (!xsdkName.equals("")) {
                InterfaceAnalytics interfaceAnalytics = AgentManger.getInstance().getAnalyticsPlugin(xsdkName);
                if (interfaceAnalytics != null) {

                    analytics.put(xsdkName, interfaceAnalytics);
                } else {

                    return;
                }
            } else {
                // An empty xsdkName sends the event to every registered analytics plugin.
                analytics = AgentManger.getInstance().getAnalyticsPlugins();
            }

            if (analytics.size() <= 0) {

                return;
            }


            // Shallow copies give the UI-thread runnable its own maps, so later changes to the
            // plugin table do not affect which plugins this event reaches.
            final Hashtable analyticsPlugins = (Hashtable) analytics.clone();
            final Hashtable eventInfoFinal = (Hashtable) eventInfo.clone();
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("java: start logEvent");
                    for(Object pluginKey : analyticsPlugins.keySet()) {
                        ((InterfaceAnalytics) analyticsPlugins.get(pluginKey)).logEvent(eventId, eventInfoFinal);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the default analytics plugin is used, and only when it reports support for
     * "setSharedProperties"; otherwise the call returns silently.
     */
    public static void setSharedProperties(String strParams){
        InterfaceAnalytics interfaceAnalytics = AgentManger.getInstance().getAnalyticsPlugin();
        if (interfaceAnalytics == null || !interfaceAnalytics.isSupportFunction("setSharedProperties")) {

            return;
        }
        try {

            Hashtable params = new Hashtable();
            JSONObject jsonObject = new JSONObject(strParams);
            Iterator keys = jsonObject.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next().toString();
                // Keys whose value is an empty string are dropped, e.g. {"a":"1","b":""} passes
                // only a=1.
                if (jsonObject.getString(key) != null && !jsonObject.getString(key).equals("")) {
                    params.put(key, jsonObject.getString(key));
                }
            }

            // getDeclaredMethod only finds a method declared on the plugin's own class, not an
            // inherited one; the call passes "" as the first argument.
            Method setSharedPropertiesMethod = interfaceAnalytics.getClass().getDeclaredMethod("setSharedProperties", String.class, Hashtable.class);
            setSharedPropertiesMethod.invoke(interfaceAnalytics, "", params);

        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e){
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
