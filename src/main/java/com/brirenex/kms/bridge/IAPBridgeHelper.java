/*
 * Lets Unity start an in-app purchase. doPay moves to the UI thread, and pay turns the JSON order
 * into a map and calls IAPService with one shared callback. Payment success or failure comes back
 * to Unity as JSON through "java_KMSIAPMessage", and the other purchase events are ignored.
 */
package com.brirenex.kms.bridge;

import com.brirenex.kms.iap.IAPActionCallback;
import com.brirenex.kms.iap.IAPService;
import com.belsalix.app.dummy.AppConst;
import com.belsalix.app.dummy.JavaCallUnity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPBridgeHelper {

    /**
     * Created lazily without synchronization; doPay reaches it only from the UI thread.
     */
    private static IAPBridgeHelper mInstance;

    public static IAPBridgeHelper getInstance(){

        if (mInstance == null) {
            mInstance = new IAPBridgeHelper();
        }
        return mInstance;
    }

    /**
     * One callback serves every payment; success sends only {"isSuccess":true}, failure adds the
     * error code and message.
     */
    private IAPActionCallback callback = new IAPActionCallback() {
        @Override
        public void onPaySuccessed() {
            JSONObject json = new JSONObject();
            try {
                json.put("isSuccess",true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT,MSG_KMS_IAP,json.toString());
        }

        @Override
        public void onPayFailed(int errorcode, String strInfo) {
            JSONObject json = new JSONObject();
            try {
                json.put("isSuccess",false);
                json.put("code",errorcode);
                json.put("msg",strInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT,MSG_KMS_IAP,json.toString());
        }

        @Override
        public void onReplaceOrderSuccessed() {
        }

        @Override
        public void onReplaceOrderFailed(int errCode, String errMsg) {
        }

        @Override
        public void onGetSKUSuccessed(boolean isSubs, String productid) {
        }

        @Override
        public void onGetSubscriptioResult(boolean bRet, List purchases) {
        }
    };

    private static String MSG_KMS_IAP = "java_KMSIAPMessage";

    private static IAPService getIAPInstance()
    {
        return IAPService.getInstance();
    }

    /**
     * Values are read as strings and empty ones are dropped, e.g. {"productId":"p1","note":""}
     * becomes {productId="p1"}; on a parse error nothing is requested and Unity gets no reply.
     */
    private void pay(final String payInfo){
        try {
            HashMap<String,Object> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(payInfo);
            Iterator keys = jsonObject.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next().toString();
                if (jsonObject.getString(key) != null && !jsonObject.getString(key).equals("")) {
                    map.put(key,jsonObject.getString(key));
                }
            }
            getIAPInstance().doPay(UnityPlayer.currentActivity,callback,map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the payment on the UI thread because IAPService receives the current activity.
     */
    public static void doPay(final String strPayInfo){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAPBridgeHelper.getInstance().pay(strPayInfo);
            }
        });
    }
}
