/*
 * Stand-in for Audience Network's banner view (com.facebook.ads.AdView): a plain View as high as
 * its AdSize that loads like the other ads and reports a click on it to its listener once loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final AdLoader mLoader;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        mLoader = new AdLoader(this, placementId);
        setMinimumHeight(Math.round(size.height * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoader.loaded) mLoader.listener.onAdClicked(AdView.this);
            }
        });
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        mLoader.load(config);
    }
}
