/*
 * Remote config: RemoteBridgeHelper.remoteConfig (private, called by name as Unity does)
 * hands setDefaults an XML resource id for the remote-config plugin, and each typed getter sends
 * {"param":key,"value":typed value} to Unity as java_XSDKRemoteMessage, read from the app's
 * defaults XML.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;

import com.game.kqtj.th.R;
import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoteBridgeHelperTest {

    @Test
    public void gettersAnswerUnity() throws Exception {
        Start.launch();
        UnityPlayer.sentMessages().clear();
        remoteConfig("{\"method\":\"setDefaults\",\"param\":\"" + R.xml.remote_config_defaults + "\"}");
        remoteConfig("{\"method\":\"getBoolean\",\"param\":\"show_event\"}");
        remoteConfig("{\"method\":\"getString\",\"param\":\"notice\"}");
        remoteConfig("{\"method\":\"getDouble\",\"param\":\"reward_rate\"}");
        remoteConfig("{\"method\":\"getLong\",\"param\":\"max_level\"}");
        Start.settle();
        assertEquals(Arrays.asList("{\"param\":\"show_event\",\"value\":true}", "{\"param\":\"notice\",\"value\":\"welcome\"}",
                "{\"param\":\"reward_rate\",\"value\":1.5}", "{\"param\":\"max_level\",\"value\":60}"),
                AdsBridgeHelperTest.sent("java_XSDKRemoteMessage"));
    }

    static void remoteConfig(String json) throws Exception {
        Start.invoke(RemoteBridgeHelper.class, null, "remoteConfig", new JSONArray().put(json), false);
    }
}
