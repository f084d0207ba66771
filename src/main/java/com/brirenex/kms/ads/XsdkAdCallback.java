/*
 * Receives every result the xsdk plugins report and routes it by the kind of object that reported
 * it. Ad plugin results go to AdService, keyed by the plugin's id. UserAdapter and InterfaceShare
 * results are wrapped as JSON and sent to the Unity GameManager object's java_XSdkMessage method.
 * Results from other sources are ignored.
 */
package com.brirenex.kms.ads;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.googleplay.UserAdapter;
import com.belsalix.app.dummy.JavaCallUnity;

import org.json.JSONException;
import org.json.JSONObject;

public class XsdkAdCallback implements ActionCallback {

    @Override
    public void onActionResult(Object source, int stateCode, String msg) {
        if (source instanceof InterfaceAds) {
            //广告回调
            WritableMap params = Arguments.createMap();
            params.putInt("Ret", stateCode);
            params.putString("Message", msg);
            // AdService looks up the callback by this id, so it has to equal an instance id used
            // in showAd for the result to reach anyone.
            AdService.getInstance().onVideoResult(((InterfaceAds) source).getId(), stateCode, msg);
        } else if (source instanceof UserAdapter) {
            JSONObject json = new JSONObject();
            try {
                // Unity tells the sources apart by classname: "UserAdapter" here and "Mob" for
                // share results. code and msg carry the raw state code and message.
                json.put("classname", "UserAdapter");
                json.put("code", stateCode);
                json.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(json.toString());
            JavaCallUnity.UnitySendMessage(
                "GameManager",
                "java_XSdkMessage",
            json.toString());

        } else if (source instanceof InterfaceShare) {
            JSONObject json = new JSONObject();
            try {
                json.put("classname", "Mob");
                json.put("code", stateCode);
                json.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(
                    "GameManager",
                    "java_XSdkMessage",
                    json.toString());
        }
    }

}
