/*
 * Entry through which ads plugins report their results: each result goes to every registered
 * ActionCallback with the reporting adapter as source.
 */
package com.belsalix.xsdk;

public class AdsWrapper {

    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        PluginWrapper.onActionResult(adapter, code, msg);
    }
}
