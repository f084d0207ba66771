/*
 * Stand-in for Audience Network's Ad (com.facebook.ads.Ad): what every ad of this stand-in is, as
 * the listeners see it, and the load configuration that loadAd takes (built by buildLoadAdConfig,
 * carrying the listener).
 */
package com.facebook.ads;

public interface Ad {

    final class LoadAdConfig {
        AdListener listener;

        public LoadAdConfig withAdListener(AdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
