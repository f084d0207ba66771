/*
 * Ads through the KMS bridge: AdsBridgeHelper.showAd preloads a rewarded video on the
 * plugin named by adSource and then shows it; every result comes back to Unity as
 * java_XSDKADSMessage with the request's adType and instance id (which needs AdService started).
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsBridgeHelperTest {

    @Test
    public void rewardedVideoResultsReachUnity() {
        Start.launch();
        UnityPlayer.sentMessages().clear();
        AdsBridgeHelper.showAd(request("0"));
        Start.settle();
        AdsBridgeHelper.showAd(request("1"));
        Start.settle();
        String data = ",\"data\":{\"adType\":\"rewardVideo\",\"instanceid\":\"r2\"}}";
        assertEquals(Arrays.asList("{\"code\":36,\"msg\":\"onAdLoaded \"" + data,
                "{\"code\":35,\"msg\":\"onAdsComplete\"" + data,
                "{\"code\":32,\"msg\":\"onAdDismissedFullScreenContent\"" + data), sent("java_XSDKADSMessage"));
    }

    static String request(String extra) {
        return "{\"adType\":\"rewardVideo\",\"adSource\":\"meta\",\"adId\":\"1234567890/reward_placement_02\","
                + "\"extra\":\"" + extra + "\",\"instanceid\":\"r2\"}";
    }

    static List<String> sent(String method) {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) if (m[1].equals(method)) out.add(m[2]);
        return out;
    }
}
