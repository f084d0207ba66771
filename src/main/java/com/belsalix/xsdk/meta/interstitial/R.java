package com.belsalix.xsdk.meta.interstitial;

public final class R {
    private R(){}
}
