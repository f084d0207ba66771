/*
 * KMS web: OAuthBridgeHelper.ShowWebService and OpenWebLink send the URL to the web view's
 * JS (WEB_NATIVE_SHOW_WEB_SCENE, WEB_NATIVE_OPEN_LINK) and lay the web view over the game, once.
 * A web box shown for another activity moves the view there, and its URL reaches the JS of the
 * view shown, also when the view had no React context yet. (JSON text escapes "/" as "\/".)
 */
package com.brirenex.kms.web;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.view.ViewGroup;

import com.brirenex.kms.web.view.MainView;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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

    @Test
    public void webBoxMovesToAnotherActivityWithItsUrl() throws Exception {
        List<String> events = ReactContext.EMITTED_EVENTS;
        int sent = events.size();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        MainView view = new MainView(first); // not built yet: no React context
        view.showWebBox(second, "https://web.example/box", null, null);
        assertEquals(sent + 1, events.size());
        assertThat(events.get(sent), containsString("\"URL\":\"https:\\/\\/web.example\\/box\""));

        view.showWebBox(first, "https://web.example/back", null, null);
        assertEquals(sent + 2, events.size());
        assertThat(events.get(sent + 1), containsString("\"URL\":\"https:\\/\\/web.example\\/back\""));
        assertEquals(0, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
        assertEquals(ReactRootView.class, ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0).getClass());
    }
}
