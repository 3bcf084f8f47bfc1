/*
 * Robolectric tests for scheduling local notifications with AlarmManager: daily, weekly and
 * one-shot alarms, daily alarms delayed from a stored start date, rejection of bad input, removal,
 * and showing the notification when an alarm fires. Each scheduled entry is also saved through
 * DBFetcher, so tests check both the shadow alarm list and the stored rows. Expected first firings
 * are computed here in GMT+8, which each test sets as the default time zone and restores
 * afterwards, and are compared with the alarm's trigger time.
 */
package com.sydelix.lcm.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.setStatic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.sydelix.lcm.localnotification.db.DBFetcher;
import com.sydelix.lcm.localnotification.entity.LocalNotificationEntity;
import com.sydelix.lcm.localnotification.receiver.AlarmReceiver;

import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.TimeZone;

import jp.co.gu3.Ggx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {
    private static final ZoneId GMT8 = ZoneId.of("GMT+8");
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private Activity game;
    private AlarmManager alarms;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // The database helper keeps the first context it is given.
        setStatic(DBFetcher.class, "mInstance", null);
        // The game runs on devices in GMT+8, where the start date and the alarm times agree.
        zone = TimeZone.getDefault();
        // The default time zone is JVM-wide, so the old one is saved above and restored in
        // tearDown.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        game = Robolectric.buildActivity(Ggx.class).setup().get();
        alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private LocalNotification notify(ZonedDateTime at, String title, String text) {
        // Only the hour and minute are passed on; seconds and date are dropped.
        return new LocalNotification(game, at.getHour(), at.getMinute(), title, text, 0);
    }

    private ScheduledAlarm alarm(int code) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Canceled alarms stay in the shadow list and are skipped; null means no live alarm
            // for that request code.
            if (!shadowOf(alarm.operation).isCanceled() && shadowOf(alarm.operation).getRequestCode() == code) {
                return alarm;
            }
        }
        return null;
    }

    /** Asserts the alarm's first firing is at the given wall-clock time, within a few seconds. */
    private void assertFirstAt(ZonedDateTime expected, ScheduledAlarm alarm) {
        // Trigger times are on the elapsed-realtime clock, so both sides are turned into
        // milliseconds from now before comparing.
        long inMs = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        // The five-second slack covers the seconds that at() drops and the time between scheduling
        // and this check.
        assertEquals(expected.toInstant().toEpochMilli() - System.currentTimeMillis(), inMs, 5000);
    }

    private static ZonedDateTime at(ZonedDateTime day, ZonedDateTime time) {
        // Date from day, time of day from time, seconds zeroed.
        return day.withHour(time.getHour()).withMinute(time.getMinute()).withSecond(0).withNano(0);
    }

    @Test
    public void dailyWeeklyAndOnceAlarmsFireAtTheirNextTimes() {
        ZonedDateTime now = ZonedDateTime.now(GMT8);
        // Five minutes ago, so today's time has usually passed; near midnight, at 00:02, past is
        // 23:57 yesterday and at(now, past) is 23:57 today, still ahead, which the if below keeps.
        ZonedDateTime past = now.minusMinutes(5);

        assertTrue(LocalNotificationManager.setRepeatingEveryDay(game, 1, notify(past, "Daily", "Come back")));
        ZonedDateTime daily = at(now, past);
        if (daily.isBefore(now)) {
            daily = daily.plusDays(1);
        }
        assertFirstAt(daily, alarm(1));
        assertEquals(DAY, alarm(1).getIntervalMs());

        // Today's weekday with its time gone: the first alarm is a week on.
        int weekday = now.getDayOfWeek().getValue() % 7 + 1;
        assertTrue(LocalNotificationManager.setRepeatingDayOfWeek(game, 2, weekday, notify(past, "Weekly", "Raid day")));
        ZonedDateTime weekly = at(now, past);
        if (weekly.isBefore(now)) {
            weekly = weekly.plusWeeks(1);
        }
        assertFirstAt(weekly, alarm(2));
        assertEquals(7 * DAY, alarm(2).getIntervalMs());

        int friday = LocalNotificationManager.EVERY_FRIDAY;
        assertTrue(LocalNotificationManager.setRepeatingDayOfWeek(game, 3, friday, notify(past, "Friday", "Raid")));
        // nextOrSame picks today when today is Friday; if that time has passed, the expected alarm
        // is a week on.
        ZonedDateTime nextFriday = at(now.with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY)), past);
        if (nextFriday.isBefore(now)) {
            nextFriday = nextFriday.plusWeeks(1);
        }
        assertFirstAt(nextFriday, alarm(3));

        ZonedDateTime soon = now.plusMinutes(5);
        assertTrue(LocalNotificationManager.setOnce(game, 4, notify(soon, "Once", "Stamina")));
        ZonedDateTime once = at(now, soon);
        // Only when five minutes from now crosses midnight: at 23:58, soon is 00:03 and at(now,
        // soon) falls earlier today, so setOnce still returns true but no alarm is live.
        if (once.isBefore(now)) {
            assertNull(alarm(4));
        } else {
            assertFirstAt(once, alarm(4));
        }
    }

    @Test
    public void delayedDailyAlarmCountsFromTheFirstDate() {
        ZonedDateTime now = ZonedDateTime.now(GMT8);
        ZonedDateTime time = now.plusMinutes(5);
        // The last argument delays the first firing by that many days from the stored start date.
        assertTrue(LocalNotificationManager.setRepeatingEveryDay(game, 5, notify(time, "Delayed", "Gift"), 3));
        assertFirstAt(at(now, time).plusDays(3), alarm(5));

        // Started ten days ago with a thirty-day delay: twenty days to go, across months and years.
        ZonedDateTime start = now.minusDays(10);
        LocalNotificationEntity earlier = DBFetcher.getInstance(game).getNotificationByRequestCode(5);
        earlier.setYear(start.getYear());
        earlier.setMonth(start.getMonthValue());
        earlier.setDay(start.getDayOfMonth());
        // Moves the stored start date back ten days; the next call with the same request code must
        // count from it.
        DBFetcher.getInstance(game).saveNotificationEntity(earlier);
        assertTrue(LocalNotificationManager.setRepeatingEveryDay(game, 5, notify(time, "Delayed", "Gift"), 30));
        // Start plus thirty days at the given time is twenty days from today.
        assertFirstAt(at(start, time).plusDays(30), alarm(5));
        // Setting the same request code again replaces the row rather than adding one.
        assertEquals(1, DBFetcher.getInstance(game).getAllNotifications().size());
    }

    @Test
    public void invalidRequestsSaveNothingAndRemovalCancels() {
        ZonedDateTime now = ZonedDateTime.now(GMT8);
        // An empty title, null text and hour -1 are each rejected, and nothing is stored.
        assertFalse(LocalNotificationManager.setOnce(game, 6, notify(now, "", "text")));
        assertFalse(LocalNotificationManager.setOnce(game, 6, notify(now, "title", null)));
        assertFalse(LocalNotificationManager.setOnce(game, 6, new LocalNotification(game, -1, 0, "title", "text", 0)));
        assertTrue(DBFetcher.getInstance(game).getAllNotifications().isEmpty());

        LocalNotificationManager.setRepeatingEveryDay(game, 7, notify(now, "A", "a"));
        LocalNotificationManager.setRepeatingEveryDay(game, 7, notify(now, "A2", "a2"));
        LocalNotificationManager.setRepeatingEveryDay(game, 8, notify(now, "B", "b"));
        LocalNotificationManager.setRepeatingEveryDay(game, 9, notify(now, "C", "c"));
        assertEquals(3, DBFetcher.getInstance(game).getAllNotifications().size());
        // The second call with request code 7 replaced the first.
        assertEquals("A2", DBFetcher.getInstance(game).getNotificationByRequestCode(7).getTitle());

        assertTrue(LocalNotificationManager.removeLocalNotification(game, 7));
        assertNull(alarm(7));
        assertNull(DBFetcher.getInstance(game).getNotificationByRequestCode(7));
        // Nothing left to remove gives false.
        assertFalse(LocalNotificationManager.removeLocalNotification(game, 7));
        // Returns how many entries it removed: those for codes 8 and 9.
        assertEquals(2, LocalNotificationManager.removeAllNotification(game));
        assertTrue(DBFetcher.getInstance(game).getAllNotifications().isEmpty());
    }

    @Test
    public void firedAlarmShowsTheNotification() {
        LocalNotificationManager.setRepeatingEveryDay(game, 10, notify(ZonedDateTime.now(GMT8), "Gift", "Your daily gift is ready"));
        // The intent the alarm's PendingIntent carries, handed straight to the receiver as the
        // alarm would deliver it.
        Intent fired = shadowOf(alarm(10).operation).getSavedIntent();

        new AlarmReceiver().onReceive(game, fired);

        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with the request code as its id.
        Notification shown = shadowOf(manager).getNotification(10);
        assertEquals("Gift", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your daily gift is ready", shadowOf(shown).getContentText().toString());
        // The small icon is the app's own icon.
        assertEquals(game.getApplicationInfo().icon, shown.getSmallIcon().getResId());
    }
}
