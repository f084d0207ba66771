/*
 * Share: after MobInit, a valid MobShare request opens the system share chooser through
 * the share plugin (titled with the platform, the link with its quote and hashtag as text), and
 * the chooser's result comes back to Unity as classname "Mob"; ShareHelper.share takes the same
 * way with a text share.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belsalix.xsdkhelper.ShareHelper;
import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class MobBridgeHelperTest {

    @Test
    public void validShareOpensTheChooser() throws Exception {
        Activity game = Start.launch();
        MobBridgeHelper.MobInit();
        MobBridgeHelper.MobShare("{\"sharePlatform\":\"facebook\",\"shareType\":\"3\",\"url\":\"https://example.com/p\","
                + "\"quote\":\"come\",\"hashTag\":\"#game\"}");
        ShadowActivity.IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("facebook", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("come\nhttps://example.com/p\n#game", send.getStringExtra(Intent.EXTRA_TEXT));

        UnityPlayer.sentMessages().clear();
        Start.run("result " + chooser.requestCode + " -1");
        Start.settle();
        assertTrue(AdsBridgeHelperTest.sent("java_XSdkMessage").contains("{\"classname\":\"Mob\",\"code\":0,\"msg\":\"share success\"}"));

        Hashtable<String, String> text = new Hashtable<>();
        text.put("sharePlatform", "line");
        text.put("shareType", "1");
        text.put("text", "hello");
        ShareHelper.share(text);
        Intent again = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("hello", again.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
