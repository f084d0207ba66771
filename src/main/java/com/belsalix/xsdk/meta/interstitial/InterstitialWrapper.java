/*
 * Holds one interstitial ad for the process and keeps one loading or loaded. initInterSDK stores
 * the activity, adapter, placement id and debug flag. It then calls initInterstitial, which
 * destroys any previous ad, creates a new one and loads it with a listener that maps events to
 * result codes. showInterstitial shows a loaded ad, or reports 22 and starts a fresh load. A
 * dismissed ad triggers a new load, so the next show has an ad coming. initInterSDK must run
 * before showInterstitial, because every report goes through the stored adapter.
 */
package com.belsalix.xsdk.meta.interstitial;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Hashtable;

public class InterstitialWrapper {
    private static final String LOG_TAG = "facebookAds";
    private static InterstitialWrapper mInstance;
    Activity mActivity;
    private String strInterId = "";
    private boolean isInterDebug = false;
    public static InterstitialWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new InterstitialWrapper();
        }
        return mInstance;
    }

    private  boolean    isInterLoaded=false;
    private InterstitialAd mInterstitialAd;
    String ad_instance_id="";
    InterstitialAdapter mFacebookAdsInstance;
    public void initInterSDK(Activity facebookActivity, InterstitialAdapter facebookAdapterInstance, Hashtable<String, String> info, Boolean isDebug) {
        isInterDebug=isDebug;
        mActivity=facebookActivity;
        mFacebookAdsInstance=facebookAdapterInstance;
        strInterId=info.get("interstitialId");
        // In debug mode the configured id is replaced by a fixed id, and the SDK debugger and test
        // mode are turned on.
        if(isDebug){
            strInterId ="YOUR_PLACEMENT_ID";
            AdSettings.turnOnSDKDebugger(mActivity);
            AdSettings.setTestMode(true);
        }
        if (info.containsKey("adInstanceId")) {
               ad_instance_id = info.get("adInstanceId");
        } else {
            // This uses the same derivation as the banner: the last 17 characters, with '/'
            // removed and the current millis appended. An id shorter than 17 characters makes
            // substring throw.
            ad_instance_id = strInterId.substring(strInterId.length() - 17);
            ad_instance_id = deleteString(ad_instance_id, '/');
            ad_instance_id += System.currentTimeMillis();
        }
        initInterstitial();
    }

    /**
     * Returns str without any occurrence of c, keeping the other characters in order.
     */
    private String deleteString(String str, char c) {

        StringBuilder sb = new StringBuilder("");

        for (int i = 0; i < str.length(); i++) {

            if (str.charAt(i) != c) {

                sb.append(str.charAt(i));

            }

        }

        return sb.toString();
    }

    public void showMsg(String message, boolean showMsg) {
        if (showMsg) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }
    private void initInterstitial() {
        // The previous ad is destroyed before a new one replaces it, so a reload started while
        // another load is pending drops the pending ad.
        if(mInterstitialAd!=null){
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new InterstitialAd(mActivity,strInterId);
        // Result codes are 20 for shown, 21 for clicked, 23 for dismissed, 24 for failed and 25
        // for loaded. Impressions are not reported.
        InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                mFacebookAdsInstance.onAdsResult(20,"fullscreen content is shown");
                showMsg("插屏广告展示",isInterDebug);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                mFacebookAdsInstance.onAdsResult(23,"fullscreen content is dismissed");
                showMsg("插屏广告关闭",isInterDebug);
                // The next ad starts loading as soon as this one closes, so a later
                // showInterstitial finds one loaded or on its way.
                initInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                showMsg("插屏广告加载失败"+adError.getErrorMessage(),isInterDebug);
                Log.i("facebookAds",adError.getErrorMessage());
                // A failed load is not retried here. The next showInterstitial starts a new one.
                mFacebookAdsInstance.onAdsResult(24,"onAdFailedToLoad"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showMsg("插屏广告加载成功",isInterDebug);
                Log.i("facebookAds","onAdLoaded");
                mFacebookAdsInstance.onAdsResult(25,"InterstitialAds is loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                mFacebookAdsInstance.onAdsResult(21,"fullscreen content is clicked");
                showMsg("插屏被点击",isInterDebug);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    public void showInterstitial() {
        if (mInterstitialAd != null) {
            // If the ad exists but is still loading or has failed, 22 is reported and a new load
            // replaces it.
            if(mInterstitialAd.isAdLoaded()){
                mInterstitialAd.show(mInterstitialAd.buildShowAdConfig().build());
            }else{
                showMsg("插屏广告未加载",isInterDebug);
                mFacebookAdsInstance.onAdsResult(22,"InterstitialAds is not load yet");
                initInterstitial();
            }
        } else {
            showMsg("插屏广告未加载",isInterDebug);
            mFacebookAdsInstance.onAdsResult(22,"InterstitialAds is not load yet");
            initInterstitial();
        }
    }
}
