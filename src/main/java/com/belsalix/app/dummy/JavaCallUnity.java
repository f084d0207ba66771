/*
 * Static helpers that pass strings from Java to Unity through UnityPlayer.UnitySendMessage, mostly
 * to methods on the GameManager object. The log helpers send raw text. The builder methods pack
 * their fields into a JSON object and send its string form.
 */
package com.belsalix.app.dummy;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaCallUnity {
    public static final int mask = 0xFF;
    public static void UnitySendMessage(String objName, String methodName, String message){
        UnityPlayer.UnitySendMessage(objName, methodName, message);
    }

    public static void SendLog(String msg){
        UnityPlayer.UnitySendMessage("GameManager", "java_Log", msg);
    }

    public static void SendLogError(String msg){
        UnityPlayer.UnitySendMessage("GameManager", "java_Error", msg);
    }

    /**
     * Keys are sent as written (scheme, action, param, count, total). If put fails, the fields added
     * so far are still sent.
     */
    public static void SendMessageBuilder(String scheme,String action, String param, int count, int total){
        JSONObject output=new JSONObject();
        try {
            output.put("scheme",scheme);
            output.put("action",action);
            output.put("param", param);
            output.put("count", count);
            output.put("total",total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("GameManager", "java_DispatchMessage", output.toString());
    }

    public static void SendMessageXSdkCallback(String classname,int code, String msg){
        JSONObject output=new JSONObject();
        try {
            output.put("classname",classname);
            output.put("code",code);
            output.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("GameManager", "java_XSdkMessage", output.toString());
    }
}
