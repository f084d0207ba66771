/*
 * Robolectric lists a folder of the APK's assets with every file below it ("game/config.json");
 * Android lists only the folder's own entries ("game"). This shadow gives Android's answer, on which
 * Utility's one-level search for files.txt rests. Registered in robolectric.properties.
 */
package com.game.kqtj.th.start;

import android.content.res.AssetManager;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE, isInAndroidSdk = false)
public class OneLevelAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> entries = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            entries.add(name.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
