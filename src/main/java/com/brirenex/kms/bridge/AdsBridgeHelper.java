/*
 * Lets Unity request an ad and receive its result. showAd moves to the UI thread, reads adType
 * from the JSON parameter, and hands the raw parameter to AdService. Every video result is sent
 * back to Unity as JSON through callback.
 */
package com.brirenex.kms.bridge;

import android.app.Activity;

import com.belsalix.xsdk.InterfaceAds;
import com.brirenex.kms.ads.AdCallback;
import com.brirenex.kms.ads.AdService;
import com.belsalix.app.dummy.AppConst;
import com.belsalix.app.dummy.JavaCallUnity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsBridgeHelper {

    /**
     * Name of the Unity method that receives ad results.
     */
    static String MSG_XSDK_ADS = "java_XSDKADSMessage";

    static Activity mActivity;//记录当前Activity
    static HashMap<String,InterfaceAds> hashAds = new HashMap<>();
    static HashMap<String, AdCallback> hashCallBack = new HashMap<>();

    public static void showAd(final String param){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Captured by the callback below, so each result adds or overwrites "instanceid"
                // in the same map.
                final HashMap<String,Object> adInfo = new HashMap<String,Object>();
                try {
                    JSONObject data = new JSONObject(param);
                    adInfo.put("adType", data.getString("adType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdService.getInstance().showAd(UnityPlayer.currentActivity, param, new AdCallback() {
                    @Override
                    public void onVideoResult(String instanceid, int code, String msg) {
                        JSONObject json = new JSONObject();
                        try {
                            adInfo.put("instanceid",instanceid);
                            json.put("code", code);
                            json.put("msg",msg);
                            // Produces, for example,
                            // {"code":0,"msg":"ok","data":{"adType":"video","instanceid":"i1"}}
                            // when code 0, msg "ok", adType "video" and instanceid "i1" are
                            // passed.
                            json.put("data", new JSONObject(adInfo));
                            callback(json);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Prints the payload, then delivers it to the Unity object AppConst.MSG_OBJECT.
     */
    private static void callback(JSONObject data) throws JSONException{
        System.out.println("java: callback event");
        System.out.println(data.toString());
        JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_XSDK_ADS, data.toString());
    }
}
