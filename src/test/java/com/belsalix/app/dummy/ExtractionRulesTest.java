/*
 * Rules of OnExtractResource: a file list shorter than the core count (copy tasks seeded) still
 * extracts, with START, PROGRESS and FINISHED and no FAILURE; a second run, finding the extracted
 * files.txt, sends START and FINISHED at once; an extraction that throws sends FAILURE.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class ExtractionRulesTest {
    /** Runs OnExtractResource as the game does; the actions sent, repeats of one action shown once. */
    static List<String> extract() throws Exception {
        UnityPlayer.sentMessages().clear();
        Start.run("activity.OnExtractResource []");
        Start.settle();
        List<String> actions = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) {
            String action = m[1].equals("java_DispatchMessage") ? new JSONObject(m[2]).getString("action") : null;
            if (action != null && (actions.isEmpty() || !action.equals(actions.get(actions.size() - 1)))) actions.add(action);
        }
        return actions;
    }

    @Test
    public void shortListExtractsAndSecondRunFinishesAtOnce() throws Exception {
        AppActivity activity = Start.launch();
        Field cores = UnityBaseActivity.class.getDeclaredField("mMaxThread");
        cores.setAccessible(true);
        cores.setInt(activity, 16); // more cores than files listed

        assertEquals(List.of("START", "PROGRESS", "FINISHED"), extract());
        assertEquals(List.of("START", "FINISHED"), extract());

        new File(activity.getFilesDir(), ExtractResourceTest.manifest(activity.getAssets()).get(0)).delete();
        Field pool = UnityBaseActivity.class.getDeclaredField("mCopyThreadPool");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(null)).shutdown(); // no copy can start
        assertEquals(List.of("START", "FAILURE"), extract());
    }
}
