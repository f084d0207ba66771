/*
 * Network change: the game hands AppHelper.setNetworkChangedListener a listener; the
 * receiver Init registered turns a connectivity broadcast into the network code.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;

import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    @Test
    public void listenerHearsNetworkChange() throws Exception {
        Start.launch();
        List<String> codes = new ArrayList<>();
        AppHelper.setNetworkChangedListener(codes::add);

        Start.run("network wifi");
        Start.settle();

        assertEquals(List.of("1"), codes);
    }
}
