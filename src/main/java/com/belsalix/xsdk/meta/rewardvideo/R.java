package com.belsalix.xsdk.meta.rewardvideo;

public final class R {
    private R() {
    }
}
