/*
 * Stands in for the Firebase Crashlytics plugin (not available here). It records the user
 * identifier and reports each exception to the log, numbered and tagged with that identifier,
 * instead of uploading it.
 */
package com.belsalix.xsdk.crashlytics;

import android.content.Context;

import com.belsalix.xsdk.InterfaceCrash;
import com.belsalix.xsdk.PluginHelper;

public class CrashAdapter implements InterfaceCrash {

    private static final String LOG_TAG = "crashlytics.CrashAdapter";

    private String mUserId = "";
    private int mReports;

    public CrashAdapter(Context context) {
    }

    @Override
    public void setUserIdentifier(String userId) {
        mUserId = userId;
        PluginHelper.logD(LOG_TAG, "user identifier " + userId);
    }

    @Override
    public void reportException(Exception e) {
        mReports++;
        PluginHelper.logE(LOG_TAG, "non-fatal #" + mReports + " user=" + mUserId, e);
    }
}
