/*
 * Rules of the meta ads plugin: showing an interstitial or rewarded video that was never
 * preloaded reports 24 / 33 "not loaded"; a preload without its id reports 24 / 33; a failed load
 * reports 24 / 37, and showing it then reports 22 / 33 and loads again; hiding the banner reports
 * 14 once and showing it again reports 13.
 */
package com.belsalix.xsdk;

import static org.junit.Assert.assertEquals;

import com.belsalix.xsdkhelper.AdsHelper;
import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The expected payloads tie ad type 3 to the interstitial adapter, 7 to the rewarded one and 2 to
 * the banner. Calls go both through AdsHelper.showAds and straight to the ads plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaAdsRulesTest {

    @Test
    public void notLoadedAndFailedAdsReportTheirCodes() {
        Start.launch();
        InterfaceAds ads = AgentManger.getInstance().getAdsPlugin();

        // Nothing has been preloaded yet, so both shows are answered by AdsAdapter itself with
        // codes 24 and 33.
        assertEquals(Arrays.asList(
                "{\"classname\":\"AdsAdapter\",\"code\":24,\"msg\":\"InterstitialAds is not loaded\"}",
                "{\"classname\":\"AdsAdapter\",\"code\":33,\"msg\":\"RewardAds is not loaded\"}"),
                after(() -> {
                    AdsHelper.showAds(3, new Hashtable<>());
                    AdsHelper.showAds(7, new Hashtable<>());
                }));
        // Empty tables carry neither id key, so each adapter reports its id as null and loads
        // nothing.
        assertEquals(Arrays.asList(
                "{\"classname\":\"InterstitialAdapter\",\"code\":24,\"msg\":\"interstitialId is null\"}",
                "{\"classname\":\"RewardVideoAdapter\",\"code\":33,\"msg\":\"rewardId is null\"}"),
                after(() -> {
                    ads.preloadAds(3, new Hashtable<>());
                    ads.preloadAds(7, new Hashtable<>());
                }));

        // An empty placement id fails to load; adInstanceId spares the id derivation.
        assertEquals(Arrays.asList("InterstitialAdapter 24", "RewardVideoAdapter 37"), codes(after(() -> {
            // Only the class and code are compared here; the full failure messages show up in full
            // in the next assertion.
            ads.preloadAds(3, table("interstitialId", "", "adInstanceId", "i1"));
            ads.preloadAds(7, table("rewardVideoId", "", "adInstanceId", "r1"));
        })));
        // Each show after a failed load first reports not loaded (22 and 33), then loads again;
        // the empty id fails once more, giving the last two payloads during settle.
        assertEquals(Arrays.asList(
                "{\"classname\":\"InterstitialAdapter\",\"code\":22,\"msg\":\"InterstitialAds is not load yet\"}",
                "{\"classname\":\"RewardVideoAdapter\",\"code\":33,\"msg\":\"The video advertisement has not been loaded\"}",
                "{\"classname\":\"InterstitialAdapter\",\"code\":24,\"msg\":\"onAdFailedToLoadplacement id is empty\"}",
                "{\"classname\":\"RewardVideoAdapter\",\"code\":37,\"msg\":\"onAdFailedToLoad placement id is empty\"}"),
                after(() -> {
                    AdsHelper.showAds(3, new Hashtable<>());
                    AdsHelper.showAds(7, new Hashtable<>());
                }));

        // Shows the banner first and discards its payloads, so the hides below act on a banner
        // that is showing.
        after(() -> AdsHelper.showAds(2, table("bannerId", "1234567890/banner_placement_01")));
        // Four calls yield only two payloads: the repeated hide and the repeated show each add
        // nothing.
        assertEquals(Arrays.asList("BannerAdapter 14", "BannerAdapter 13"), codes(after(() -> {
            ads.hideAds("banner");
            ads.hideAds("banner");
            AdsHelper.showAds(2, table("bannerId", "1234567890/banner_placement_01"));
            AdsHelper.showAds(2, table("bannerId", "1234567890/banner_placement_01"));
        })));
    }

    /**
     * Builds a table from alternating key and value arguments, so table("a", "1", "b", "2") gives
     * {a=1, b=2}; an odd count throws on the last key.
     */
    private static Hashtable<String, String> table(String... kv) {
        Hashtable<String, String> t = new Hashtable<>();
        for (int i = 0; i < kv.length; i += 2) t.put(kv[i], kv[i + 1]);
        return t;
    }

    /** The java_XSdkMessage payloads sent to Unity while the calls and the work they start run. */
    private static List<String> after(Runnable calls) {
        // Cleared first so that only payloads from these calls count; the settle collects
        // callbacks such as load failures that arrive later.
        UnityPlayer.sentMessages().clear();
        calls.run();
        Start.settle();
        List<String> out = new ArrayList<>();
        // m[1] is the Unity method name and m[2] the payload; messages sent to other methods are
        // dropped.
        for (String[] m : UnityPlayer.sentMessages()) if (m[1].equals("java_XSdkMessage")) out.add(m[2]);
        return out;
    }

    private static List<String> codes(List<String> payloads) {
        List<String> out = new ArrayList<>();
        // The regex needs classname to be followed directly by code, so
        // {"classname":"BannerAdapter","code":14,...} becomes "BannerAdapter 14"; a payload that
        // does not match is kept whole.
        for (String p : payloads) out.add(p.replaceAll(".*\"classname\":\"(\\w+)\",\"code\":(\\d+).*", "$1 $2"));
        return out;
    }
}
