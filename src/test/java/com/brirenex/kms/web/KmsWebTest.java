/*
 * Job 19, KMS web: OAuthBridgeHelper.ShowWebService and OpenWebLink send the URL to the web view's
 * JS (WEB_NATIVE_SHOW_WEB_SCENE, WEB_NATIVE_OPEN_LINK) and lay the web view over the game, once.
 * (JSON text escapes "/" as "\/".)
 */
package com.brirenex.kms.web;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KmsWebTest {
    private static final String H = "com.brirenex.kms.bridge.OAuthBridgeHelper.";

    @Test
    public void webSceneAndLinkReachJs() throws Exception {
        Activity game = Start.launch();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();

        assertThat(step(H + "ShowWebService [\"https://web.example/news\"]"),
                containsString("JS event WEB_NATIVE_SHOW_WEB_SCENE {\"URL\":\"https:\\/\\/web.example\\/news\"}"));
        assertEquals(views + 1, content.getChildCount());
        assertEquals(ReactRootView.class, content.getChildAt(views).getClass());
        assertThat(step(H + "OpenWebLink [\"https://web.example/link\"]"),
                containsString("JS event WEB_NATIVE_OPEN_LINK {\"URL\":\"https:\\/\\/web.example\\/link\"}"));
        assertEquals(views + 1, content.getChildCount());
    }
}
