/*
 * Dispatches remote-config requests, sent as JSON of the form {"method":..., "param":...}, to the
 * remote-config plugin obtained from AgentManger. The method name selects either setDefaults or
 * one of the typed getters, each taking "param" as a string. Every getter falls back to a fixed
 * value (false, "", 0) when no plugin is registered. callback logs a JSON object and forwards it
 * to Unity under MSG_XSDK_REMOTE.
 */
package com.brirenex.kms.bridge;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceRemoteConfig;
import com.belsalix.app.dummy.AppConst;
import com.belsalix.app.dummy.JavaCallUnity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBridgeHelper {

    static String MSG_XSDK_REMOTE = "java_XSDKRemoteMessage";

    /**
     * Example: {"method":"getLong","param":"k"} calls getLong("k"). Unknown method names match no
     * case and do nothing; a missing "method" or "param" key throws JSONException, which is only
     * printed.
     */
    private static void remoteConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String method = jsonObject.getString("method");
            switch (method) {
                case "setDefaults":
                    setDefaults(jsonObject.getString("param"));
                    break;
                case "getBoolean":
                    getBoolean(jsonObject.getString("param"));
                    break;
                case "getDouble":
                    getDouble(jsonObject.getString("param"));
                    break;
                case "getLong":
                    getLong(jsonObject.getString("param"));
                    break;
                case "getString":
                    getString(jsonObject.getString("param"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when AgentManger has no remote-config plugin.
     */
    private static boolean getBoolean(String key) {
        InterfaceRemoteConfig remoteConfig = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap map = new HashMap();
        map.put("param", key);

        if (remoteConfig != null) {
            return send(map, remoteConfig.getBoolean(key));
        }
        return send(map, false);
    }

    private static String getString(String key) {
        InterfaceRemoteConfig remoteConfig = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap map = new HashMap();
        map.put("param", key);

        if (remoteConfig != null) {
            return send(map, remoteConfig.getString(key));
        }
        return send(map, "");
    }

    private static double getDouble(String key) {
        InterfaceRemoteConfig remoteConfig = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap map = new HashMap();
        map.put("param", key);

        if (remoteConfig != null) {
            return send(map, remoteConfig.getDouble(key));
        }
        return send(map, 0.0);
    }

    private static long getLong(String key) {
        InterfaceRemoteConfig remoteConfig = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap map = new HashMap();
        map.put("param", key);

        if (remoteConfig != null) {
            return send(map, remoteConfig.getLong(key));
        }
        return send(map, 0L);
    }

    /**
     * The param must be an integer string, e.g. "3" calls setDefaults(3); a non-numeric string
     * throws NumberFormatException, which is not caught here and passes out of remoteConfig.
     */
    private static void setDefaults(String s) {
        InterfaceRemoteConfig remoteConfig = AgentManger.getInstance().getRemoteConfigPlugin();

        if (remoteConfig != null) {
            remoteConfig.setDefaults(Integer.parseInt(s));
        }
    }

    /**
     * Adds the getter's result to its map under "value" and sends the map to Unity, e.g.
     * {"param":"k","value":3}; the value is returned to the getter unchanged.
     */
    private static <T> T send(HashMap map, T value) {
        map.put("value", value);
        try {
            callback(new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Prints the payload to standard output, then sends the same string to AppConst.MSG_OBJECT.
     */
    private static void callback(JSONObject jsonObject) throws JSONException {
        System.out.println("java: callback event");
        System.out.println(jsonObject.toString());
        JavaCallUnity.UnitySendMessage(
                AppConst.MSG_OBJECT,
                MSG_XSDK_REMOTE,
                jsonObject.toString());
    }

}
