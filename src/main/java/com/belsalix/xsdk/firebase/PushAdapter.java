/*
 * The push plugin. getToken gives this install's messaging token, and onPushResult reports the
 * local notification results of PushWrapper (3: no alarm id, 4: notification opened) to every
 * registered ActionCallback with this adapter as source.
 */
package com.belsalix.xsdk.firebase;

import android.content.Context;

import com.belsalix.xsdk.InterfacePush;
import com.belsalix.xsdk.PluginWrapper;
import com.google.firebase.messaging.FirebaseMessaging;

public class PushAdapter implements InterfacePush {

    private Context mContext;

    public PushAdapter(Context context) {
        mContext = context;
    }

    @Override
    public String getToken() {
        return FirebaseMessaging.getToken(mContext);
    }

    public void onPushResult(int code, String msg) {
        PluginWrapper.onActionResult(this, code, msg);
    }
}
