/*
 * Stand-in for Audience Network's RewardedVideoAd (com.facebook.ads.RewardedVideoAd): loads like
 * the other ads; showing a loaded ad uses it up, and the listener then hears the video watched to
 * the end and closed.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final AdLoader mLoader;

    public RewardedVideoAd(Context context, String placementId) {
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

    public void show() {
        if (!mLoader.loaded) return;
        mLoader.loaded = false;
        final RewardedVideoAdListener listener = (RewardedVideoAdListener) mLoader.listener;
        mLoader.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
    }
}
