/*
 * Routes the plugin's ad calls for the Meta Audience Network to one child adapter per instance id,
 * stored in adsMap. Construction asks AdsWrapper, on the main thread, to set up the SDK, and
 * AdsWrapper reports the init result back. Banners are created on first show. Interstitial and
 * reward video adapters are created only by preloadAds, so showing either type reports "not
 * loaded" until a preload with the same instance id has run. Results go to the shared
 * com.belsalix.xsdk.AdsWrapper, tagged with this adapter.
 */
package com.belsalix.xsdk.meta;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.meta.banner.BannerAdapter;
import com.belsalix.xsdk.meta.interstitial.InterstitialAdapter;
import com.belsalix.xsdk.meta.rewardvideo.RewardVideoAdapter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;

public class AdsAdapter implements InterfaceAds {

    private Activity mActivity;
    /**
     * Self reference so the anonymous Runnable can pass this adapter to initSDK.
     */
    private AdsAdapter mInstance;

    /**
     * Copied into each child adapter when it is created. A later setDebugMode does not change
     * children that already exist.
     */
    boolean isDebug = false;
    /**
     * Keys are instance ids, defaulting to "banner", "interstitial" or "rewardVideo" when the
     * caller gives none. Ids are shared across types, so each id names one adapter, of whichever
     * type created it first.
     */
    HashMap<String,InterfaceAds> adsMap = new HashMap<String,InterfaceAds>();

    public AdsAdapter(Context context) {
        this.mActivity = (Activity) context;
        this.mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(final Hashtable<String, String> info) {
        // initSDK works with the Activity (SDK initialization and notch lookup), so it is posted
        // to the main thread.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdsWrapper.getInstance().initSDK(mActivity, mInstance, info);
            }
        });
    }

    @Override
    public void setId(String id) {

    }

    @Override
    public String getId() {
        return "meta";
    }

    @Override
    public void showAds(int adsType) {

    }

    // 广告类型：2 横幅，3 插屏，7 激励视频
    @Override
    public void showAds(int adsType,final Hashtable<String,String> info){
        // Any ad type other than 2, 3 or 7 is ignored without a result.
        switch (adsType){
            case 2:
                String bannerId = info.get("bannerId");
                String bannerPosition = "0";
                if(info.containsKey("bannerposition")){
                    bannerPosition = info.get("bannerposition");
                }
                // Example: two calls without instanceId both use the key "banner". The second call
                // reuses the same BannerAdapter and shows it again with the new info.
                String instanceId = "banner";
                if(info.get("instanceId")!= null){
                    instanceId = info.get("instanceId");
                }
                if(adsMap.get(instanceId) == null){
                    InterfaceAds ias = new BannerAdapter(mActivity);
                    ias.setDebugMode(isDebug);
                    adsMap.put(instanceId,ias);
                    adsMap.get(instanceId).setId(instanceId);
                }
                // Only bannerId, position and notch height are forwarded; all other keys in info
                // are dropped. Hashtable rejects null values, so a missing bannerId throws
                // NullPointerException here.
                Hashtable<String,String> newInfo = new Hashtable<String, String>();
                newInfo.put("bannerId",bannerId);
                newInfo.put("bannerposition",bannerPosition);
                // Reads the notch height at show time. It is 0 if the notch callback has not yet
                // delivered a value.
                newInfo.put("notchheight",String.valueOf(AdsWrapper.getInstance().notchheight));
                adsMap.get(instanceId).showAds(2,newInfo);
                break;
            case 3:
                String interstitialInstanceId = "interstitial";
                if (info.get("instanceId") != null) {
                    interstitialInstanceId = info.get("instanceId");
                }
                // Without an earlier preload for this id, this reports code 24 and shows a toast
                // in debug mode only.
                if (adsMap.get(interstitialInstanceId) == null) {
                    onAdsResult(24,"InterstitialAds is not loaded");
                    AdsWrapper.getInstance().showMsg("InterstitialAds is not loaded", isDebug);
                    return;
                }
                adsMap.get(interstitialInstanceId).showAds(3, info);
                break;
            case 7:
                String rewardVideoInstanceId = "rewardVideo";
                if (info.get("instanceId") != null) {
                    rewardVideoInstanceId = info.get("instanceId");
                }
                // Same rule as for interstitials, reported with code 33.
                if (adsMap.get(rewardVideoInstanceId) == null) {
                    onAdsResult(33,"RewardAds is not loaded");
                    AdsWrapper.getInstance().showMsg("RewardAds is not loaded", isDebug);
                    return;
                }
                adsMap.get(rewardVideoInstanceId).showAds(7, info);
                break;
        }
    }

    @Override
    public void hideAds() {

    }

    @Override
    public void hideAds(String instanceId) {
        // Only the adapter under this id is hidden; an unknown id is ignored.
        if(adsMap.get(instanceId) != null){
            adsMap.get(instanceId).hideAds();
        }
    }

    @Override
    public void preloadAds(int adsType, Hashtable<String, String> info) {
        switch (adsType){
            // Banners need no preload because showAds creates them on demand.
            case 2:
                break;
            case 3:
                String interstitialInstanceId = "interstitial";
                if(info.get("instanceId")!= null){
                    interstitialInstanceId = info.get("instanceId");
                }
                // Created once per id. Later preloads reuse the adapter and just call preloadAds
                // on it again.
                if(adsMap.get(interstitialInstanceId) == null){
                    InterfaceAds ias = new InterstitialAdapter(mActivity);
                    ias.setDebugMode(isDebug);
                    adsMap.put(interstitialInstanceId,ias);
                    adsMap.get(interstitialInstanceId).setId(interstitialInstanceId);
                }
                adsMap.get(interstitialInstanceId).preloadAds(3, info);
                break;
            case 7:
                String rewardVideoInstanceId = "rewardVideo";
                if(info.get("instanceId")!= null){
                    rewardVideoInstanceId = info.get("instanceId");
                }
                if(adsMap.get(rewardVideoInstanceId) == null){
                    InterfaceAds ias = new RewardVideoAdapter(mActivity);
                    ias.setDebugMode(isDebug);
                    adsMap.put(rewardVideoInstanceId,ias);
                    adsMap.get(rewardVideoInstanceId).setId(rewardVideoInstanceId);
                }
                // The full caller info is passed through unchanged, unlike the banner path.
                adsMap.get(rewardVideoInstanceId).preloadAds(7, info);
                break;
        }
    }

    @Override
    public void destroyAds() {

    }

    @Override
    public void setDebugMode(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public String getPluginName() {
        return "meta";
    }

    @Override
    public String getPluginVersion() {
        return "0.1.0.5";
    }

    @Override
    public String getSDKVersion() {
        return "20.5.0";
    }

    /**
     * getMethods includes inherited public methods and matches by name only, so Object's method
     * names also return true.
     */
    @Override
    public boolean isSupportFunction(String funcName) {
        Class<?> cls = AdsAdapter.class;
        Method[] methods = cls.getMethods();

        for (Method method : methods) {
            if (method.getName().equals(funcName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The fully qualified name is needed because the simple name AdsWrapper resolves to the meta
     * package's own class.
     */
    public void onAdsResult(int code,String msg){
        com.belsalix.xsdk.AdsWrapper.onAdsResult(mInstance,code,msg);
    }
}
