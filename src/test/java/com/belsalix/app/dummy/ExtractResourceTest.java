/*
 * Extract resources: the game calls OnExtractResource; the files listed in the assets
 * files.txt are copied to the files dir, Unity gets START, PROGRESS and FINISHED
 * (java_DispatchMessage, scheme java_ExtractResource) and the version code is stored.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.AssetManager;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtractResourceTest {
    /** The assets files.txt (at the root or one folder down) as a path, then the paths it lists. */
    static List<String> manifest(AssetManager assets) throws Exception {
        List<String> found = new ArrayList<>();
        for (String entry : assets.list("")) {
            if (entry.equals("files.txt") || entry.matches("[^/]+/files\\.txt")) found.add(entry);
            for (String sub : assets.list(entry)) if (sub.equals("files.txt")) found.add(entry + "/files.txt");
        }
        for (String line : new String(assets.open(found.get(0)).readAllBytes()).split("\n")) {
            if (!line.trim().isEmpty()) found.add(line.split("\\|")[0].trim());
        }
        return found;
    }

    @Test
    public void extractCopiesListedFilesAndReportsProgress() throws Exception {
        AppActivity activity = Start.launch();
        List<String> listed = manifest(activity.getAssets());
        listed.remove(0);
        UnityPlayer.sentMessages().clear();

        Start.run("activity.OnExtractResource []");
        Start.settle();

        List<String> actions = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) {
            if (!m[1].equals("java_DispatchMessage")) continue;
            JSONObject o = new JSONObject(m[2]);
            assertEquals("java_ExtractResource", o.getString("scheme"));
            actions.add(o.getString("action") + " " + o.getInt("count") + "/" + o.getInt("total"));
        }
        assertEquals("START 0/0", actions.get(0));
        assertEquals("PROGRESS 1/" + listed.size(), actions.get(1));
        assertEquals("FINISHED 0/0", actions.get(actions.size() - 1));

        for (String name : listed) {
            byte[] asset = activity.getAssets().open(name).readAllBytes();
            assertArrayEquals(name, asset, Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
        }
        assertEquals(78, activity.getSharedPreferences("extractedVersionCode", Context.MODE_PRIVATE).getInt("extractedVersionCode", 0));
    }
}
