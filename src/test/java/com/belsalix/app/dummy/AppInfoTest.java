/*
 * App and device info: the AppHelper getters the game calls after launch: channels from the
 * manifest meta-data, version name and code, MAC, device id (set by the JS login screen through
 * AuthService), UTDID, device name, writable path and the scheme info of a VIEW intent.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    @Test
    public void gettersAnswerTheGame() throws Exception {
        AppActivity activity = Start.launch();

        assertEquals("googleplay", AppHelper.getAppChannel());
        assertEquals("googleplay", AppHelper.getUpdateChannel());
        assertEquals("4.1.0", AppHelper.getAppVersion());
        assertEquals(78, AppHelper.getAppVersionCode());
        assertTrue(AppHelper.getMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertEquals(Build.MODEL, AppHelper.getDeviceName());
        assertEquals(activity.getFilesDir().getAbsolutePath(), AppHelper.getWritablePath());

        String utdid = AppHelper.getUtdid();
        assertTrue(!utdid.isEmpty());
        assertEquals(utdid, AppHelper.getUtdid());

        Start.run("js AuthReactJavaModule.setDeviceId [\"device-42\"]");
        assertEquals("device-42", AppHelper.getDeviceId());

        assertEquals("", AppHelper.getSchemeInfo());
        Start.STACK.get(0).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kqtj://open?server=2")));
        assertEquals("kqtj://open?server=2", AppHelper.getSchemeInfo());
    }
}
