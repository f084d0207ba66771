/*
 * Ads through the xsdk helpers: a banner, a preloaded interstitial and a preloaded rewarded
 * video on the meta plugin each report their result codes to Unity through EyouCallback
 * (java_XSdkMessage); the age dialog opens and closes on a button; the consent choice is stored.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.belsalix.xsdk.meta.AdsWrapper;
import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs on Robolectric, so dialogs, views and shared preferences are the shadows' in-memory
 * versions.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {

    @Test
    public void adsReportEachResultToUnity() {
        Activity game = Start.launch();
        // Cleared so that results() sees only the ad reports from this test.
        UnityPlayer.sentMessages().clear();

        // Type 2 with a bannerId shows a banner, which must be attached to the game screen and
        // visible.
        AdsHelper.showAds(2, table("bannerId", "1234567890/banner_placement_01"));
        // Settles queued work so the banner's view and reports exist before they are checked.
        Start.settle();
        View banner = game.findViewById(com.belsalix.xsdk.meta.banner.R.id.banner_view);
        assertNotNull("banner attached to the game screen", banner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Interstitial (3) and rewarded video (7) are preloaded with their ids, so each later
        // showAds gets an empty table.
        AgentMangerHelper.getAdsPlugin().preloadAds(3, table("interstitialId", "1234567890/inter_placement_01"));
        Start.settle();
        AdsHelper.showAds(3, new Hashtable<>());
        Start.settle();
        AgentMangerHelper.getAdsPlugin().preloadAds(7, table("rewardVideoId", "1234567890/reward_placement_01"));
        Start.settle();
        AdsHelper.showAds(7, new Hashtable<>());
        Start.settle();
        // A list, not a set: the order of reports is checked, and so is the repeat of
        // InterstitialAdapter 25. The banner gives one report, the interstitial four and the
        // rewarded video three.
        assertEquals(Arrays.asList("BannerAdapter 10", "InterstitialAdapter 25", "InterstitialAdapter 20",
                "InterstitialAdapter 23", "InterstitialAdapter 25", "RewardVideoAdapter 36",
                "RewardVideoAdapter 35", "RewardVideoAdapter 32"), results());

        AdsWrapper.getInstance().buildDialog(game);
        // The age dialog is taken as the latest dialog shown.
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age.isShowing());
        // Clicking btn_older must close the dialog.
        age.findViewById(com.belsalix.xsdk.meta.R.id.btn_older).performClick();
        assertFalse(age.isShowing());

        // The arguments (1, 0) must end up as Child_Directed 1 and Under_Age 0, with Agreed_Admob
        // true. The -1 defaults make a missing key fail the check.
        AdsWrapper.getInstance().setRequestConfiguration(1, 0);
        SharedPreferences prefs = game.getSharedPreferences("ADMOB_SHARED_PROPERTIES", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("Agreed_Admob", false));
        assertEquals(1, prefs.getInt("Child_Directed", -1));
        assertEquals(0, prefs.getInt("Under_Age", -1));
    }

    /**
     * Builds a table from alternating keys and values, for example ("a","1","b","2") gives {a=1,
     * b=2}. An odd count throws at kv[i + 1]. Other tests reuse this helper.
     */
    static Hashtable<String, String> table(String... kv) {
        Hashtable<String, String> t = new Hashtable<>();
        for (int i = 0; i < kv.length; i += 2) t.put(kv[i], kv[i + 1]);
        return t;
    }

    /** "classname code" of every java_XSdkMessage since the last clear. */
    static List<String> results() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) {
            // The regex keeps only classname and code: {"classname":"BannerAdapter","code":10,...}
            // becomes "BannerAdapter 10". A payload that does not match is kept whole.
            if (m[1].equals("java_XSdkMessage")) out.add(m[2].replaceAll(".*\"classname\":\"(\\w+)\",\"code\":(\\d+).*", "$1 $2"));
        }
        return out;
    }
}
