/*
 * Robolectric's legacy ImageDecoder lacks the file-descriptor entry that MediaStore.insertImage uses on
 * SDK 35, which a device has; this shadow decodes from the descriptor's stream. Registered in
 * robolectric.properties.
 */
package com.game.kqtj.th.start;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) throws IOException {
        return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
    }
}
