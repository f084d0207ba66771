/*
 * Stand-in for the LINE SDK's LineLoginApi (com.linecorp.linesdk.auth.LineLoginApi). The login
 * intent carries the action com.linecorp.linesdk.auth.LOGIN and the extras "channelId" and "scopes"
 * (space-separated). No screen here answers it; the activity result brings the outcome in these
 * extras of the result intent:
 *   "accessToken" (+ "userId")  success with that token and LINE user id
 *   "error"                     failure with that message (takes precedence)
 *   neither, or no intent       cancelled by the user (no intent at all is a failure)
 * e.g. the start runner's  result 6789 -1 {"accessToken":"tok","userId":"U1"}
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    private static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN)
                .putExtra("channelId", channelId)
                .putExtra("scopes", TextUtils.join(" ", params.scopes));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError("no login result"));
        }
        String error = intent.getStringExtra("error");
        if (error != null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError(error));
        }
        String accessToken = intent.getStringExtra("accessToken");
        if (accessToken == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineCredential(new LineAccessToken(accessToken)),
                new LineProfile(intent.getStringExtra("userId")), null);
    }
}
