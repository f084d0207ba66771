/*
 * Local notifications: PushWrapper.setAlarmTimer with the push plugin sets an exact alarm
 * (cancelAlarmTimer removes it, an alarm without alarmId reports 3); when the alarm fires the
 * receiver posts the notification, with the title of the latest setAlarmTimer for its id, and
 * opening it reports 4 to Unity and starts the game activity.
 */
package com.belsalix.xsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.xsdk.firebase.PushAdapter;
import com.belsalix.xsdk.firebase.localpush.PushWrapper;
import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs under Robolectric, so the alarm and notification services are shadows that the test can
 * read and drive by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class PushWrapperTest {

    @Test
    public void alarmPostsNotificationThatOpensTheGame() throws Exception {
        // Start.launch gives the running game activity, and every service and plugin below is
        // taken from that activity.
        Activity game = Start.launch();
        // setAlarmTimer takes the push plugin as a PushAdapter, so the plugin from AgentManger is
        // cast to that type.
        PushAdapter push = (PushAdapter) AgentManger.getInstance().getPushPlugin();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Wall-clock milliseconds one minute ahead. The single scheduled alarm must carry exactly
        // this trigger time with type RTC_WAKEUP.
        long at = System.currentTimeMillis() + 60_000;
        // The values are Objects because the entries mix an int id, a long time, two strings and a
        // drawable resource id.
        Hashtable<Object, Object> param = new Hashtable<>();
        param.put("alarmId", 7);
        param.put("time", at);
        param.put("title", "Energy full");
        param.put("text", "Come back and play");
        param.put("icon", android.R.drawable.ic_dialog_info);
        // Cleared so that the list compared at the end holds only the messages sent during this
        // test.
        UnityPlayer.sentMessages().clear();

        PushWrapper.getInstance().setAlarmTimer(game, push, param);
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).type);
        assertEquals(at, set.get(0).triggerAtTime);
        // Cancelling with the same table must leave no alarm scheduled.
        PushWrapper.getInstance().cancelAlarmTimer(game, param);
        assertEquals(0, alarms.getScheduledAlarms().size());

        // An empty table schedules nothing. Its report is the first entry of the list checked
        // below.
        PushWrapper.getInstance().setAlarmTimer(game, push, new Hashtable<>());
        // The same alarmId 7 with a new title. The one alarm that is then fired must post this
        // later title, not the earlier one.
        param.put("title", "Chest ready");
        PushWrapper.getInstance().setAlarmTimer(game, push, param);
        // The time of day arrives: Android fires the alarm (auto-scheduling would take the wall-clock
        // time for elapsed time and never fire it).
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Lets the receiver's work finish before the posted notifications are read.
        Start.rest();
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Chest ready", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Opens the posted notification through the runner's notification line.
        Start.run("notification");
        Start.rest();
        // Order matters: the report for the empty table comes before the report for opening the
        // notification. Setting and cancelling alarms add no message.
        assertEquals(Arrays.asList("{\"classname\":\"PushAdapter\",\"code\":3,\"msg\":\"alarmId is null\"}",
                "{\"classname\":\"PushAdapter\",\"code\":4,\"msg\":\"alarmId : 7\"}"), sent());
        Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
        // Masking with that flag checks only that bit, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Returns the payload (index 2) of each Unity message whose method (index 1) is
     * java_XSdkMessage, in the order they were sent.
     */
    private static List<String> sent() {
        List<String> out = new java.util.ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) if (m[1].equals("java_XSdkMessage")) out.add(m[2]);
        return out;
    }
}
