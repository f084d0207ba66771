/*
 * Rules of ad requests through the KMS bridge: an empty adType or adId, or an adSource
 * with no plugin behind it, is answered at once with its code and reason; showing a video that
 * was never loaded only shows a toast.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsBridgeRulesTest {

    @Test
    public void badRequestsAreAnsweredWithTheirReason() {
        Start.launch();
        UnityPlayer.sentMessages().clear();
        AdsBridgeHelper.showAd("{\"adType\":\"\",\"adSource\":\"meta\"}");
        AdsBridgeHelper.showAd("{\"adType\":\"banner\",\"adSource\":\"meta\",\"adId\":\"\",\"extra\":\"0\",\"instanceid\":\"b1\"}");
        AdsBridgeHelper.showAd("{\"adType\":\"rewardVideo\",\"adSource\":\"nosuch\",\"adId\":\"x\",\"extra\":\"0\",\"instanceid\":\"\"}");
        Start.settle();
        assertEquals(Arrays.asList(
                "{\"code\":1,\"msg\":\"adType is null\",\"data\":{\"adType\":\"\",\"instanceid\":\"unknown\"}}",
                "{\"code\":1,\"msg\":\"adId is null\",\"data\":{\"adType\":\"banner\",\"instanceid\":\"b1\"}}",
                "{\"code\":33,\"msg\":\"AdPlugin initFailed\",\"data\":{\"adType\":\"rewardVideo\",\"instanceid\":\"rewardVideo\"}}"),
                AdsBridgeHelperTest.sent("java_XSDKADSMessage"));

        UnityPlayer.sentMessages().clear();
        AdsBridgeHelper.showAd("{\"adType\":\"interstitial\",\"adSource\":\"meta\",\"adId\":\"x\",\"extra\":\"1\",\"instanceid\":\"\"}");
        Start.settle();
        assertEquals("请先加载视频广告", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), AdsBridgeHelperTest.sent("java_XSDKADSMessage"));
    }
}
