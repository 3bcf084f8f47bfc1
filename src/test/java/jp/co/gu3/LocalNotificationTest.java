/*
 * Checks LocalNotification against the shadow alarm and notification managers. It checks posting,
 * scheduling by delay, by date and by weekday mask, cancelling by tag, and posting from the intent
 * of a fired alarm.
 */
package jp.co.gu3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private Context app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // The game activity is set up before any notification call, since createNotification is
        // given no context.
        Robolectric.buildActivity(Ggx.class).setup();
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    @Test
    public void showPostsNotificationTitledWithAppName() {
        LocalNotification.createNotification("Your stamina is full", "ticker", "stamina").show();

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The title is expected to be the app name, not the ticker or the tag.
        assertEquals("Game", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Your stamina is full", shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void schedulesAndCancelsAlarms() {
        LocalNotification.createNotification("in ten", "t", "once").schedule(10);
        long inTen = System.currentTimeMillis() + 10000;
        assertEquals(1, scheduled().size());
        // schedule(10) should fire about 10 s from now; the 1000 ms tolerance covers the time
        // between scheduling and reading the clock.
        assertEquals(inTen, scheduled().get(0).getTriggerAtMs(), 1000);

        // Month 1 is expected to be January, and the time is read as UTC: the matching Calendar
        // uses Calendar.JANUARY, which is 0.
        LocalNotification.createNotification("dated", "t", "dated").schedule(2030, 1, 2, 3, 4, 5);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2030, Calendar.JANUARY, 2, 3, 4, 5);
        assertEquals(2, scheduled().size());
        // findAlarm compares whole seconds and throws if no alarm fires at that moment.
        findAlarm(utc.getTimeInMillis());

        // Sunday and Monday: two weekly alarms.
        LocalNotification.createNotification("weekly", "t", "weekly").scheduleWithRepeat(12, 0, 0, 0b0000011);
        assertEquals(4, scheduled().size());
        int weekly = 0;
        for (ScheduledAlarm alarm : scheduled()) {
            if (alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY * 7) {
                weekly++;
            }
        }
        // The two lowest mask bits must each give an alarm that repeats every 7 days, bringing the
        // total to 4.
        assertEquals(2, weekly);

        LocalNotification.cancelNotifications("weekly");
        LocalNotification.cancelNotifications("once");
        // Cancelling by tag removes the two weekly alarms and the one-off alarm: 4 minus 3 leaves
        // only the dated one.
        assertEquals(1, scheduled().size());
    }

    private ScheduledAlarm findAlarm(long at) {
        for (ScheduledAlarm alarm : scheduled()) {
            if (alarm.getTriggerAtMs() / 1000 == at / 1000) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm at " + at);
    }

    @Test
    public void receiverPostsTheFiredAlarmsNotification() {
        LocalNotification.createNotification("fired text", "t", "fire").schedule(1);
        // The intent saved in the alarm's PendingIntent is handed to the receiver as the firing
        // alarm would deliver it.
        Intent fired = shadowOf(scheduled().get(0).operation).getSavedIntent();

        new LocalNotificationReceiver().onReceive(app, fired);

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("fired text", shadowOf(posted.get(0)).getContentText().toString());
    }
}
