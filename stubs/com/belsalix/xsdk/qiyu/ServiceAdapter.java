/*
 * Stands in for the Qiyu customer service plugin (its SDK is not available here). start opens the
 * service session as a dialog that shows the user it was opened for (the user info set earlier,
 * overlaid with the params given to start); exit or the dialog's button closes it. The receiver and
 * notification switches are kept. No agent exists to send messages, so nothing is ever unread.
 */
package com.belsalix.xsdk.qiyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.PluginHelper;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

public class ServiceAdapter implements InterfaceService {

    private static final String LOG_TAG = "qiyu.ServiceAdapter";

    private Activity mActivity;
    private final Hashtable<String, String> mUserInfo = new Hashtable<String, String>();
    private boolean mReceiverOpen;
    private boolean mNotificationOpen;
    private AlertDialog mSession;

    public ServiceAdapter(Context context) {
        mActivity = (Activity) context;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
    }

    @Override
    public void start() {
        start(new Hashtable<String, String>());
    }

    /**
     * Example: user info {userId=7} and params {channel=c} show "channel: c" and "userId: 7".
     */
    @Override
    public void start(Hashtable<String, String> params) {
        final Hashtable<String, String> info = new Hashtable<String, String>(mUserInfo);
        info.putAll(params);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder message = new StringBuilder();
                for (Map.Entry<String, String> entry : info.entrySet()) {
                    message.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
                }
                exit();
                mSession = new AlertDialog.Builder(mActivity)
                        .setTitle("Customer service")
                        .setMessage(message.toString().trim())
                        .setPositiveButton("Close", null)
                        .show();
                PluginHelper.logD(LOG_TAG, "session started receiver=" + mReceiverOpen + " notification=" + mNotificationOpen);
            }
        });
    }

    @Override
    public void exit() {
        if (mSession != null) {
            mSession.dismiss();
            mSession = null;
        }
    }

    @Override
    public void setUserInfo(Hashtable<String, String> userInfo) {
        mUserInfo.putAll(userInfo);
    }

    @Override
    public void openReceiver(boolean isOpen) {
        mReceiverOpen = isOpen;
    }

    @Override
    public void openNotification(boolean isOpen) {
        mNotificationOpen = isOpen;
    }

    @Override
    public int getUnreadMsg() {
        return 0;
    }

    @Override
    public void setDebugMode(boolean debug) {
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
        return "qiyu";
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        for (Method method : ServiceAdapter.class.getMethods()) {
            if (method.getName().equals(funcName)) {
                return true;
            }
        }
        return false;
    }
}
