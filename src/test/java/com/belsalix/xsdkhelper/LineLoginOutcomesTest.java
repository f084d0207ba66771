/*
 * Login outcomes of the LINE plugin: a cancelled login reports 6, a failed one (an error,
 * or no result at all) reports 5, results of other requests are ignored, and neither a cancel nor
 * a failure clears the user of an earlier successful login; a failure's error reaches Unity.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LineLoginOutcomesTest {

    @Test
    public void cancelAndFailureAreReported() throws Exception {
        Activity game = Start.launch();
        Start.run("result 6789 -1 {\"accessToken\":\"tok\",\"userId\":\"U1\"}");
        Start.settle();
        UnityPlayer.sentMessages().clear();
        Start.run("result 6789 0");
        Start.run("result 6789 -1 {\"error\":\"network down\"}");
        shadowOf(game).callOnActivityResult(6789, 0, null);
        Start.run("result 6790 -1 {\"accessToken\":\"other\",\"userId\":\"U2\"}");
        Start.settle();
        assertEquals(Arrays.asList("UserAdapter 6", "UserAdapter 5", "UserAdapter 5"), AdsHelperTest.results());
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[2].contains("network down")));
        assertEquals("U1", UserPluginHelper.getUserId());
        assertEquals("tok", UserPluginHelper.getAccessToken());
    }
}
