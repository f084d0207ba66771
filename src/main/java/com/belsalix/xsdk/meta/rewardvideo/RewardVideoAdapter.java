/*
 * Adapts the host's ads plugin interface to one rewarded video placement handled by the
 * RewardVideoWrapper singleton. preloadAds checks the info table for a rewardVideoId key, then
 * hands the activity, this adapter and the table to the wrapper. The wrapper loads the ad and
 * reports each event back through onAdsResult to AdsWrapper. showAds with a type and table asks
 * the wrapper to play what it has loaded, so preloadAds must run first. Most other interface
 * methods are empty or return null.
 */
package com.belsalix.xsdk.meta.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class RewardVideoAdapter implements InterfaceAds {
    Activity mActivity;
    RewardVideoAdapter mInstance;
    boolean isDebug = false;

    String strInstanceId = "0";

    /**
     * The context must be an Activity or the cast fails. The developer info fetched here goes to
     * configDeveloperInfo, whose body is empty.
     */
    public RewardVideoAdapter(Context context) {
        mActivity = (Activity) context;
        mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    /**
     * 将结果交给 AdsWrapper
     *
     * @param ret 错误码
     * @param msg 结果描述
     */
    public void onAdsResult(int ret, String msg) {
        AdsWrapper.onAdsResult(mInstance, ret, msg);
    }

    @Override
    public void showAds(int type, Hashtable<String, String> info) {
        RewardVideoWrapper.getInstance().showReward();
    }

    @Override
    public void setId(String id) {
        strInstanceId = id;
    }

    @Override
    public String getId() {
        return strInstanceId;
    }




    @Override
    public void preloadAds(int type, Hashtable<String, String> info) {

        // A missing rewardVideoId key stops the load and reports code 33. Only the key's presence
        // is checked, not its value.
        if (!info.containsKey("rewardVideoId")){
            onAdsResult(33, "rewardId is null");
            return;

        }
        // The wrapper copies the debug flag only at init, so setDebugMode must be called before
        // preloadAds to take effect.
        if(isDebug)
            RewardVideoWrapper.getInstance().initRewardSDK(mActivity,mInstance,info,true);
        else RewardVideoWrapper.getInstance().initRewardSDK(mActivity,mInstance,info,false);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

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
    public void hideAds() {

    }

    @Override
    public void hideAds(String id) {

    }

    @Override
    public void destroyAds() {

    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public void showAds(int type) {

    }
    /**
     * Returns true when any public method of this class, inherited ones included, has the given
     * name. Parameters are not compared, so every overload of a name counts as one match.
     */
    @Override
    public boolean isSupportFunction(String methodName) {
        boolean ret = false;
        Method[] ms = RewardVideoAdapter.class.getMethods();
        for (Method m : ms) {
            if (m.getName().equals(methodName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
