/*
 * Finish splash: the game calls CustomSplash.FinishCustomSplash; the splash overlay
 * (image_logo) leaves the window and the Unity player stays as the content.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric, so the activity, its window and its views are simulated in the JVM and
 * the test can read the view tree directly.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishSplashTest {
    @Test
    public void finishRemovesOverlay() throws Exception {
        AppActivity activity = Start.launch();
        // The overlay must be present after launch; otherwise the null check after the finish call
        // would pass even if the call did nothing.
        assertNotNull(activity.findViewById(com.game.kqtj.th.R.id.image_logo));

        Start.run("com.belsalix.app.dummy.CustomSplash.FinishCustomSplash []");
        // Settle before reading the view tree so the assertions see the state left by the call and
        // by any work it queued.
        Start.settle();

        assertNull(activity.findViewById(com.game.kqtj.th.R.id.image_logo));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly one child must remain under the content root, and it must be the player:
        // removing the overlay must neither take the player with it nor leave another view behind.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
