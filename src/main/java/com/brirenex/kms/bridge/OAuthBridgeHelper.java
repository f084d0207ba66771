/*
 * Bridges calls from Unity to the AuthService and WebService singletons, posting anything that
 * drives login or web UI onto the UI thread of UnityPlayer.currentActivity. All login flows and
 * thirdLogout share one callback owned by the lazily created instance. That callback turns each
 * login or logout outcome into a JSON string and sends it to the Unity object AppConst.MSG_OBJECT
 * under the method name MSG_KMS_OAUTH. The "type" field separates login results (0) from logout
 * results (1). Token, device id, SPM and promoter code calls are forwarded directly on the
 * caller's thread.
 */
package com.brirenex.kms.bridge;

import android.app.Activity;

import com.brirenex.kms.auth.AuthActionCallback;
import com.brirenex.kms.auth.AuthService;
import com.brirenex.kms.web.WebService;
import com.belsalix.app.dummy.AppConst;
import com.belsalix.app.dummy.JavaCallUnity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthBridgeHelper{

    /**
     * Name of the Unity-side method that receives every JSON payload built by callback.
     */
    private static String MSG_KMS_OAUTH = "java_KMSOAuthMessage";
    private static OAuthBridgeHelper mInstance;

    /**
     * Creates the instance on first call and returns that same one afterwards, so every flow
     * reaches the same callback field.
     */
    public static OAuthBridgeHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OAuthBridgeHelper();
        }
        return mInstance;
    }


    public static AuthService getOAuthInstance(){
        return AuthService.getInstance();
    }

    /**
     * Static, so it reaches the shared callback through getInstance(); the logout itself runs
     * later on the UI thread of the current Unity activity.
     */
    public static void thirdLogout() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AuthService.getInstance().thirdLogout(getInstance().callback);
            }
        });
    }

    /**
     * Only the four login and logout events produce a message; the binding, real-name and
     * user-data events are received and ignored.
     */
    private AuthActionCallback callback = new AuthActionCallback() {

        @Override
        public void onLoginSuccessed(HashMap loginResult) {

            // JSONObject(Map) builds "info" from the result entries, so a map with one entry k=v
            // yields {"isSuccess":true,"info":{"k":"v"},"type":0}.
            JSONObject info = new JSONObject(loginResult);
            JSONObject data = new JSONObject();
            try {
                data.put("isSuccess", true);
                data.put("info", info);
                data.put("type", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The receiver has to tell outcomes apart by isSuccess and type, since all four events
            // use the same object and method name.
            JavaCallUnity.UnitySendMessage(
                    AppConst.MSG_OBJECT,
                    MSG_KMS_OAUTH,
                    data.toString());
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            // Failure payload, e.g. code 1001 with msg "timeout" gives
            // {"isSuccess":false,"code":1001,"msg":"timeout","type":0}.
            JSONObject data = new JSONObject();
            try {
                data.put("isSuccess", false);
                data.put("code", code);
                data.put("msg", msg);
                data.put("type", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(
                    AppConst.MSG_OBJECT,
                    MSG_KMS_OAUTH,
                    data.toString());
        }

        @Override
        public void onLogoutSuccessed() {
            JSONObject data = new JSONObject();
            try {
                data.put("isSuccess", true);
                // Type 1 marks logout results so the shared Unity handler can route them apart
                // from login results (type 0).
                data.put("type", 1);
                data.put("msg", "LogoutSuccessed");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JavaCallUnity.UnitySendMessage(
                    AppConst.MSG_OBJECT,
                    MSG_KMS_OAUTH,
                    data.toString());
        }

        @Override
        public void onLogoutFailed(String msg) {
            JSONObject data = new JSONObject();
            try {
                data.put("isSuccess", false);
                data.put("type", 1);
                data.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JavaCallUnity.UnitySendMessage(
                    AppConst.MSG_OBJECT,
                    MSG_KMS_OAUTH,
                    data.toString());
        }

        @Override
        public void onBindingSuccessed(HashMap info) {
        }

        @Override
        public void onBindingFailed(HashMap info) {
        }

        @Override
        public void onUnbindingSuccessed(HashMap info) {

        }

        @Override
        public void onUnbindingFailed(HashMap info) {

        }

        @Override
        public void onRealNameChecked(boolean isFormalWebsite, HashMap info) {

        }

        @Override
        public void onGetUserDataSuccessed(HashMap info) {

        }

        @Override
        public void onGetUserDataFailed(HashMap info) {

        }

        @Override
        public void onUploadUserDataSuccessed(HashMap info) {

        }

        @Override
        public void onUploadUserDataFailed(HashMap info) {

        }

        @Override
        public void onDeleteUserDataSuccessed(HashMap info) {

        }

        @Override
        public void onDeleteUserDataFailed(HashMap info) {

        }
    };

    /**
     * Posts to the activity's UI thread and returns at once; the login result arrives later
     * through callback, not as a return value.
     */
    private void login(Activity activity, boolean autoLogin) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AuthService.getInstance().doLogin(activity, callback, autoLogin);
            }
        });
    }

    private void quickLogin(Activity activity, String platform) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty platform picks the generic quick login; any non-empty name is
                // handed to doThirdQuickLogin instead.
                if (platform != null && !platform.equals("")) {
                    AuthService.getInstance().doThirdQuickLogin(activity, platform, callback);
                }else{
                    AuthService.getInstance().doQuickLogin(activity, callback);
                }
            }
        });
    }

    private void mobileLogin(Activity activity, boolean isTourist) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AuthService.getInstance().doMobileLogin(activity, isTourist, callback);
            }
        });
    }

    /**
     * featureCodeLogin is given neither the activity nor callback; the activity here only supplies
     * the UI thread to run on.
     */
    private void featureCodeLogin(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AuthService.getInstance().featureCodeLogin();
            }
        });
    }


    /**
     * The public static entry points all use UnityPlayer.currentActivity as the activity, so a
     * Unity activity must be current when they are called.
     */
    public static void doFeatureCodeLogin() {
        getInstance().featureCodeLogin(UnityPlayer.currentActivity);
    }

    public static void doLogin(boolean autoLogin) {
        getInstance().login(UnityPlayer.currentActivity, autoLogin);
    }

    /**
     * Passes null so quickLogin takes the doQuickLogin branch.
     */
    public static void doQuickLogin() {
        getInstance().quickLogin(UnityPlayer.currentActivity, null);
    }

    public static void doQuickLogin(String platform) {
        getInstance().quickLogin(UnityPlayer.currentActivity, platform);
    }

    public static void doMobileLogin(boolean isTourist) {
        getInstance().mobileLogin(UnityPlayer.currentActivity, isTourist);

    }

    /**
     * This and the forwarders below run on the caller's thread, without the UI-thread hop used by
     * the login methods.
     */
    public static void refreshOAuthToken(String userId) {
        AuthService.getInstance().refreshOAuthToken(userId);
    }

    public static String getDeviceId() {
        return AuthService.getInstance().getDeviceId();
    }

    public static void setSPM(String spm) {
        AuthService.getInstance().setSpm(spm);
    }


    /**
     * Both web methods read currentActivity again inside run, so the activity used is the one
     * current when the task executes.
     */
    public static void ShowWebService(String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebService.getInstance().showWebScene(UnityPlayer.currentActivity, url);
            }
        });
    }

    public static void OpenWebLink(String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebService.getInstance().openWebLink(UnityPlayer.currentActivity, url);
            }
        });
    }

    public static void setPromoterCode(String code){
        AuthService.getInstance().setPromoterCode(code);
    }
}
