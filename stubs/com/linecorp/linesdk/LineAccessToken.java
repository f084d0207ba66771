/*
 * Stand-in for the LINE SDK's LineAccessToken (com.linecorp.linesdk): the token a login gives.
 */
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String mTokenString;

    public LineAccessToken(String tokenString) {
        mTokenString = tokenString;
    }

    public String getTokenString() {
        return mTokenString;
    }
}
