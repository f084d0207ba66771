/*
 * Builds, places and loads a single banner for the whole process. initBanner reads the info table,
 * inflates the banner layout, and places the ad view and close button at the top or bottom of the
 * activity. It then attaches the container to the content view and calls loadBanner. Listener
 * events return as result codes through the adapter's onAdsResult. The close button and
 * CloseBanner only hide the container, so placement, size and id stay fixed after the first
 * successful initBanner.
 */
package com.belsalix.xsdk.meta.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.belsalix.xsdk.PluginHelper;

import java.util.Hashtable;

public class BannerWrapper {
    private static BannerWrapper mInstance = null;
    private static BannerAdapter mBannerAdapter;
    private static final String LOG_TAG = "admob.BannerWrapper";
    RelativeLayout adContainerView;
    AdView mBannerAdView;
    boolean mInited = false;
    Button btn_closed;
    boolean debugMode = false;
    String strBannerId = "";
    private Activity mActivity = null;
    public static BannerWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new BannerWrapper();
        }
        return mInstance;
    }

    private static final long COUNTER_TIME = 5;
    private long secondsRemaining;
    private long loadTime = 0;

    private boolean isDebugMode = false;

    public void initBanner(final Activity activity, BannerAdapter adapter, Hashtable info, Boolean isDebug) {
        logD("initBanner");
        // If a container exists from an earlier call, an invisible one is shown again and code 13
        // is reported. A visible one returns with no report, and the new info is ignored.
        if (adContainerView != null) {
            if (adContainerView.getVisibility() == View.INVISIBLE) {
                adContainerView.setVisibility(View.VISIBLE);
                adapter.onAdsResult(13, "");
            }
            return;
        }
        // A missing bannerId reports 12 and builds nothing, so a later call can still succeed.
        if (info.get("bannerId") == null) {
            adapter.onAdsResult(12, "bannerId is null");
            return;
        } else {
            strBannerId = String.valueOf(info.get("bannerId"));
        }
        if (isDebug) {
           strBannerId ="IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
            AdSettings.turnOnSDKDebugger(activity);
            AdSettings.setTestMode(true);
        }
        // Without adInstanceId, the id is the last 17 characters of bannerId with every '/'
        // removed, followed by the current time in milliseconds. For example, a bannerId ending in
        // 12345/67890123456 gives 1234567890123456 plus the millis. A bannerId shorter than 17
        // characters makes substring throw.
        if (info.containsKey("adInstanceId")) {
            ad_instance_id = String.valueOf(info.get("adInstanceId"));
        } else {
            ad_instance_id = strBannerId.substring(strBannerId.length() - 17);
            ad_instance_id = deleteString(ad_instance_id, '/');
            ad_instance_id += System.currentTimeMillis();
        }
        int notchHeight = 0;
        // A non-numeric notchheight throws NumberFormatException. The value is only used as a top
        // margin when the banner sits at the top.
        if (info.get("notchheight") != null) {
            notchHeight = Integer.parseInt(String.valueOf(info.get("notchheight")));
        }
        bannerposition = 0;
        if (info.get("bannerposition") != null) {
            bannerposition = Integer.parseInt(String.valueOf(info.get("bannerposition")));
            // Only 1 means top. Any other number, such as 2, falls back to 0, which is the bottom.
            if (bannerposition != 0 && bannerposition != 1) {
                bannerposition = 0;
            }
        }
        mActivity = activity;
        // mBannerAdapter is static, so listener callbacks and CloseBanner report through the
        // adapter passed in this call.
        mBannerAdapter = adapter;
        isDebugMode = isDebug;
        ViewGroup.LayoutParams rllp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = View.inflate(mActivity, R.layout.facebook__banner, null);
        adContainerView = rootView.findViewById(R.id.banner_view);
        btn_closed = rootView.findViewById(R.id.btn_banner_closed);
        btn_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseBanner();
            }
        });
        // The close button stays hidden until onAdLoaded shows it, so a banner that never loads
        // offers no close button.
        btn_closed.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mainRp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bannerposition == 1) {
            mainRp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mainRp.topMargin = notchHeight;
            RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            closeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            closeparams.topMargin = notchHeight;
            btn_closed.setLayoutParams(closeparams);
        } else {
            mainRp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            closeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            btn_closed.setLayoutParams(closeparams);
        }
        AdSize adSize=getAdSize();
        // adSize 0, 1 and 2 select the 50, 90 and 250 height sizes. Any other number keeps the 50
        // height default from getAdSize.
        if(info.get("adSize")!=null){
            int adSizeTag=Integer.parseInt(String.valueOf(info.get("adSize")));
            if(adSizeTag==0){
                adSize=AdSize.BANNER_HEIGHT_50;
            }else if(adSizeTag==1){
                adSize=AdSize.BANNER_HEIGHT_90;
            }else if(adSizeTag==2){
                adSize=AdSize.RECTANGLE_HEIGHT_250;
            }
        }
        mBannerAdView=new AdView(mActivity,strBannerId,adSize);
        ((ViewGroup) adContainerView.getParent()).removeAllViews();
        // The inflated root, the container's parent, was cleared just above. A View that still had
        // a parent could not be passed to addContentView.
        adContainerView.addView(mBannerAdView, mainRp);
        activity.addContentView(adContainerView, rllp);
        if (adSize != null) {
            loadBanner();
        }
    }

    /**
     * Returns str with every occurrence of c dropped and the other characters kept in order. An
     * empty str gives an empty result.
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

    int bannerposition = 0;
    String ad_instance_id = "";

    /**
     * Callers pass the debug flag as showMsg, so these Toasts appear only in debug mode.
     */
    public void showMsg(String message, boolean showMsg) {
        if (showMsg) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }


    public void ShowBanner() {
    }

    

    public void loadBanner() {
        logD("loadBanner");

        if (isDebugMode) {
            AdSettings.addTestDevice("HASHED ID");
        }
        // Result codes from this listener are 15 for a failed load, 10 for loaded and 11 for
        // clicked. Impressions are not reported.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                logD("bannerAd onAdFailedToLoad " + adError.getErrorMessage());
                mBannerAdapter.onAdsResult(15, "bannerAd onAdFailedToLoad" + adError.getErrorMessage());
                showMsg("banner加载失败" + adError, isDebugMode);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                logD("bannerAd onLoaded");
                mBannerAdapter.onAdsResult(10, "bannerAd onLoaded");
                showMsg("banner加载成功", isDebugMode);
                btn_closed.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                logD("onAdClicked");
                mBannerAdapter.onAdsResult(11, "bannerAd onAdClicked");
                showMsg("banner被点击", isDebugMode);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        mBannerAdView.loadAd(mBannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    private AdSize getAdSize() {
        return AdSize.BANNER_HEIGHT_50;
    }

    /**
     * Hides rather than removes the container, so the ad view stays attached and initBanner can
     * show it again. Nothing happens when no banner exists or it is already hidden.
     */
    public void CloseBanner() {

        if (adContainerView != null) {
            if (adContainerView.getVisibility() == View.VISIBLE) {
                logD("onAdClosed");
                mBannerAdapter.onAdsResult(14, "bannerAd onAdClosed");
                showMsg("banner关闭", isDebugMode);
                adContainerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 打印报错
     */
    protected void logE(String msg, Exception e) {
        if (e == null) {
            PluginHelper.logE(LOG_TAG, msg);
        } else {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    /**
     * 打印Log
     */
    protected void logD(String msg) {
        // Exceptions thrown by the logger are caught and passed to logE, so they do not propagate
        // into the banner flow.
        try {
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            logE("logD error", e);
        }
    }
}
