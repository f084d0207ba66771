/*
 * Screenshot to gallery: activity.captureScreen(path) without storage permission asks for
 * it and saves nothing; after the grant the file is copied to DCIM/Camera, inserted in the media
 * store, a media scan is broadcast and the toast is shown.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    @Test
    public void screenshotReachesGalleryAfterGrant() throws Exception {
        AppActivity activity = Start.launch();
        Start.run("deny android.permission.READ_PHONE_STATE"); // the player answers the startup request first
        File shot = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The start, as the device, provides DCIM/Camera.
        File saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera/saveBelsalix.jpg");

        assertEquals(true, Start.run("activity.captureScreen [\"" + shot.getPath() + "\"]")[0]);
        Start.settle();
        assertFalse(saved.exists());

        Start.run("grant android.permission.READ_EXTERNAL_STORAGE android.permission.WRITE_EXTERNAL_STORAGE");
        Start.settle();
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("截图成功保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream().anyMatch(s ->
                s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
    }
}
