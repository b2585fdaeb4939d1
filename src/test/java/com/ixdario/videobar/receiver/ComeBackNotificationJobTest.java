/*
 * Starts StartActivity and checks that it saves a come-back time three days ahead under ACTION in
 * the config preferences and sets a single RTC_WAKEUP alarm at that time, which broadcasts ACTION
 * to AlarmEventReciever; a second start keeps the same time. Firing that alarm posts notification
 * 1 showing the current HH:mm and opening StartActivity, then saves and schedules a new time three
 * days on, at a whole minute. The default time zone is moved so local time is near noon, and the
 * After method puts it back.
 */
package com.ixdario.videobar.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;
import com.ixdario.videobar.activity.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComeBackNotificationJobTest extends AppTestCase {

    private static final String ACTION = "com.ixdario.videobar.COME_NI_NOTIFICATION";
    /**
     * 3 × 24 × 3600 × 1000 = 259,200,000 ms; the long factor makes the product a long.
     */
    private static final long DAYS_3 = 3 * 24 * 3600 * 1000L;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private long savedTime() {
        // Mode 0 is MODE_PRIVATE; 0 comes back while no time has been saved.
        return app.getSharedPreferences("config", 0).getLong(ACTION, 0);
    }

    /** The one alarm standing: a broadcast of the come-back action to the receiver. */
    private ScheduledAlarm alarm() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Exactly one alarm must stand, so each schedule must replace the one before it and not
        // add to it.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ACTION, intent.getAction());
        assertEquals(AlarmEventReciever.class.getName(), intent.getComponent().getClassName());
        return alarm;
    }

    @Test
    public void splashSchedulesComeBackAlarmWhichPostsNotificationAndReschedules() {
        // Local time near noon, away from the hours the next time is moved out of.
        int utcHour = Instant.now().atZone(ZoneOffset.UTC).getHour();
        // The offset 12 minus the UTC hour puts local time near noon: at UTC 03 the zone is GMT+9,
        // at UTC 20 it is GMT-8, and %+d always writes the sign.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", 12 - utcHour)));

        long before = System.currentTimeMillis();
        Robolectric.buildActivity(StartActivity.class).setup();
        long first = savedTime();
        // The saved time must fall three days after some moment during the splash setup.
        assertTrue(first >= before + DAYS_3 && first <= System.currentTimeMillis() + DAYS_3);
        assertEquals(first, alarm().getTriggerAtMs());
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(first, alarm().getTriggerAtMs());

        before = System.currentTimeMillis();
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm());
        shadowOf(Looper.getMainLooper()).idle();
        long after = System.currentTimeMillis();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        TextView time = notification.contentView.apply(app, null).findViewById(R.id.tv_time);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // The minute may turn between formatting and these reads, so a time from either side of
        // the firing is accepted.
        assertTrue(time.getText().equals(hhmm.format(new Date(before)))
                || time.getText().equals(hhmm.format(new Date(after))));
        PendingIntent open = notification.contentIntent;
        assertTrue(shadowOf(open).isActivityIntent());
        assertEquals(StartActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());

        long next = savedTime();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        assertEquals(0, at.get(Calendar.SECOND));
        // The new time is cut to a whole minute, so it may fall up to 60 s below before plus three
        // days, and never past after plus three days.
        assertTrue(next > before + DAYS_3 - 60000 && next <= after + DAYS_3);
        assertEquals(next, alarm().getTriggerAtMs());
    }
}
