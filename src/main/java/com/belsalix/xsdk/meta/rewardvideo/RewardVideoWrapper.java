/*
 * Holds one rewarded video ad from the com.facebook.ads SDK for the whole process, through a
 * lazily created singleton. initRewardSDK stores the activity, the adapter to report to and the
 * placement id, derives an ad instance id, then calls initReward. initReward replaces any unloaded
 * ad and starts a load whose listener forwards each SDK event to the adapter as a result code.
 * showReward plays a loaded ad, or reports code 33 and starts a new load. The activity and adapter
 * fields are shared by all these steps, so initRewardSDK has to run before the others.
 */
package com.belsalix.xsdk.meta.rewardvideo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Hashtable;

public class RewardVideoWrapper {

    private RewardedVideoAd mRewardedAd;

    private String strRewardId = "";
    boolean isLoading = true;
    boolean isLoaded = true;
    boolean isRewardDebug =  false;
    private static final String LOG_TAG = "facebookAds";
    Activity mActivity;
    RewardVideoAdapter mFacebookAdsInstance;
    String strInstanceId = "0";
    String ad_instance_id = "";
    private static RewardVideoWrapper mInstance;



    /**
     * Created on first use and then reused, so every adapter shares the same ad and fields.
     */
    public static RewardVideoWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new RewardVideoWrapper();
        }
        return mInstance;
    }

    public void initRewardSDK(final Activity activity, final RewardVideoAdapter adapter,  Hashtable<String, String> info, Boolean isDebug) {
        isRewardDebug = isDebug;
        mActivity = activity;
        mFacebookAdsInstance = adapter;

        strRewardId = info.get("rewardVideoId");
        // In debug mode the passed id is replaced by a fixed placement id, and the SDK debugger
        // and test mode are switched on.
        if (isDebug){
            // 开发者测试使用的id
            strRewardId = "YOUR_PLACEMENT_ID";
            AdSettings.turnOnSDKDebugger(mActivity);
            AdSettings.setTestMode(true);
        }
        if (info.containsKey("adInstanceId")){
            ad_instance_id = info.get("adInstanceId");
        }else {
            // Without an adInstanceId, the id is the last 17 characters of the placement id with
            // every '/' removed, followed by the current time in milliseconds. For example, a tail
            // "ab/cdefghijklmnop" becomes "abcdefghijklmnop" plus the timestamp.
            ad_instance_id =  strRewardId.substring(strRewardId.length() - 17);

            ad_instance_id = deleteString(ad_instance_id,'/');
            ad_instance_id = ad_instance_id+System.currentTimeMillis();
        }

        initReward();
    }

    /**
     * Copies the string one character at a time, skipping every occurrence of ch. An empty string
     * gives an empty string.
     */
    private String deleteString(String str, char ch) {
        StringBuilder ret = new StringBuilder("");
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ch)
                ret.append(str.charAt(i));
        }
        return ret.toString();
    }



    /**
     * Callers pass isRewardDebug, so these toasts appear only in debug mode.
     */
    public   void showMsg(String msg,boolean isDebug){
        if (isDebug) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void initReward() {
        // An ad that is already loaded is not reloaded. The adapter is told code 36 again, as if
        // the load had just finished.
        if (mRewardedAd != null && mRewardedAd.isAdLoaded()) {
            mFacebookAdsInstance.onAdsResult(36,"onAdLoaded ");

            return;
        }
        // An existing but unloaded ad is destroyed before a new one is made for the current
        // activity and placement id.
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
        }
        mRewardedAd = new RewardedVideoAd(mActivity, strRewardId);

        final RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            // A load failure reports code 37 with the SDK's error message. Nothing retries here.
            @Override public void onError(Ad ad, AdError adError) {
                final String errorMessage = "onAdFailedToLoad " +   adError.getErrorMessage();
                mFacebookAdsInstance.onAdsResult(37,errorMessage);
                Log.d("meta_reward", "onAdFailedToLoad " +   adError.getErrorMessage());
                showMsg("激励广告加载失败 "+ adError.getErrorMessage(),isRewardDebug);

            }

            @Override public void onAdLoaded(Ad ad) {

                Log.d("meta_reward", "onAdLoaded ");
                showMsg("激励广告加载完成",isRewardDebug);
                mFacebookAdsInstance.onAdsResult(36,"onAdLoaded ");
            }

            // Each callback maps one SDK event to a fixed code for the adapter: click 31,
            // completion 35, close 32. Impressions are not reported.
            @Override public void onAdClicked(Ad ad) {
                mFacebookAdsInstance.onAdsResult(31,"The video advertisement is clicked");
                showMsg("激励广告被点击",isRewardDebug);
            }

            @Override public void onLoggingImpression(Ad ad) {

            }

            @Override public void onRewardedVideoCompleted() {
                Log.d("meta_reward", "onAdShowedFullScreenContent ");
                mFacebookAdsInstance.onAdsResult(35,"onAdsComplete");
                showMsg("激励广告展示", isRewardDebug);

            }

            @Override public void onRewardedVideoClosed() {
                Log.d("meta_reward", "onAdDismissedFullScreenContent");

                mFacebookAdsInstance.onAdsResult(32,"onAdDismissedFullScreenContent");
                showMsg("激励广告关闭",isRewardDebug);
            }
        };



        // The listener rides in the load config. Results arrive later through onAdLoaded or
        // onError, not from this call.
        mRewardedAd.loadAd(
                mRewardedAd
                        .buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    public void showReward() {
        if (mRewardedAd != null && mRewardedAd.isAdLoaded()){
            mRewardedAd.show();
        }else {
            String errorMessage = "The video advertisement has not been loaded";
            mFacebookAdsInstance.onAdsResult(33,errorMessage);
            showMsg("激励广告还未加载完成",isRewardDebug);

            if (!mRewardedAd.isAdLoaded()){
                initReward();
            }
        }
    }
}
