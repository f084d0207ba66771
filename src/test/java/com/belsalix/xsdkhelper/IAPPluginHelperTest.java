/*
 * Purchase and its payment outcome: IAPPluginHelper.payForProduct goes to the billing plugin, which
 * answers unpaid (code 1, never the paid code 0), and that answer reaches Unity naming the order.
 * AgentMangerHelper.getIAPPlugin(name) gives the purchase plugin of that name, null for one that
 * is not loaded.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPPluginHelperTest {

    @Test
    public void unpaidResultReachesUnity() {
        Start.launch();
        UnityPlayer.sentMessages().clear();
        IAPPluginHelper.payForProduct(AdsHelperTest.table("productId", "gem_100"));
        Start.settle();
        List<String> sent = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) sent.add(m[0] + " " + m[1] + " " + m[2]);
        assertEquals(Collections.singletonList("GameManager java_XSdkMessage "
                + "{\"classname\":\"IAPAdapter\",\"code\":1,\"msg\":\"purchase not paid: {productId=gem_100}\"}"), sent);
    }

    @Test
    public void purchasePluginByName() {
        Start.launch();
        assertSame(AgentMangerHelper.getIAPPlugin(), AgentMangerHelper.getIAPPlugin("googleplay"));
        assertNull(AgentMangerHelper.getIAPPlugin("huawei"));
    }
}
