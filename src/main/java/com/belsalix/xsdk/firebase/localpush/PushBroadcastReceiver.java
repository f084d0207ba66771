/*
 * Receives the alarms PushWrapper sets (action OPEN_NOTIFICATION) and posts their notification on
 * the given channel, under the alarm id, with the given title, text and icon. Opening the
 * notification sends CLICK_NOTIFICATION back here, which hands the alarm id to
 * PushWrapper.startActivity: that reports code 4 and starts the game activity again.
 */
package com.belsalix.xsdk.firebase.localpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class PushBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_CLICK = "CLICK_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        int alarmId = intent.getIntExtra("alarmId", 0);
        if (ACTION_CLICK.equals(intent.getAction())) {
            PushWrapper.getInstance().startActivity(context, alarmId);
            return;
        }
        String channelId = intent.getStringExtra("channelId");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(context, PushBroadcastReceiver.class);
        click.setAction(ACTION_CLICK);
        click.putExtra("alarmId", alarmId);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, alarmId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(intent.getIntExtra("icon", 0))
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(alarmId, builder.build());
    }
}
