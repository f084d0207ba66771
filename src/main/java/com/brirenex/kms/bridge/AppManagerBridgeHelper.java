/*
 * Connects the app manager's notice flow to Unity. DoShowNoticeView goes to the UI thread and asks
 * AppManagerService to check the version manifest using the singleton's shared callback. When
 * notice info arrives, the callback shows the notice and reports back to Unity, and confirming the
 * notice sends a second report. Both reports go to the Unity method "java_KMSAPPMessage" as JSON.
 */
package com.brirenex.kms.bridge;

import android.util.Log;

import com.brirenex.kms.appmanager.AppManagerCallback;
import com.brirenex.kms.appmanager.AppManagerService;
import com.belsalix.app.dummy.AppConst;
import com.belsalix.app.dummy.JavaCallUnity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppManagerBridgeHelper {

    /**
     * Created lazily without synchronization; the shown callers reach it on the UI thread.
     */
    private static AppManagerBridgeHelper mInstance;
    public static AppManagerBridgeHelper getInstance(){
        if (mInstance == null) {
            mInstance = new AppManagerBridgeHelper();
        }
        return mInstance;
    }

    private static AppManagerService getAppManagerInstance()
    {
        return AppManagerService.getInstance();
    }

    /**
     * Passes this instance's appManagerCallback, so the notice callbacks below handle the manifest
     * check's results.
     */
    private void doShowNoticeView(){
        getAppManagerInstance().doCheckVersionManifest(appManagerCallback);
    }

    private static String MSG_KMS_APP = "java_KMSAPPMessage";

    /**
     * Entry point for the whole notice flow.
     */
    private static void DoShowNoticeView() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //打开最新的公告
                AppManagerBridgeHelper.getInstance().doShowNoticeView();
            }
        });
    }

    /**
     * Update-check, downloader and network-speed events are ignored; only the two notice events
     * reach Unity.
     */
    public AppManagerCallback appManagerCallback = new AppManagerCallback() {
        @Override
        public void onCheckUpdate(HashMap<String, String> hashMap) {

        }

        @Override
        public void onNoticeConfirmCallback() {
            // Always reports {"isSuccess":true,"code":1,"msg":"onNoticeConfirmCallback"}.
            Log.d("公告确认", "onNoticeConfirmCallback:success");
            JSONObject json = new JSONObject();
            try {

                json.put("isSuccess", true);
                json.put("code", 1);
                json.put("msg", "onNoticeConfirmCallback");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_KMS_APP, json.toString());
        }

        @Override
        public void onNoticeInfoCallBack(HashMap<String, Object> hashMap) {
            // The notice is shown before Unity is told, and it is shown even when hashMap is null.
            Log.d("公告信息", "onNoticeInfoCallBack: success");

            //显示公告
            AppManagerBridgeHelper.getAppManagerInstance().doShowNoticeView();


            JSONObject json = new JSONObject();
            try {
                // isSuccess only reflects whether notice info arrived; code is 1 in both cases.
                if(hashMap != null)
                {
                    json.put("isSuccess", true);
                }
                else
                {
                    json.put("isSuccess", false);
                }
                json.put("code", 1);
                json.put("msg", "onNoticeInfoCallBack");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_KMS_APP, json.toString());

        }

        @Override
        public void onDownloaderCallback(int code, Map<String, Object> info) {

        }

        @Override
        public void onNetSpeedCallback(int code, String speed) {

        }
    };
}
