/*
 * Returns the push plugin's token, or an empty string when no push plugin is registered.
 */
package com.brirenex.kms.bridge;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfacePush;

public class FirebaseBridgeHelper{

    //在Unity调用该静态方法获取firebase token
    public static String getFirebaseToken() {
        String token = "";
        InterfacePush mPush = AgentManger.getInstance().getPushPlugin();
        if(null != mPush) {
            token = mPush.getToken();
        }
        return token;
    }
}
