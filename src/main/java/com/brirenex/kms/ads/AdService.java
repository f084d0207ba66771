/*
 * Sends ad requests, given as JSON strings, to the ad plugin that AgentManger returns for the
 * request's adSource, and passes results back to the caller's AdCallback. showAd parses a request,
 * registers the callback under an instance id and dispatches by adType. Load calls keep the plugin
 * in fields so that a later show call, with extra other than "0", can reuse it. Plugin results
 * come in through the XsdkAdCallback registered by initAdService and arrive in onVideoResult,
 * which finds the callback by the plugin's id. One shared instance holds all of this state, so a
 * newer request under the same instance id replaces the older callback.
 */
package com.brirenex.kms.ads;

import android.app.Activity;
import android.widget.Toast;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdService {

    static AdService mAdsService;
    /**
     * Callbacks are keyed by instance id, or by "unknown". Entries are overwritten but never
     * removed, so the latest callback registered for an id receives every later result for that
     * id.
     */
    HashMap<String, AdCallback> hashCallBack = new HashMap<>();
    /**
     * Written by loadInterstitialVideo and read back straight away in the same call;
     * showInterstitial uses mInterAds rather than this map.
     */
    HashMap<String, InterfaceAds> interAds = new HashMap<>();
    /**
     * Written by loadRewardVideo and read back straight away in the same call; showRewardVideo
     * uses mVideoAds rather than this map.
     */
    HashMap<String, InterfaceAds> hashAds = new HashMap<>();

    /**
     * Overwritten by every showAd call that gets past reading adType, so later load and show calls
     * ask AgentManger for the source named in the most recent request. "Admob" only applies before
     * the first request.
     */
    String adSource = "Admob";
    /**
     * Passed to setDebugMode on each plugin before it is used; nothing in this class sets it to
     * anything but false.
     */
    boolean isDebug = false;

    public static AdService getInstance() {
        if (mAdsService == null) {
            mAdsService = new AdService();
        }
        return mAdsService;
    }

    /**
     * The activity is not used; the only effect is registering the plugin result callback.
     */
    public void initAdService(Activity activity) {
        initXsdkAdCallback();
    }

    public void initXsdkAdCallback() {
//    注册Xsdk广告回调
        PluginWrapper.addCallback(new XsdkAdCallback());
    }


    /**
     * Expects a JSON object with the string fields adType, adSource, adId, extra and instanceid.
     * getString throws if a field is missing; the catch below then files the callback under
     * "unknown" and tells it state 1 with the parse error. Example:
     * {"adType":"rewardVideo","adSource":"Admob","adId":"x","extra":"0","instanceid":""} registers
     * the callback under "rewardVideo" and preloads.
     */
    public void showAd(Activity activity, String adjson, AdCallback adCallback) {
        System.out.println("java: adjson" + adjson);
        try {
            JSONObject jsonObj = new JSONObject(adjson);
            String adType = jsonObj.getString("adType");
            adSource = jsonObj.getString("adSource");


            // With an empty adType there is no instance id yet, so the callback is filed under
            // "unknown" and is told state 1 at once.
            if (adType.equals("")) {
                System.out.println("java: adType is null");
                hashCallBack.put("unknown", adCallback);
                onVideoResult("unknown", 1, "adType is null");
                return;
            }

            String adId = jsonObj.getString("adId");
            String extra = jsonObj.getString("extra");
            String instanceid = jsonObj.getString("instanceid");
            // Because the id falls back to adType, requests of the same type that have no instance
            // id share one callback slot.
            if (instanceid.equals("")) {
                instanceid = adType;
            }
            // The callback is registered before the adId check so that the failure below can reach
            // it.
            hashCallBack.put(instanceid, adCallback);

            if (adId.equals("")) {
                onVideoResult(instanceid, 1, "adId is null");
                return;
            }

            // extra picks the action. For interstitial and rewardVideo, "0" preloads and any other
            // value shows the plugin loaded earlier. For banner, extra is passed on as the
            // position or close flag. Splash ignores it. An unknown type does nothing and the
            // callback gets no result.
            switch (adType) {
                case "interstitial": {
                    if (extra.equals("0")) {
                        loadInterstitialVideo(activity, adId, instanceid);
                    } else {
                        showInterstitial(activity, adId, instanceid);
                    }
                    break;
                }
                case "splash":
                    showSplash(activity, adId, instanceid);
                    break;
                case "rewardVideo": {
                    if (extra.equals("0")) {
                        loadRewardVideo(activity, adId, instanceid);
                    } else {
                        showRewardVideo(activity, adId, instanceid);
                    }
                    break;
                }
                case "banner": {
                    showBanner(activity, adId, extra, instanceid);
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            hashCallBack.put("unknown", adCallback);
            onVideoResult("unknown", 1, e.getMessage());
        }

    }

    // 显示横幅广告
    private void showBanner(Activity activity, String bannerCode, String extra, String instanceid) {

        // extra "2" hides the banner instead of showing one. Otherwise "1" sets bannerposition to
        // 1 and any other value sets it to 0.
        if (extra.equals("2")) {
            closeBanner(activity, bannerCode, instanceid);
            return;
        }
        // Kept in the field so closeBanner can later hide through the same plugin. If the plugin
        // is null, nothing is shown and no result is reported.
        mBannerAds = AgentManger.getInstance().getAdsPlugin(adSource);
        if (mBannerAds != null) {
//      设置开启Debug模式
            mBannerAds.setDebugMode(isDebug);

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("bannerId", bannerCode);
            // When called from showAd the id is never empty, because it falls back to adType.
            if ( !instanceid.equals(""))
                params.put("instanceId",instanceid);

            if(extra.equals("1")){
                params.put("bannerposition", "1");
            }else{
                params.put("bannerposition","0");
            }
//      横幅广告类型 = 2
            mBannerAds.showAds(2, params);

        }

    }

    // 预加载插屏
    private void loadInterstitialVideo(Activity activity, String interCode, String instanceid) {

        // Kept in mInterAds for a later show call. The show call does not look in interAds, so it
        // uses whichever interstitial plugin was loaded most recently.
        mInterAds = AgentManger.getInstance().getAdsPlugin(adSource);

        if (mInterAds != null) {
//      设置开启Debug模式
            mInterAds.setDebugMode(isDebug);

            interAds.put(instanceid, mInterAds);

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("interstitialId", interCode);
            if ( !instanceid.equals(""))
                params.put("instanceId",instanceid);

//      插屏广告类型 = 3
            interAds.get(instanceid).preloadAds(3, params);
        } else {
            System.out.println("java: mInterAds == null");
            // State 33 tells the caller that no plugin could be obtained for adSource.
            onVideoResult(instanceid, 33, "AdPlugin initFailed");
        }

    }

    // 显示插屏
    InterfaceAds mInterAds;

    private void showInterstitial(Activity activity, String interCode, String instanceid) {

        // Needs an earlier loadInterstitialVideo. Without one, only a toast appears and the
        // callback gets no result.
        if (mInterAds != null) {
//     设置开启Debug模式
            mInterAds.setDebugMode(isDebug);

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("interstitialId", interCode);
            if ( !instanceid.equals(""))
                params.put("instanceId",instanceid);

//      插屏广告类型 = 3
            mInterAds.showAds(3, params);
        } else {
            Toast.makeText(activity, "请先加载视频广告", Toast.LENGTH_SHORT).show();
        }
    }

    //  显示开屏广告
    private void showSplash(Activity activity, String splashCode, String instanceid) {

        // Splash ads are shown directly, with no preload step; a null plugin is ignored without
        // any report.
        InterfaceAds splashAds = AgentManger.getInstance().getAdsPlugin(adSource);

        if (splashAds != null) {
//      设置开启Debug模式
            splashAds.setDebugMode(isDebug);

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("splashId", splashCode);
            if ( !instanceid.equals(""))
                params.put("instanceId",instanceid);

//      开屏广告类型 = 1
            splashAds.showAds(1, params);
        }
    }


    // 预加载视频广告
    InterfaceAds mVideoAds;

    private void loadRewardVideo(Activity activity, String videoCode, String instanceid) {

        // Kept in mVideoAds so that showRewardVideo uses the plugin from the most recent load,
        // whatever its instance id.
        mVideoAds = AgentManger.getInstance().getAdsPlugin(adSource);

        if (mVideoAds != null) {
//      设置开启Debug模式
            mVideoAds.setDebugMode(isDebug);

            hashAds.put(instanceid, mVideoAds);

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("rewardVideoId", videoCode);
            if ( !instanceid.equals(""))
                params.put("instanceId",instanceid);

//      激励视频广告类型 = 7
            hashAds.get(instanceid).preloadAds(7, params);

        } else {
            System.out.println("java: mVideoAds == null");
            onVideoResult(instanceid, 33, "AdPlugin initFailed");
        }

    }

    InterfaceAds mBannerAds;

    /**
     * Hides through the plugin from the most recent showBanner call, passing the instance id;
     * bannerCode is not used.
     */
    private void closeBanner(Activity activity, String bannerCode, String instanceid) {

        if (mBannerAds != null) {
            mBannerAds.hideAds(instanceid);
        }
    }

    private void showRewardVideo(Activity activity, String videoCode, String instanceid) {

        // Needs an earlier loadRewardVideo. Without one, only a toast appears and the callback
        // gets no result.
        if (mVideoAds != null) {
//      设置开启Debug模式
            mVideoAds.setDebugMode(isDebug);

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("rewardVideoId", videoCode);
            if ( !instanceid.equals(""))
                params.put("instanceId",instanceid);

//      激励视频广告类型 = 7
            mVideoAds.showAds(7, params);
        } else {
            Toast.makeText(activity, "请先加载视频广告", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Results for an id with no registered callback are dropped. The callback stays registered, so
     * later results for the same id, such as show results after a preload, also reach it.
     */
    public void onVideoResult(String id, int stateCode, String msg) {
        if (hashCallBack.get(id) != null) {
            hashCallBack.get(id).onVideoResult(id, stateCode, msg);
        }
    }

}
