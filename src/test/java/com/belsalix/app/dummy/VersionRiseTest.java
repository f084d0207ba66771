/*
 * Rule: the version check in Init. Files extracted by an older version (stored version code
 * below the app's) are cleared at launch, so the next OnExtractResource copies the listed files
 * again from the assets instead of reporting FINISHED at once.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.AssetManager;

import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionRiseTest {
    @Test
    public void olderExtractionIsRedoneAfterUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AssetManager assets = app.getAssets();
        // What version 77 left behind: its files.txt, the files listed there, the stored version code.
        List<String> listed = ExtractResourceTest.manifest(assets);
        for (String name : listed) write(new File(app.getFilesDir(), name), name.endsWith("files.txt") ? assets.open(name).readAllBytes() : "old".getBytes());
        app.getSharedPreferences("extractedVersionCode", Context.MODE_PRIVATE).edit().putInt("extractedVersionCode", 77).commit();

        Start.launch();
        assertEquals(List.of("START", "PROGRESS", "FINISHED"), ExtractionRulesTest.extract());
        for (String name : listed.subList(1, listed.size())) {
            assertArrayEquals(name, assets.open(name).readAllBytes(), Files.readAllBytes(new File(app.getFilesDir(), name).toPath()));
        }
    }

    private static void write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }
}
