/*
 * Crash reports: CrashBridgeHelper.setUserIdentifier and reportException (private, called
 * by name as Unity does) reach the crash plugin, which reports the message for that user; an
 * empty message is not reported.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;

import com.game.kqtj.th.start.Start;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashBridgeHelperTest {

    @Test
    public void exceptionsReachTheCrashPlugin() throws Exception {
        Start.launch();
        Start.invoke(CrashBridgeHelper.class, null, "setUserIdentifier", new JSONArray().put("player42"), false);
        Start.invoke(CrashBridgeHelper.class, null, "reportException", new JSONArray().put("Battle").put("null ref in battle"), false);
        Start.invoke(CrashBridgeHelper.class, null, "reportException", new JSONArray().put("Battle").put(""), false);
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("crashlytics.CrashAdapter")) {
            if (item.throwable != null) reports.add(item.msg + ": " + item.throwable.getMessage());
        }
        assertEquals(Arrays.asList("non-fatal #1 user=player42: null ref in battle"), reports);
    }
}
