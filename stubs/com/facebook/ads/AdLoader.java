/*
 * Part of the Audience Network stand-in (com.facebook.ads): the loading shared by the banner,
 * interstitial and rewarded ads. A load ends later on the main looper: an empty placement id fails
 * with an AdError, any other id loads. Nothing is reported for an ad destroyed in the meantime.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class AdLoader {
    private final Ad mAd;
    private final String mPlacementId;
    AdListener listener;
    boolean loaded;
    private boolean mDestroyed;

    AdLoader(Ad ad, String placementId) {
        mAd = ad;
        mPlacementId = placementId;
    }

    void load(Ad.LoadAdConfig config) {
        listener = config.listener;
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlacementId)) {
                    listener.onError(mAd, new AdError("placement id is empty"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(mAd);
                }
            }
        });
    }

    void destroy() {
        mDestroyed = true;
        loaded = false;
    }

    void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && listener != null) r.run();
            }
        });
    }
}
