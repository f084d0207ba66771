/*
 * Avatar: after the startup permission dialog, AppHelper.uploadFace("photo") asks for storage and camera permissions; after the
 * grant the chooser dialog opens, "相册" starts the gallery pick, the picked image is saved as
 * BelsaLixDownload/temp.png and the crop works on that same file, whose path Unity gets in
 * java_RequestModifyFace POST.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Test
    public void pickedPhotoIsCroppedAndPosted() throws Exception {
        AppActivity activity = Start.launch();
        Start.run("deny android.permission.READ_PHONE_STATE"); // the player answers the startup request first
        // uploadFace answers with an empty string straight away; the storage and camera permission
        // prompt it triggers is answered by the grant two steps later.
        assertEquals("", Start.run("com.belsalix.app.dummy.AppHelper.uploadFace [\"photo\"]")[0]);
        Start.settle();
        Start.run("grant android.permission.READ_EXTERNAL_STORAGE android.permission.WRITE_EXTERNAL_STORAGE android.permission.CAMERA");
        Start.settle();

        Start.run("click 相册");
        Start.rest();
        // The peeked request carries both the gallery intent and its request code, and that code
        // is sent back in the "result" command so the activity can match the reply to this pick.
        ShadowActivity.IntentForResult pick = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Start.settle();

        // The picked image is written to the cache directory, outside BelsaLixDownload, so the
        // temp.png path checked later must come from the app's own copy.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 4x4 PNG gives the copy step an image that decodes.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The -1 is Activity.RESULT_OK, followed by a file URI pointing to the picked PNG.
        Start.run("result " + pick.requestCode + " -1 " + Uri.fromFile(picked));
        Start.rest();
        ShadowActivity.IntentForResult crop = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropUri = crop.intent.getData();
        // The crop reads and writes one URI, because its data and EXTRA_OUTPUT are equal.
        assertEquals(cropUri, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The fileprovider's files/ segment maps to the app files directory, as the canonical path
        // check below confirms.
        assertEquals("content://com.game.kqtj.th.fileprovider/files/BelsaLixDownload/temp.png", cropUri.toString());
        Start.settle();

        // Clearing the recorded Unity messages leaves only those sent in reply to the crop result.
        UnityPlayer.sentMessages().clear();
        Start.run("result " + crop.requestCode + " -1");
        // The third element of each recorded message holds the JSON text; the first one naming
        // java_RequestModifyFace is taken, and get() throws if none was sent.
        String[] post = UnityPlayer.sentMessages().stream().filter(m -> m[2].contains("java_RequestModifyFace")).findFirst().get();
        JSONObject o = new JSONObject(post[2]);
        assertEquals("POST", o.getString("action"));
        File face = new File(o.getString("param"));
        // Canonical files are compared so that differences in how the two path strings are written
        // do not matter.
        assertEquals(new File(activity.getFilesDir(), "BelsaLixDownload/temp.png").getCanonicalFile(), face.getCanonicalFile());
        assertTrue(face.length() > 0);
    }
}
