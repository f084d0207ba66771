/*
 * Stand-in for the LINE SDK's LineProfile (com.linecorp.linesdk): the logged-in LINE user.
 */
package com.linecorp.linesdk;

public class LineProfile {
    private final String mUserId;

    public LineProfile(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
