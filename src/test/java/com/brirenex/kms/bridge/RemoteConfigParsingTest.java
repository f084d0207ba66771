/*
 * Parsing rules of RemoteBridgeHelper.remoteConfig: an unknown method or a request without
 * "method" or "param" sends nothing to Unity; a setDefaults param that is not a resource number
 * throws NumberFormatException to the caller.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigParsingTest {

    @Test
    public void badRequestsSendNothing() throws Exception {
        Start.launch();
        UnityPlayer.sentMessages().clear();
        RemoteBridgeHelperTest.remoteConfig("{\"method\":\"getInt\",\"param\":\"k\"}");
        RemoteBridgeHelperTest.remoteConfig("{\"method\":\"getString\"}");
        RemoteBridgeHelperTest.remoteConfig("{\"param\":\"k\"}");
        Start.settle();
        assertEquals(Collections.emptyList(), AdsBridgeHelperTest.sent("java_XSDKRemoteMessage"));
        assertThrows(NumberFormatException.class,
                () -> RemoteBridgeHelperTest.remoteConfig("{\"method\":\"setDefaults\",\"param\":\"remote_config_defaults\"}"));
    }
}
