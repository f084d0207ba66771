/*
 * Schedules and cancels local notification alarms through AlarmManager. Each alarm fires a
 * broadcast to PushBroadcastReceiver that carries the alarm id, channel, title, text and icon. One
 * shared instance from getInstance keeps the Activity and PushAdapter given to the latest
 * setAlarmTimer call. That call must therefore come before onResult, startActivity or
 * cancelAlarmTimer, which use those fields. Pending intents are kept in pushMap by alarm id so
 * cancelAlarmTimer can find the one it must cancel.
 */
package com.belsalix.xsdk.firebase.localpush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belsalix.xsdk.firebase.PushAdapter;
import com.belsalix.xsdk.firebase.R;

import java.util.Hashtable;

public class PushWrapper {
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    static PushWrapper mInstance;
    AlarmManager alarmManager;
    /**
     * Maps the boxed int alarm id to its PendingIntent. Scheduling the same id again replaces the
     * stored entry.
     */
    Hashtable pushMap = new Hashtable();
    /**
     * Taken from the context passed to setAlarmTimer; startActivity relaunches this Activity's
     * class.
     */
    public Activity activity;
    PushAdapter pushAdapter;

    public static PushWrapper getInstance(){
        if (mInstance == null) {
            mInstance = new PushWrapper();
        }
        return mInstance;
    }

    /**
     * param must hold alarmId and non-null title and text, and icon must be an Integer. time is a
     * wall-clock millisecond value for RTC_WAKEUP.
     */
    public void setAlarmTimer(Context context,PushAdapter adapter,Hashtable param){
        try{
            // A context that is not an Activity throws ClassCastException here. The catch at the
            // end swallows it, so no alarm is set and no result is reported.
            this.activity = (Activity) context;
            this.pushAdapter = adapter;
            Intent intent = new Intent(context, PushBroadcastReceiver.class);
            long time = 0;
            // 将传入参数放入intent
            if(param.get("alarmId") == null){
                // Reports code 3 and returns before anything is scheduled or stored.
                pushAdapter.onPushResult(3,"alarmId is null");
                return;
            }
            if(param.get("time") != null){
                // Without a time entry, time stays 0, the start of the epoch. AlarmManager treats
                // that as already past and delivers the alarm at once.
                time = Long.parseLong(param.get("time").toString());
            }
            // Going through toString accepts either a number or a numeric string, for example "12"
            // gives 12. Any other text throws NumberFormatException, which the catch below
            // absorbs.
            int alarmId = Integer.parseInt(param.get("alarmId").toString());

            String channelId = activity.getString(R.string.default_notification_channel_id);

            intent.setAction("OPEN_NOTIFICATION");
            intent.putExtra("alarmId",alarmId);
            intent.putExtra("channelId",channelId);
            intent.putExtra("title",param.get("title").toString());
            intent.putExtra("text",param.get("text").toString());
            intent.putExtra("icon",(Integer)param.get("icon"));
            // requestCode使用alarmId，以便之后按alarmId取消对应的闹钟
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pushMap.put(alarmId,pendingIntent);
            // 获取闹钟管理类
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            // Uses the most exact call the platform offers. From API 23 the alarm fires even in
            // idle mode, and the plain set call on the oldest versions may be batched and
            // delivered late.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){//6.0才用
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,time,pendingIntent);
            }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//5.0之后且在6.0之前用
                // The same PendingIntent is used both as the alarm's show intent and as its
                // operation.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent),pendingIntent);
            }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){//4.4之后且在5.0之前用
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,time,pendingIntent);
            }else{
                alarmManager.set(AlarmManager.RTC_WAKEUP,time,pendingIntent);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void onResult(int code,String msg){
        pushAdapter.onPushResult(code,msg);
    }

    /**
     * Reports code 4 with the id, then starts the stored Activity's class. FLAG_ACTIVITY_NEW_TASK
     * is required when context is not an Activity, such as a receiver's context.
     */
    public void startActivity(Context context,int alarmId){
        PushWrapper.getInstance().onResult(4,"alarmId : "+alarmId);
        Intent intent = new Intent(context,activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns silently if alarmId is absent or if no alarm was scheduled for it in this process.
     * The map entry is kept after the alarm is cancelled.
     */
    public void cancelAlarmTimer(Context context,Hashtable param){
        if(param.get("alarmId") == null){
            return;
        }
        int alarmId = Integer.parseInt(param.get("alarmId").toString());
        if(pushMap.get(alarmId) == null){
            return;
        }
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        PendingIntent pendingIntent = (PendingIntent) pushMap.get(alarmId);
        alarmManager.cancel(pendingIntent);
    }
}
