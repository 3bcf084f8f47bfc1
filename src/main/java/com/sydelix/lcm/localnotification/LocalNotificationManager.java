/*
 * Static entry points that fill a LocalNotificationEntity from a LocalNotification and a schedule
 * kind: once, daily, daily after a delay counted from a start date, or weekly on one day. Each
 * passes the entity to commit. commit checks the title, text and time, saves the entity through
 * DBFetcher, then asks LCMAlarmManager to register the alarm. The removal methods hand off to
 * LCMAlarmManager, which cancels the alarm and deletes the stored row.
 */
package com.sydelix.lcm.localnotification;

import android.content.Context;

import com.sydelix.lcm.localnotification.db.DBFetcher;
import com.sydelix.lcm.localnotification.entity.LocalNotificationEntity;

import java.util.Calendar;

public class LocalNotificationManager {
    public static final String TAG = "MobageLocalNotification";
    /**
     * Must equal LCMAlarmManager's daily marker; any other repeatTime is scheduled as a weekly
     * weekday.
     */
    private static final int EVERY_DAY = 5236;

    //first 1; last 7
    public static final int EVERY_SUNDAY = 1;
    public static final int EVERY_MONDAY = 2;
    public static final int EVERY_TUESDAY = 3;
    public static final int EVERY_WEDNESDAY = 4;
    public static final int EVERY_THURSDAY = 5;
    public static final int EVERY_FRIDAY = 6;
    public static final int EVERY_SATURDAY = 7;

    /**
     * 一次性通知
     *
     * @param context     上下文
     * @param requestCode 通知的id
     * @param notify      LocalNotification 待通知的内容
     * @return 是否成功
     */
    public static boolean setOnce(Context context, int requestCode, LocalNotification notify) {
        // With repeat false, the repeatTime and delay values have no effect; only the hour and
        // minute choose the firing time.
        LocalNotificationEntity localEntity = new LocalNotificationEntity();
        localEntity.setRepeat(false);
        localEntity.setRepeatTime(EVERY_DAY);
        localEntity.setRequestCode(requestCode);
        localEntity.setDelay(0);
        localEntity.setHour(notify.getHour());
        localEntity.setMinute(notify.getMinute());
        localEntity.setTitle(notify.getTitle());
        localEntity.setText(notify.getText());
        localEntity.setIconResourceId(notify.getIconResourceId());
        return commit(context, localEntity);
    }

    /**
     * 每天通知一次，每次在同样的时间
     *
     * @param context     上下文
     * @param requestCode 通知的id
     * @param notify      LocalNotification 待通知的内容
     * @return 是否成功
     */
    public static boolean setRepeatingEveryDay(Context context, int requestCode, LocalNotification notify) {
        LocalNotificationEntity localEntity = new LocalNotificationEntity();
        localEntity.setRepeat(true);
        localEntity.setRepeatTime(EVERY_DAY);
        localEntity.setRequestCode(requestCode);
        localEntity.setDelay(0);
        localEntity.setHour(notify.getHour());
        localEntity.setMinute(notify.getMinute());
        localEntity.setTitle(notify.getTitle());
        localEntity.setText(notify.getText());
        localEntity.setIconResourceId(notify.getIconResourceId());
        return commit(context, localEntity);
    }

