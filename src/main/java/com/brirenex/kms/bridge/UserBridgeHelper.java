/*
 * Static helpers for account actions: opening a review through the "googleplay" user plugin by
 * reflection, starting a mail app with a mailto link, and showing the user center. Logout and
 * deletion events from the user center become JSON messages sent to the Unity object "GameManager"
 * under "java_XSdkMessage".
 */
package com.brirenex.kms.bridge;

import android.content.Intent;
import android.net.Uri;

import com.belsalix.app.dummy.JavaCallUnity;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceUser;
import com.brirenex.kms.user.UserActionCallback;
import com.brirenex.kms.user.UserService;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBridgeHelper {


    private static String MSG_KMS_ACCOUNT = "java_KMSAccountMessage";

    /**
     * isSupportFunction is checked first; getDeclaredMethod then finds only a no-argument
     * gotoReview declared on the plugin's own class, and any reflection failure is just printed.
     */
    private static void gotoReview() {
        InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin("googleplay");
        if (userPlugin != null && userPlugin.isSupportFunction("gotoReview")) {
            try {
                Method method = userPlugin.getClass().getDeclaredMethod("gotoReview");
                method.invoke(userPlugin);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or null address does nothing; a null subject or body becomes empty. Subject and body
     * are URL-encoded, e.g. "T", "S 1", "B" open mailto:T?subject=S%201&body=B.
     */
    private static void sendEmail(String toAddress, String subject, String msgText) {
        if (toAddress == null || toAddress.isEmpty()) {
            return;
        }

        if(subject==null){
            subject = "";
        }

        if(msgText==null){
            msgText = "";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:" + toAddress + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(msgText)));
        UnityPlayer.currentActivity.startActivity(intent);
    }


    /**
     * A new callback is made per call; logout and deletion both report code "0" with msg "logout"
     * or "deletion", while language changes are ignored.
     */
    private static void showUserCenterView(String userInfo) {
        UserActionCallback userActionCallback = new UserActionCallback() {
            @Override
            public void LogoutCallback() {
                userCenterCallbackEvent("0", "logout");
            }

            @Override
            public void LanguageCallback(String language, String languageTag) {

            }

            @Override
            public void DeletionCallback() {
                userCenterCallbackEvent("0", "deletion");
            }
        };
        UserService.getInstance().showUserCenterView(userInfo, userActionCallback);
    }

    /**
     * Builds e.g. {"classname":"UserAdapter","code":"0","msg":"logout"}; the classname field tells
     * the receiver which source produced the message.
     */
    private static void userCenterCallbackEvent(String code, String description) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classname", "UserAdapter");
            jsonObject.put("code", code);
            jsonObject.put("msg", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(jsonObject.toString());
        JavaCallUnity.UnitySendMessage(
                "GameManager",
                "java_XSdkMessage",
                jsonObject.toString());
    }

}
