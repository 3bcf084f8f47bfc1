/*
 * Turns a stored notification entity into an AlarmManager broadcast to AlarmReceiver, and cancels
 * such alarms together with their database rows through DBFetcher. The first firing time is built
 * from the hour and minute as a wall-clock target, and the gap between now and that target is
 * added to the elapsed-realtime clock. A one-shot alarm whose time has passed is skipped, and a
 * repeating one moves forward by one period. Each PendingIntent is keyed by the entity's request
 * code and ALARM_ACTION, so cancelling must use the same code.
 */
package com.sydelix.lcm.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.sydelix.lcm.localnotification.db.DBFetcher;
import com.sydelix.lcm.localnotification.entity.LocalNotificationEntity;
import com.sydelix.lcm.localnotification.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * AlarmManager
 */
public class LCMAlarmManager {

    private static final String TAG = LCMAlarmManager.class.getSimpleName();
    // 闹钟Action
    public static final String ALARM_ACTION = "com.sydelix.lcm.localnotification.alarm.ACTION";
    /**
     * Marker stored in repeatTime that means daily; any other value is read as a Calendar
     * DAY_OF_WEEK from 1 (Sunday) to 7 (Saturday).
     */
    private static final int EVERY_DAY = 5236;
    private DBFetcher fetcher;
    private Context context;

    public LCMAlarmManager(Context context) {
        this.context = context;
        fetcher = DBFetcher.getInstance(context);
    }

