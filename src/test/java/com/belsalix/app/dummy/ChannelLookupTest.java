/*
 * Rule: the channel lookup chain of AppHelper: a one-line META-INF file in the APK wins (an empty
 * entry is skipped), then the manifest meta-data (string, else a float or integer as text), then
 * the defaults ("release" for the channels, "" for spm, update channel and entry folder, which never
 * looks at META-INF), also when the key is missing.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelLookupTest {
    @Test
    public void metaInfThenMetaDataThenDefaults() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        File apk = Files.createTempFile("channel", ".apk").toFile();
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            String[][] entries = {{"META-INF/appchannel", "meta-inf-channel\nsecond line"}, {"META-INF/AppUmengChannel", ""},
                    {"META-INF/EntryFolder", "ignored"}};
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putString("APP_UMENG_CHANNEL", "");
        meta.putFloat("UPDATE_CHANNEL", 3.5f);
        meta.putInt("APP_VERSION", 78);
        meta.remove("ENTRY_FOLDER");

        assertEquals("meta-inf-channel", AppHelper.getAppChannel());
        assertEquals("release", AppHelper.getUmengChannel());
        assertEquals("3.5", AppHelper.getUpdateChannel());
        assertEquals("", AppHelper.getAppSpm());
        assertEquals("", AppHelper.getEntryFolder());
        assertEquals("78", AppHelper.getMetaValue("APP_VERSION"));

        meta.putString("APP_CHANNEL", "changed");
        assertEquals("meta-inf-channel", AppHelper.getAppChannel());
    }
}
