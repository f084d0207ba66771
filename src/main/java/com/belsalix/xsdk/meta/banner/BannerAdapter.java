/*
 * Adapts a banner ad to the InterfaceAds plugin contract. showAds passes the host Activity, this
 * adapter and the info table to the shared BannerWrapper, and hideAds asks the wrapper to hide the
 * banner. The wrapper reports ad events back through onAdsResult, which forwards them to
 * AdsWrapper with this adapter as the source. setDebugMode only takes effect when showAds runs, so
 * it must be called first.
 */
package com.belsalix.xsdk.meta.banner;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;


public class BannerAdapter implements InterfaceAds {

    BannerAdapter mInstance;
    Activity mActivity;
    String strInstanceId;
    int bannerPosition = 0;
    boolean isDebug = false;
    String strBannerId;

    public BannerAdapter(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        mActivity = (Activity) context;
        mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());

    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

    }

    @Override
    public void showAds(int adsType) {

    }

    @Override
    public void showAds(final int adsType, Hashtable<String, String> info) {
        // The adsType argument is ignored. Once the wrapper has built a banner, later calls only make
        // it visible again.
        BannerWrapper.getInstance().initBanner(mActivity, this, info,isDebug);
    }

    @Override
    public void setId(String adInstanceID) {
        strInstanceId = adInstanceID;

    }

    @Override
    public String getId() {
        return strInstanceId;
    }

    @Override
    public void hideAds() {
        BannerWrapper.getInstance().CloseBanner();
    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getPluginName() {
        return null;
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        // Matches by name only, against all public methods including inherited ones, so names such
        // as toString also return true.
        Method[] methodList = BannerAdapter.class.getMethods();
        for (Method m : methodList) {
            if (m.getName().equals(funcName)) {
                return true;
            }
        }
        return false;
    }

    //关于广告的回调
    public void onAdsResult(int nCode, String strMsg) {
        AdsWrapper.onAdsResult(this, nCode, strMsg);
    }

    @Override
    public void preloadAds(int adsType, Hashtable<String, String> info) {
        
    }
    @Override
    public void hideAds(String instanceId) {

    }

    @Override
    public void destroyAds() {
    }

}
