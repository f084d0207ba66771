/*
 * Stands in for the Google Play user plugin (Google sign-in, Play review and install referrer are
 * not available here). login opens Android's account chooser for Google accounts under request
 * code 9001; the activity result, delivered through PluginWrapper's listeners, gives the user id
 * (the chosen account name) and the access token (the result's auth token extra, if any). Each
 * outcome goes to UserWrapper with the codes of the other user plugins: 2 success, 6 cancel,
 * 5 failure. gotoReview and feedback open the app's Play Store page; getParamFromReferrer reads a
 * key from the install referrer ("referrer" extra of the launch intent, utm_a=x&utm_b=y).
 */
package com.belsalix.xsdk.googleplay;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.UserWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserAdapter implements InterfaceUser {

    private static final String LOG_TAG = "googleplay.UserAdapter";
    private static final String PLUGIN_NAME = "googleplay";
    private static final int REQUEST_SIGN_IN = 9001;

    private Activity mActivity;
    private String mUserId;
    private String mAccessToken;

    public UserAdapter(Context context) {
        mActivity = (Activity) context;
        PluginWrapper.addListener(new PluginListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_SIGN_IN) {
                    return;
                }
                String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (resultCode == Activity.RESULT_OK && account != null && !account.isEmpty()) {
                    mUserId = account;
                    mAccessToken = data.getStringExtra(AccountManager.KEY_AUTHTOKEN);
                    actionResult(2, "");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    actionResult(6, "sign-in canceled");
                } else {
                    actionResult(5, "sign-in failed, resultCode=" + resultCode);
                }
            }
        });
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        // The account chooser needs no developer keys.
    }

    @Override
    public void login() {
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
        mActivity.startActivityForResult(intent, REQUEST_SIGN_IN);
    }

    @Override
    public void logout() {
        mUserId = null;
        mAccessToken = null;
    }

    @Override
    public boolean isLoggedIn() {
        return mUserId != null;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    public void gotoReview() {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
    }

    /**
     * The in-app review flow needs Play services, so this opens the store page as gotoReview does.
     */
    public void feedback() {
        gotoReview();
    }

    /**
     * Example: referrer "utm_source=ads&utm_medium=cpc" gives "ads" for utm_source; a missing
     * referrer or key gives "".
     */
    public String getParamFromReferrer(String key) {
        String referrer = mActivity.getIntent().getStringExtra("referrer");
        String value = referrer == null ? null : Uri.parse("?" + referrer).getQueryParameter(key);
        return value == null ? "" : value;
    }

    public String getPlatform() {
        return PLUGIN_NAME;
    }

    private void actionResult(int code, String msg) {
        PluginHelper.logD(LOG_TAG, "actionResult code=" + code + " msg=" + msg);
        UserWrapper.onActionResult(this, code, msg);
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        for (Method method : UserAdapter.class.getMethods()) {
            if (method.getName().equals(funcName)) {
                return true;
            }
        }
        return false;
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
        return PLUGIN_NAME;
    }
}
