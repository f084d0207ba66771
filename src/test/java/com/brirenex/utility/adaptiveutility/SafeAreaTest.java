/*
 * Safe area: the user screen's JS asks UserReactNativeModule.getAdapterInfo and gets the
 * game window's cutout insets in dp (this screen has no cutout; Robolectric gives windows none)
 * with the font scale of the screen (xhdpi here) under "sp".
 */
package com.brirenex.utility.adaptiveutility;

import static org.junit.Assert.assertEquals;

import com.game.kqtj.th.start.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SafeAreaTest {

    @Test
    public void adapterInfoGivesInsetsAndSp() throws Exception {
        Start.launch();
        JSONObject info = new JSONObject((String) Start.run("js UserReactNativeModule.getAdapterInfo []")[0]);
        assertEquals("2.0", info.getString("sp"));
        for (String side : new String[]{"left", "top", "right", "bottom"}) assertEquals(0.0, info.getDouble(side), 0);
    }
}
