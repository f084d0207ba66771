/*
 * Passes a user identifier and error reports from the caller to the crash plugin. Both methods
 * return silently on null or empty input or when no crash plugin is registered.
 */
package com.brirenex.kms.bridge;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceCrash;

public class CrashBridgeHelper {
    private static void setUserIdentifier(String strAccount) {
        if (strAccount == null || strAccount.length() == 0) {
            return;
        }

        InterfaceCrash crash = AgentManger.getInstance().getCrashPlugin();
        if (crash != null) {
            crash.setUserIdentifier(strAccount);
        }
    }

    private static void reportException(String strClassName, String strMessage) {
        if (strMessage == null || strMessage.length() == 0) {
            return;
        }

        // Wraps only the message in a new Exception, so the reported stack trace points into this
        // method rather than at the original error.
        Exception e = new Exception(strMessage);

        InterfaceCrash crash = AgentManger.getInstance().getCrashPlugin();

        if (crash != null) {
            crash.reportException(e);
        }
    }
}