    /**
     * 间隔天数对应于第一次被调用日期
     *
     * @param context     上下文
     * @param requestCode 通知的id
     * @param notify      LocalNotification 待通知的内容
     * @param delayDay    间隔的天数
     * @return 是否成功
     */
    public static boolean setRepeatingEveryDay(Context context, int requestCode, LocalNotification notify, int delayDay) {
        // The start date defaults to today in the device's default time zone, with the month
        // converted to the range 1 to 12.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // When this code is registered again, the first start date is kept, so the delay keeps
        // counting from the first call. A stored zero in any date field counts as no start date.
        DBFetcher dbFetcher = DBFetcher.getInstance(context);
        LocalNotificationEntity existingEntity = dbFetcher.getNotificationByRequestCode(requestCode);
        if (existingEntity != null &&
                existingEntity.getYear() != 0 &&
                existingEntity.getMonth() != 0 &&
                existingEntity.getDay() != 0) {
            year = existingEntity.getYear();
            month = existingEntity.getMonth();
            day = existingEntity.getDay();
        }

        LocalNotificationEntity localEntity = new LocalNotificationEntity();
        localEntity.setRepeat(true);
        localEntity.setRepeatTime(EVERY_DAY);
        localEntity.setRequestCode(requestCode);
        localEntity.setDelay(delayDay);
        localEntity.setHour(notify.getHour());
        localEntity.setMinute(notify.getMinute());
        localEntity.setTitle(notify.getTitle());
        localEntity.setText(notify.getText());
        localEntity.setIconResourceId(notify.getIconResourceId());
        // Only this builder stores a start date, and LCMAlarmManager reads it only when the delay
        // is nonzero.
        localEntity.setYear(year);
        localEntity.setMonth(month);
        localEntity.setDay(day);
        return commit(context, localEntity);
    }

    /**
     * 每周的某天通知一次，每次在同样的时间
     *
     * @param context     上下文
     * @param requestCode 通知的id
     * @param dayOfWeek   一周的某天，参考本类中的EVERY_XXX
     * @param notify      LocalNotification 待通知的内容
     * @return 是否成功
     */
    public static boolean setRepeatingDayOfWeek(Context context, int requestCode, int dayOfWeek, LocalNotification notify) {
        LocalNotificationEntity localEntity = new LocalNotificationEntity();
        localEntity.setRepeat(true);
        // dayOfWeek is stored without any check; LCMAlarmManager treats it as a Calendar weekday
        // unless it equals the daily marker.
        localEntity.setRepeatTime(dayOfWeek);
        localEntity.setRequestCode(requestCode);
        localEntity.setDelay(0);
        localEntity.setHour(notify.getHour());
        localEntity.setMinute(notify.getMinute());
        localEntity.setTitle(notify.getTitle());
        localEntity.setText(notify.getText());
        localEntity.setIconResourceId(notify.getIconResourceId());
        return commit(context, localEntity);
    }

    /**
     * 提交通知信息,如果已有通知,那么这个操作将会覆盖原来的通知
     */
    private static boolean commit(Context context, LocalNotificationEntity localEntity) {
        boolean result = false;
        // The log is set up before the checks below, which may log errors.
        LNLog.init(context);
        // The checks stop at the first failure; it is logged and false is returned without saving
        // or scheduling anything.
        if (localEntity.getTitle() == null || localEntity.getTitle().equals("")) {
            LNLog.e(TAG, "通知的标题没有设置");
        } else if (localEntity.getText() == null || localEntity.getText().equals("")) {
            LNLog.e(TAG, "通知的内容没有设置");
        } else if (localEntity.getHour() < 0 || localEntity.getMinute() < 0) {
            LNLog.e(TAG, "开始时间设置错误");
        } else {
            DBFetcher fetcher = DBFetcher.getInstance(context);
            // The entity is saved before the alarm is set. Because the alarm's PendingIntent uses
            // FLAG_CANCEL_CURRENT with the same request code, submitting a code again replaces the
            // earlier alarm.
            fetcher.saveNotificationEntity(localEntity);
            LCMAlarmManager alarmManager = new LCMAlarmManager(context);
            alarmManager.setLocalNotification(localEntity);
            // True once the save and scheduling calls return, even when a one-shot time has
            // already passed and no alarm was registered.
            result = true;
        }


        return result;
    }


    /**
     * 通过需要删除通知的id来删除已经提交的通知
     */
    public static boolean removeLocalNotification(Context context, int requestCode) {
        LCMAlarmManager alarmManager = new LCMAlarmManager(context);
        // True only when a stored row for the code existed and was deleted.
        return alarmManager.cancelLocalNotification(requestCode);
    }

    /**
     * 删除所有提交的的通知
     */
    public static int removeAllNotification(Context context) {
        LCMAlarmManager alarmManager = new LCMAlarmManager(context);
        // Returns how many stored rows were deleted.
        return alarmManager.removeAllNotification();
    }
}
