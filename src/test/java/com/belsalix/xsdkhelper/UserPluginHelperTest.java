/*
 * LINE login: UserPluginHelper.login opens LINE's login with the configured channel under
 * request code 6789; a successful result reports 2 to Unity and gives the user id and token.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/**
 * Runs under Robolectric, where started activities are recorded, not opened.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPluginHelperTest {

    @Test
    public void lineLoginSucceeds() throws Exception {
        Activity game = Start.launch();
        UnityPlayer.sentMessages().clear();
        // Login starts LINE's login activity for a result, and the shadow hands back that request.
        UserPluginHelper.login();
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        // The request code 6789 is the one the later result must carry to count as a login.
        assertEquals(6789, asked.requestCode);
        assertEquals("com.linecorp.linesdk.auth.LOGIN", asked.intent.getAction());
        // The channel id comes from the game's configuration and is passed as the channelId extra.
        assertEquals("line-channel-id", asked.intent.getStringExtra("channelId"));

        // The runner delivers an activity result for request 6789 with code -1
        // (Activity.RESULT_OK) and this JSON data.
        Start.run("result 6789 -1 {\"accessToken\":\"tok\",\"userId\":\"U1\"}");
        Start.settle();
        // The only report is code 2, and the id and token come from the result's JSON.
        assertEquals(Collections.singletonList("UserAdapter 2"), AdsHelperTest.results());
        assertEquals("U1", UserPluginHelper.getUserId());
        assertEquals("tok", UserPluginHelper.getAccessToken());
    }
}
