/*
 * Stand-in for Audience Network's AdError (com.facebook.ads.AdError): why a load failed.
 */
package com.facebook.ads;

public class AdError {
    private final String mErrorMessage;

    public AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorMessage;
    }
}
