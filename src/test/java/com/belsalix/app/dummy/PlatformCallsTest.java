/*
 * Small platform calls the game makes on the activity: ShowToast, FileExistInternal,
 * scanFile, AchivePlatformDeviceType, PlatformOpenApplication (opens nothing),
 * Utility.checkNeedDelete (bundled config.json version newer than the extracted one) and
 * OnPlatformExit.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * One test walks several unrelated calls in sequence on a single launched activity, so later steps
 * see files that earlier steps wrote into the same files directory.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformCallsTest {
    @Test
    public void platformCallsAnswer() throws Exception {
        AppActivity activity = Start.launch();
        // Cleared after launch so that index 0 below is the message ShowToast sends, not one sent
        // during startup.
        UnityPlayer.sentMessages().clear();

        Start.run("activity.ShowToast [\"hello\"]");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("ShowToast: hello", UnityPlayer.sentMessages().get(0)[2]);

        File dir = activity.getFilesDir();
        File file = new File(dir, "probe.txt");
        Files.write(file.toPath(), new byte[]{1});
        // Element 0 of the array Start.run returns is the call's result; FileExistInternal gives
        // true for an existing regular file, while the directory itself and a missing path both
        // give false.
        assertEquals(true, Start.run("activity.FileExistInternal [\"" + file + "\"]")[0]);
        assertEquals(false, Start.run("activity.FileExistInternal [\"" + dir + "\"]")[0]);
        assertEquals(false, Start.run("activity.FileExistInternal [\"" + dir + "/missing\"]")[0]);

        Start.run("activity.scanFile [\"" + file + "\"]");
        // The Robolectric media-scanner shadow records each requested path, so the scan is checked
        // by its path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));

        assertEquals("android", Start.run("activity.AchivePlatformDeviceType []")[0]);
        Start.run("activity.PlatformOpenApplication [\"jp.naver.line.android\", \"line://\"]");
        // No activity was started, so asking to open another app had no visible effect here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // This first check runs before any game/config.json exists and must give false.
        Object[] noConfig = Start.run("com.belsalix.app.dummy.Utility.checkNeedDelete [\"game\"]");
        File config = new File(dir, "game/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), List.of("{\"init_cfg\":{\"version\":\"0.9.0\"}}"));
        // The argument "game/", with its trailing slash, must reach the same config file as
        // "game"; with 0.9.0 extracted, the check gives true.
        Object[] older = Start.run("com.belsalix.app.dummy.Utility.checkNeedDelete [\"game/\"]");
        Files.write(config.toPath(), List.of("{\"init_cfg\":{\"version\":\"1.0.0\"}}"));
        // With 1.0.0 extracted, the check gives false, so 0.9.0 counts as older and 1.0.0 does
        // not.
        Object[] same = Start.run("com.belsalix.app.dummy.Utility.checkNeedDelete [\"game\"]");
        assertEquals(List.of(false, true, false), List.of(noConfig[0], older[0], same[0]));

        Start.run("activity.OnPlatformExit []");
        // OnPlatformExit finishes the activity rather than only hiding it.
        assertTrue(activity.isFinishing());
    }
}
