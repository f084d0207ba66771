/*
 * KMS notice: AppManagerBridgeHelper.DoShowNoticeView reads the notice manifest from the
 * appManager params' noticeUrl (here a loopback server), shows the valid notice to the notice
 * screen's JS (NOTICE_NATIVE_TIP_SHOW) over the game and tells Unity (java_KMSAPPMessage); the
 * screen's noticeConfirm tells Unity again. Shown for another activity, the notice view moves
 * there, its old React instance destroyed and one lifecycle listener left.
 */
package com.brirenex.kms.appmanager;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.view.ViewGroup;

import com.brirenex.kms.Steps;
import com.brirenex.kms.appmanager.view.AppManagerView;
import com.brirenex.kms.core.CoreWrapper;
import com.game.kqtj.th.start.Start;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs under Robolectric with a real loopback HTTP server, which is started before Start.launch
 * and stopped in finally.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Unity target and method prefix of every app-manager message checked below.
     */
    private static final String APP = "GameManager java_KMSAPPMessage ";

    @Test
    public void noticeShownAndConfirmed() throws Exception {
        // The same pattern the notice times use. Both sides format in the default time zone, so
        // the window stays around now.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis(), day = 86400000L;
        // The window is now minus one day to now plus one day, so the single notice is valid
        // whenever the test runs.
        String manifest = "{\"maintain\":[],\"notice\":[{\"title\":\"Hello\",\"content\":\"New event\",\"startTime\":\""
                + f.format(new Date(now - day)) + "\",\"endTime\":\"" + f.format(new Date(now + day)) + "\"}]}";
        // The server answers every request with this manifest, whatever path is asked.
        HttpServer server = Steps.serve(() -> manifest.getBytes(StandardCharsets.UTF_8));
        try {
            Activity game = Start.launch();
            ViewGroup content = game.findViewById(android.R.id.content);
            // Children of the content view before the notice, so the check can tell that exactly
            // one view was added over the game.
            int views = content.getChildCount();
            // Marks the screen's JS as initialised before the notice is asked for.
            step("js AppManagerReactJavaModule.initSuccessed [true]");
            // Points the notice read at the loopback server by putting noticeUrl into the
            // appManager params returned by CoreWrapper.
            CoreWrapper.getModuleParams("appManager").put("noticeUrl", Steps.url(server) + "/notice.json");

            // step returns everything printed while the call runs and settles: the JS event, its
            // payload and the Unity message.
            String out = step("com.brirenex.kms.bridge.AppManagerBridgeHelper.DoShowNoticeView []");
            assertThat(out, containsString("JS event NOTICE_NATIVE_TIP_SHOW {"));
            assertThat(out, containsString("\"title\":\"Hello\""));
            assertThat(out, containsString("\"content\":\"New event\""));
            assertThat(out, containsString(APP + "{\"isSuccess\":true,\"code\":1,\"msg\":\"onNoticeInfoCallBack\"}"));
            // The notice view is added on top of the game's existing content.
            assertEquals(views + 1, content.getChildCount());
            assertThat(step("js AppManagerReactJavaModule.noticeConfirm []"),
                    containsString(APP + "{\"isSuccess\":true,\"code\":1,\"msg\":\"onNoticeConfirmCallback\"}"));
        } finally {
            // Stops at once, even after a failed assertion, so no server thread outlives the test.
            server.stop(0);
        }
    }

    @Test
    public void noticeViewMovesToAnotherActivity() throws Exception {
        // A plain activity, not the game, because moveView shows the view on two bare activities.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        AppManagerView view = new AppManagerView(first);
        view.initAppManagerView(first);
        // moveView runs the assertions: the view leaves first, React is rebuilt on the second
        // activity, the listener count is unchanged and the old instance is destroyed.
        Steps.moveView(view, first, AppManagerView::showAppManagerView);
    }
}