    /**
     * 设置本地通知(一次性、每天或每周的某天，在设定的小时和分钟)
     *
     * @param localEntity 待设置的通知
     */
    public void setLocalNotification(LocalNotificationEntity localEntity) {
        if (localEntity == null) {
            LNLog.e(TAG, "LocalNotificationEntity is null");
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_ACTION);
        intent.putExtra("title", localEntity.getTitle());
        intent.putExtra("text", localEntity.getText());
        intent.putExtra("icon", localEntity.getIconResourceId());
        intent.putExtra("code", localEntity.getRequestCode());
        intent.putExtra("repeat", localEntity.getRepeat());
        // The request code is the PendingIntent's identity; FLAG_CANCEL_CURRENT drops any earlier
        // intent with the same code, so the new extras take effect.
        final PendingIntent sender = PendingIntent.getBroadcast(context, localEntity.getRequestCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        //第一次执行时间，毫秒
        long firstTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The zone is set after the instant, so the hour and minute fields set below are GMT+8
        // local time whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        // 选择的定时时间
        calendar.set(Calendar.MINUTE, localEntity.getMinute());
        calendar.set(Calendar.HOUR_OF_DAY, localEntity.getHour());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (localEntity.getRepeat() == false) {
            LNLog.d(TAG, "not repeat notification");
            long selectTime = calendar.getTimeInMillis();
            // 如果设定的时间已经过去，那么就不注册闹铃
            if (selectTime >= systemTime) {
                LNLog.d(TAG, "sent not repeat notification");
                long time = selectTime - systemTime;
                firstTime += time;
                //进行闹铃注册
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, sender);
            }

        } else {
            LNLog.d(TAG, "repeat notification");
            // One day is 86,400,000 ms; it stays the interval for both the daily and the delayed
            // branch.
            long interval = 24 * 60 * 60 * 1000;
            // A nonzero delay counts from the stored start date. Each branch works out the days
            // that have passed since that date and, if fewer than the delay, moves the target
            // forward by the rest. For example, start day 10 in the same month, today 13, delay 5:
            // 3 days have passed, so the target moves 2 days, to day 15.
            if (localEntity.getDelay() != 0) {
                int currYear = calendar.get(Calendar.YEAR);
                int currMonth = calendar.get(Calendar.MONTH) + 1;
                int currDay = calendar.get(Calendar.DAY_OF_MONTH);
                // A change of year is treated as starting in December with 31 days. For example,
                // start Dec 30, today Jan 2, delay 5: 2 - 30 + 31 = 3 days have passed, so the
                // target moves 2 days, to Jan 4.
                if ((currYear - localEntity.getYear() == 1) && ((currMonth + 12 - localEntity.getMonth()) == 1) && ((currDay - localEntity.getDay() + 31) < localEntity.getDelay())) {
                    int delta = localEntity.getDelay() - (currDay - localEntity.getDay() + 31);
                    calendar.add(Calendar.DAY_OF_MONTH, delta);
                } else if ((currYear == localEntity.getYear()) && ((currMonth - localEntity.getMonth()) == 1) && ((currDay - localEntity.getDay() + getTotalDay(localEntity.getYear(), localEntity.getMonth())) < localEntity.getDelay())) {
                    int delta = localEntity.getDelay() - (currDay - localEntity.getDay() + getTotalDay(localEntity.getYear(), localEntity.getMonth()));
                    calendar.add(Calendar.DAY_OF_MONTH, delta);
                } else if ((currYear == localEntity.getYear()) && (currMonth == localEntity.getMonth()) && ((currDay - localEntity.getDay()) < localEntity.getDelay())) {
                    int delta = localEntity.getDelay() - (currDay - localEntity.getDay());
                    calendar.add(Calendar.DAY_OF_MONTH, delta);
                } else if ((currYear == localEntity.getYear()) && (currMonth == localEntity.getMonth()) && (currDay == localEntity.getDay())) {
                    calendar.add(Calendar.DAY_OF_MONTH, localEntity.getDelay());
                }
            } else if (localEntity.getRepeatTime() != EVERY_DAY) {//repeat in some week
                interval = interval * 7;
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                if (day < localEntity.getRepeatTime()) {
                    calendar.add(Calendar.DAY_OF_MONTH, localEntity.getRepeatTime() - day);
                } else if (day > localEntity.getRepeatTime()) {
                    calendar.add(Calendar.DAY_OF_MONTH, localEntity.getRepeatTime() - day + 7);
                }
            }
            long selectTime = calendar.getTimeInMillis();
            // 如果当前时间大于设置的时间，那么就从下一个周期的设定时间开始(每天为第二天，每周为下周)
            if (systemTime > selectTime) {
                calendar.add(Calendar.DAY_OF_MONTH, (int) (interval / (24 * 60 * 60 * 1000)));
                selectTime = calendar.getTimeInMillis();
            }
            long time = selectTime - systemTime;
            firstTime += time;
            //进行闹铃注册
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Fires first at firstTime and then every interval on the same elapsed-realtime clock.
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, interval, sender);
        }
        LNLog.d(TAG, "send alram");
    }

    /**
     * 消除定时通知
     */
    public synchronized boolean cancelLocalNotification(int requestCode) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        LocalNotificationEntity alarm = fetcher.getNotificationByRequestCode(requestCode);
        boolean delNotification = false;
        if (alarm != null) {
            delNotification = fetcher.delNotification(alarm);
        } else {
            LNLog.e(TAG, "have no requestCode as " + requestCode);
        }
        return delNotification;

    }

    /**
     * 消除所有本地通知
     *
     * @return 消除的个数
     */
    public synchronized int removeAllNotification() {
        // A null or empty list returns 0; the count includes only codes whose row deletion
        // succeeded.
        int count = 0;
        List<LocalNotificationEntity> alarmEntities = fetcher.getAllNotifications();
        if (alarmEntities == null || alarmEntities.size() == 0) {
            return count;
        }
        for (LocalNotificationEntity alarm : alarmEntities) {
            int code = alarm.getRequestCode();
            if (cancelLocalNotification(code) == true) {
                count += 1;
            }
        }
        return count;
    }


    /**
     * Days in a month numbered 1 to 12. February follows the Gregorian leap rule (2024 gives 29,
     * 1900 gives 28, 2000 gives 29). Up to July, odd months get 31; after July, even months get
     * 31, so August gets 31 and September gets 30.
     */
    private int getTotalDay(int year, int month) {
        int day = 30;
        if (month == 2) {
            if (((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0) {
                day = 29;
            } else {
                day = 28;
            }
        } else {
            if (month <= 7) {
                if (month % 2 == 0) {
                    day = 30;
                } else {
                    day = 31;
                }
            } else {
                if (month % 2 == 0) {
                    day = 31;
                } else {
                    day = 30;
                }
            }
        }
        return day;
    }
}
