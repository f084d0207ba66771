/*
 * Stand-in for Audience Network's AdListener (com.facebook.ads.AdListener): how a load ends and
 * what the user does with the ad.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
