/*
 * Rules of the notice choice: a valid maintenance entry is shown before any notice; entries
 * outside their start/end window or without readable times are left out; when no entry is valid
 * nothing is shown and Unity hears isSuccess false.
 */
package com.brirenex.kms.appmanager;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import com.brirenex.kms.Steps;
import com.brirenex.kms.core.CoreWrapper;
import com.game.kqtj.th.start.Start;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NoticeChoiceTest {
    private static final String SHOW = "com.brirenex.kms.bridge.AppManagerBridgeHelper.DoShowNoticeView []";
    private static final long HOUR = 3600000L;
    private volatile String manifest;

    /** An entry with this id, valid from start to end hours from now. */
    private static String entry(String id, long start, long end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        return "{\"id\":\"" + id + "\",\"startTime\":\"" + f.format(new Date(now + start * HOUR))
                + "\",\"endTime\":\"" + f.format(new Date(now + end * HOUR)) + "\"}";
    }

    @Test
    public void maintenanceFirstAndOnlyValidEntries() throws Exception {
        HttpServer server = Steps.serve(() -> manifest.getBytes(StandardCharsets.UTF_8));
        try {
            Start.launch();
            step("js AppManagerReactJavaModule.initSuccessed [true]");
            CoreWrapper.getModuleParams("appManager").put("noticeUrl", Steps.url(server) + "/notice.json");

            manifest = "{\"maintain\":[" + entry("m-old", -48, -24) + "," + entry("m-now", -1, 1) + "],\"notice\":[" + entry("n-now", -1, 1) + "]}";
            assertThat(step(SHOW), containsString("\"id\":\"m-now\""));

            manifest = "{\"maintain\":[" + entry("m-later", 24, 48) + "],\"notice\":[{\"id\":\"n-untimed\"},"
                    + entry("n-old", -48, -24) + "," + entry("n-now", -1, 1) + "]}";
            assertThat(step(SHOW), containsString("\"id\":\"n-now\""));

            manifest = "{\"maintain\":[" + entry("m-old", -48, -24) + "],\"notice\":[" + entry("n-old", -48, -24) + "]}";
            String out = step(SHOW);
            assertThat(out, not(containsString("NOTICE_NATIVE_TIP_SHOW")));
            assertThat(out, containsString("GameManager java_KMSAPPMessage {\"isSuccess\":false,\"code\":1,\"msg\":\"onNoticeInfoCallBack\"}"));
        } finally {
            server.stop(0);
        }
    }
}
