/*
 * Adapts a full-screen interstitial ad to the InterfaceAds plugin contract. preloadAds checks for
 * an interstitialId, then hands the activity, this adapter, the info table and the debug flag to
 * the shared InterstitialWrapper, which loads the ad. showAds then asks the wrapper to display it.
 * Events come back through onAdsResult, which passes them to AdsWrapper.
 */
package com.belsalix.xsdk.meta.interstitial;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class InterstitialAdapter implements InterfaceAds {

    InterstitialAdapter mInstance;
    Activity mActivity;
    boolean isDebug = false;

    public InterstitialAdapter(Context context) {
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
        // The adsType and info arguments are ignored. Only an ad loaded after preloadAds can be shown.
        InterstitialWrapper.getInstance().showInterstitial();
    }

    String strInstanceId = "0";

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
        // Matches by name only against all public methods, inherited ones included, so toString
        // also returns true.
        Method[] methodList = InterstitialAdapter.class.getMethods();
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
        // A missing interstitialId reports 24, the same code used for a failed load, and nothing
        // is loaded.
        if (!info.containsKey("interstitialId")) {
            onAdsResult(24, "interstitialId is null");
            return;
        }
        InterstitialWrapper.getInstance().initInterSDK(mActivity,mInstance,info,isDebug);
    }
    @Override
    public void hideAds(String instanceId) {

    }

    @Override
    public void destroyAds() {
    }

}
