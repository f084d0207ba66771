/*
 * Stand-in for Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd): loads like the
 * other ads; showing a loaded ad uses it up, and the listener then hears it displayed and, as the
 * stand-in has no screen to wait on, dismissed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final AdLoader mLoader;

    public InterstitialAd(Context context, String placementId) {
        mLoader = new AdLoader(this, placementId);
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        mLoader.load(config);
    }

    public boolean isAdLoaded() {
        return mLoader.loaded;
    }

    public void destroy() {
        mLoader.destroy();
    }

    public ShowAdConfig buildShowAdConfig() {
        return new ShowAdConfig();
    }

    public void show(ShowAdConfig config) {
        if (!mLoader.loaded) return;
        mLoader.loaded = false;
        final InterstitialAdListener listener = (InterstitialAdListener) mLoader.listener;
        mLoader.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }

    public static class ShowAdConfig {
        public ShowAdConfig build() {
            return this;
        }
    }
}
