/*
 * Stand-in for the LINE SDK's LineCredential (com.linecorp.linesdk): what a login grants.
 */
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken mAccessToken;

    public LineCredential(LineAccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return mAccessToken;
    }
}
