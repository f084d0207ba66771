/*
 * Analytics: an event logged through AnalyticsHelper reaches the default analytics plugin;
 * AnalyticsBridgeHelper.setSharedProperties gives that plugin its shared properties (empty values
 * dropped) and AnalyticsBridgeHelper.logEvent (private, called by name as Unity does) reaches
 * every analytics plugin, or only the one named by xsdkName.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;

import com.brirenex.kms.bridge.AnalyticsBridgeHelper;
import com.game.kqtj.th.start.Start;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    @Test
    public void eventsReachTheAnalyticsPlugins() throws Exception {
        Start.launch();
        AnalyticsHelper.logEvent("level_up", AdsHelperTest.table("level", "3"));
        AnalyticsBridgeHelper.setSharedProperties("{\"server\":\"s1\",\"empty\":\"\"}");
        bridgeLogEvent("{\"eventType\":\"pay\",\"xsdkName\":\"\",\"eventParam\":\"{\\\"amount\\\":5}\"}");
        bridgeLogEvent("{\"eventType\":\"tutorial\",\"xsdkName\":\"adjust\",\"eventParam\":\"\"}");
        Start.settle();
        assertEquals(Arrays.asList("level_up {\"level\":\"3\"}", "pay {\"server\":\"s1\",\"amount\":\"5\"}"), tracked("thinkingdata"));
        assertEquals(Arrays.asList("pay {\"amount\":\"5\"}", "tutorial {}"), tracked("adjust"));
    }

    private static void bridgeLogEvent(String json) throws Exception {
        Start.invoke(AnalyticsBridgeHelper.class, null, "logEvent", new JSONArray().put(json), false);
    }

    /** "event properties" of each event the plugin of that name tracked. */
    private static List<String> tracked(String plugin) throws Exception {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(plugin)) {
            if (!item.msg.startsWith("track ")) continue;
            JSONObject event = new JSONObject(item.msg.substring(6));
            out.add(event.getString("event") + " " + event.getJSONObject("properties"));
        }
        return out;
    }
}
