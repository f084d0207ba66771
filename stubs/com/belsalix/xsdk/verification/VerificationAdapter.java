/*
 * Stands in for the verification plugin (its SDK is not available here). verify makes a token
 * locally instead of asking a server: Base64 of {"package":...,"nonce":...,"time":...} with a
 * fresh random nonce. The token is kept for getVerificationToken and reported through
 * PluginWrapper's callbacks with code 0.
 */
package com.belsalix.xsdk.verification;

import android.content.Context;
import android.util.Base64;

import com.belsalix.xsdk.InterfaceVerification;
import com.belsalix.xsdk.PluginWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class VerificationAdapter implements InterfaceVerification {

    private final Context mContext;
    private String mToken = "";

    public VerificationAdapter(Context context) {
        mContext = context;
    }

    @Override
    public boolean isSupportVerify() {
        return true;
    }

    @Override
    public void verify() {
        JSONObject claims = new JSONObject();
        try {
            claims.put("package", mContext.getPackageName());
            claims.put("nonce", UUID.randomUUID().toString());
            claims.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mToken = Base64.encodeToString(claims.toString().getBytes(), Base64.NO_WRAP);
        PluginWrapper.onActionResult(this, 0, mToken);
    }

    @Override
    public String getVerificationToken() {
        return mToken;
    }
}
