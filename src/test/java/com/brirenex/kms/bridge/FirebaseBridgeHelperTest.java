/*
 * Push token: FirebaseBridgeHelper.getFirebaseToken gives the push plugin's token, the
 * same one each time it is asked.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belsalix.xsdk.AgentManger;
import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseBridgeHelperTest {

    @Test
    public void tokenComesFromThePushPlugin() {
        Start.launch();
        String token = FirebaseBridgeHelper.getFirebaseToken();
        assertFalse(token.isEmpty());
        assertEquals(token, FirebaseBridgeHelper.getFirebaseToken());
        assertEquals(AgentManger.getInstance().getPushPlugin().getToken(), token);
    }
}
