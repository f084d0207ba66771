/*
 * Stand-in for Audience Network's InterstitialAdListener (com.facebook.ads): an AdListener that
 * also hears the full-screen ad open and close.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
