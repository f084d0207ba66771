/*
 * Validation rules of MobBridgeHelper.MobShare: each bad request goes to Unity as
 * classname "Mob" code 10 with its own message, and opens nothing; malformed JSON sends nothing.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs every invalid share request through one launched game and checks both what Unity hears and
 * that no share screen opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MobShareValidationTest {

    @Test
    public void eachFailureHasItsMessage() {
        // The returned activity is kept so its started intents can be checked once all requests
        // have run.
        Activity game = Start.launch();
        // Each row pairs a request with the message Unity must get: a missing key and then an
        // empty value for sharePlatform and shareType, the same pair for each share type's own
        // field, and finally the unrecognized type 4.
        String[][] cases = {
                {"{\"shareType\":\"1\"}", "Json no [sharePlatform]"},
                {"{\"sharePlatform\":\"fb\"}", "Json no [shareType]"},
                {"{\"sharePlatform\":\"\",\"shareType\":\"1\"}", "sharePlatform is null"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"\"}", "shareType is null"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"1\"}", "shareType is 3, Json no [text]"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"1\",\"text\":\"\"}", "shareType is 3, but [text] is null"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"2\"}", "shareType is 1, Json no [imagePaths]"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"2\",\"imagePaths\":\"\"}", "shareType is 1, but [imagePaths] is null"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"3\"}", "shareType is 2, Json no [url]"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"3\",\"url\":\"\"}", "shareType is 2, but [url] is null"},
                {"{\"sharePlatform\":\"fb\",\"shareType\":\"4\"}", "shareType is unrecognizable : 4"},
        };
        // Messages sent during launch are cleared so only this loop's answers are compared.
        UnityPlayer.sentMessages().clear();
        List<String> expected = new ArrayList<>();
        for (String[] c : cases) {
            MobBridgeHelper.MobShare(c[0]);
            // Expected entries are built in call order, so the list comparison also checks that
            // answers arrive in request order.
            expected.add("{\"classname\":\"Mob\",\"code\":10,\"msg\":\"" + c[1] + "\"}");
        }
        // No expected entry is added here, so any message from malformed JSON would make the
        // comparison fail.
        MobBridgeHelper.MobShare("not json");
        Start.settle();
        assertEquals(expected, AdsBridgeHelperTest.sent("java_XSdkMessage"));
        // None of the twelve requests may start an activity such as the share chooser.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
