/*
 * App manager service as the game calls it (its callback is the runner's printing proxy,
 * as Unity's AndroidJavaProxy): checkUpdate asks the JS screen and its onCheckedUpdate answer
 * reaches the callback; downloadWithInstall fetches a file from a loopback server, reports progress
 * then the path to the callback it is given, and starts the package installer on it; the net-speed
 * watch reports each second until stopped; version, channel, params and KMS config are read.
 */
package com.brirenex.kms.appmanager;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirenex.kms.Steps;
import com.brirenex.kms.core.CoreWrapper;
import com.game.kqtj.th.start.Start;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerServiceTest {
    private static final String S = "com.brirenex.kms.appmanager.AppManagerService.getInstance().";
    private static final String JS = "js AppManagerReactJavaModule.";

    @Test
    public void updateDownloadSpeedAndInfo() throws Exception {
        byte[] apk = new byte[50000];
        Arrays.fill(apk, (byte) 7);
        HttpServer server = Steps.serve(() -> apk);
        try {
            Activity game = Start.launch();
            step(JS + "initSuccessed [true]");
            assertThat(step(S + "checkUpdate [null]"), containsString("JS event APP_MANAGER_NATIVE_CHECK_UPDATE {}"));
            String out = step(JS + "onCheckedUpdate [{\"version\":\"4.2.0\"}]");
            assertThat(out, containsString("call: AppManagerCallback.onCheckUpdate [{version=4.2.0}]"));

            File saved = new File(game.getFilesDir(), "update/game.apk");
            out = step(S + "downloadWithInstall [\"" + Steps.url(server) + "/game.apk\", \"" + saved + "\", null]");
            assertThat(out, containsString("call: AppManagerCallback.onDownloaderCallback [0, {"));
            assertThat(out, containsString("progress=100"));
            assertThat(out, containsString("call: AppManagerCallback.onDownloaderCallback [1, {path=" + saved + "}]"));
            assertThat(out, containsString("started: android.intent.action.VIEW content://com.game.kqtj.th.fileprovider/files/update/game.apk application/vnd.android.package-archive"));
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            // A caller's own callback hears of its download, though checkUpdate stored another.
            List<Object> heard = new ArrayList<>();
            AppManagerService.getInstance().downloadWithInstall(Steps.url(server) + "/game.apk", saved.getPath(), (AppManagerCallback) Proxy.newProxyInstance(
                    AppManagerCallback.class.getClassLoader(), new Class<?>[]{AppManagerCallback.class}, (p, m, a) -> heard.add(a[0])));
            Start.settle();
            assertTrue(heard.contains(1));

            step(S + "startWatchNetSpeed [null]");
            assertThat(step("wait 1000"), containsString("call: AppManagerCallback.onNetSpeedCallback [0, 0KB/s]"));
            step(S + "stopWatchNetSpeed []");
            assertThat(step("wait 3000"), not(containsString("onNetSpeedCallback")));

            assertThat(step(S + "getAppVersion []"), containsString("return: 4.1.0"));
            assertThat(step(JS + "getModuleParams []"), containsString("\"noticeUrl\":" + JSONObject.quote(CoreWrapper.getModuleParams("appManager").getString("noticeUrl"))));
            assertThat(step(JS + "getKmsConfig []"), containsString("\"ServiceUrl\":" + JSONObject.quote(CoreWrapper.getKmsConfig().get("ServiceUrl"))));
            // The channel is the manifest's APP_CHANNEL, read from the game activity's meta-data.
            assertThat(step(S + "getChannelPlatform []"), containsString("return: googleplay"));
        } finally {
            server.stop(0);
        }
    }
}
