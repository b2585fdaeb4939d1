/*
 * Drives a repeating come-back notification through AlarmManager. A SCHEDULE_ALL_TASK broadcast
 * arms the first alarm. Each COME_NI_NOTIFICATION alarm shows notification 1, has DeviceUtil set
 * the next time for that action, and arms the next alarm at the time ConfigPrefs returns for it.
 */
package com.ixdario.videobar.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.data.NotificationHelper;
import com.ixdario.videobar.util.DeviceUtil;

/**
 * Schedules the come-back notification and shows it when its alarm fires.
 */
public class AlarmEventReciever extends BroadcastReceiver {

    private static final String SCHEDULE_ALL_TASK = "com.ixdario.videobar.SCHEDULE_ALL_TASK";
    private static final String COME_NI_NOTIFICATION = "com.ixdario.videobar.COME_NI_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action, or none, are ignored.
        if (SCHEDULE_ALL_TASK.equals(action)) {
            schedule(context, COME_NI_NOTIFICATION);
        } else if (COME_NI_NOTIFICATION.equals(action)) {
            NotificationHelper.getInstance(context).sendNotification(1);
            // Runs before schedule, which reads this action's fire time from
            // ConfigPrefs.getNextTimeMillisByAction.
            DeviceUtil.setNextTimeMillisByAction(action);
            schedule(context, action);
        }
    }

    private void schedule(Context context, String action) {
        Intent intent = new Intent(context, AlarmEventReciever.class);
        intent.setAction(action);
        // Same action, same component and request code 0 give the same PendingIntent, so set
        // replaces the earlier alarm for this action instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock millis and wakes the device; a time already past fires at
        // once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, ConfigPrefs.getNextTimeMillisByAction(action), pendingIntent);
    }
}
