/*
 * Contract of an ads plugin. Ad types: 1 splash, 2 banner, 3 interstitial, 7 reward video. Several
 * ads of one plugin are told apart by the instance id; results go to AdsWrapper.onAdsResult.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceAds {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
    void showAds(int adsType);
    void showAds(int adsType, Hashtable<String, String> info);
    void preloadAds(int adsType, Hashtable<String, String> info);
    void hideAds();
    void hideAds(String instanceId);
    void destroyAds();
    void setId(String id);
    String getId();
    void setDebugMode(boolean debug);
    String getSDKVersion();
    String getPluginVersion();
    String getPluginName();
    boolean isSupportFunction(String funcName);
}
