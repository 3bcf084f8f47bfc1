/*
 * Builds Android status-bar notifications and sets AlarmManager alarms that show them later.
 * Static getters resolve the title, icons and color once from the current activity's manifest
 * meta-data or resources and cache them, and createNotification passes them to the constructor
 * with the caller's text. show posts a notification at once, with an id taken from a hash of its
 * category. The schedule methods pack the same fields into a broadcast intent, which
 * LocalNotificationReceiver turns back into an instance and shows when the alarm fires.
 */
package jp.co.gu3;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

public class LocalNotification {

    public static final String LOCALNOTIFICATION_COLOR_META_KEY = "jp.co.gu3.LocalNotification.color";
    public static final String LOCALNOTIFICATION_LARGE_ICON_META_KEY = "jp.co.gu3.LocalNotification.large_icon";
    public static final String LOCALNOTIFICATION_SMALL_ICON_META_KEY = "jp.co.gu3.LocalNotification.small_icon";

    /**
     * Lazy caches shared by all instances; 0 means not yet resolved, so a lookup that yields 0 is
     * repeated on each call.
     */
    static int sLargeIconId = 0;
    static int sSmallIconId = 0;
    static int sBackgroundColor = 0;
    static String sTitle = null;

    Class<?> mTarget;
    Context mSender;
    String mContentTitle;
    String mContentText;
    String mTicker;
    String mCategory;
    int mLargeIconId;
    int mSmallIconId;
    int mBackgroundColor;

    /**
     * Needs a current activity on the first call; after that the cached title is returned even if
     * the activity changes.
     */
    static String getTitle() {
        if (sTitle == null) {
            Activity act = Ggx.getCurrentActivity();
            int resourceId = act.getResources().getIdentifier("app_name", "string", act.getPackageName());
            sTitle = act.getString(resourceId);
        }
        return sTitle;
    }

    /**
     * Returns the int stored under key in the app's manifest meta-data, or 0 when there is no
     * meta-data, the key is missing or the package lookup fails; for a resource reference this int
     * is the resource id.
     */
    static int getMetaData(String key) {
        Activity act = Ggx.getCurrentActivity();
        PackageManager pm = act.getPackageManager();
        int value = 0;
        try {
            ApplicationInfo info = pm.getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                value = info.metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 何もしない
        }
        return value;
    }
    /**
     * Meta-data first, then the drawable named app_icon; getSmallIcon uses the same order with its
     * own key, so both give the same id when neither key is set.
     */
    static int getLargeIcon() {
        if (sLargeIconId == 0) {
            sLargeIconId = getMetaData(LOCALNOTIFICATION_LARGE_ICON_META_KEY);
            if (sLargeIconId == 0) {
                Activity act = Ggx.getCurrentActivity();
                String pkgName = act.getPackageName();
                sLargeIconId = act.getResources().getIdentifier("app_icon", "drawable", pkgName);
            }
        }
        return sLargeIconId;
    }

    static int getSmallIcon() {
        if (sSmallIconId == 0) {
            sSmallIconId = getMetaData(LOCALNOTIFICATION_SMALL_ICON_META_KEY);
            if (sSmallIconId == 0) {
                Activity act = Ggx.getCurrentActivity();
                String pkgName = act.getPackageName();
                sSmallIconId = act.getResources().getIdentifier("app_icon", "drawable", pkgName);
            }
        }
        return sSmallIconId;
    }

    /**
     * The meta-data holds a color resource id, which is resolved to an ARGB value; without it the
     * default is opaque mid-gray.
     */
    static int getColor() {
        if (sBackgroundColor == 0) {
            int id = getMetaData(LOCALNOTIFICATION_COLOR_META_KEY);
            if (id == 0) {
                sBackgroundColor = 0xFF808080;
            } else {
                sBackgroundColor = ContextCompat.getColor(Ggx.getCurrentActivity(), id);
            }
        }
        return sBackgroundColor;
    }

    /**
     * Targets the current activity's class, so tapping the notification reopens that activity.
     */
    public static LocalNotification createNotification(String contentText, String ticker, String category) {
        return new LocalNotification(
                Ggx.getCurrentActivity(),
                Ggx.getCurrentActivity().getClass(),
                getLargeIcon(), getSmallIcon(), getColor(), getTitle(), contentText, ticker, category);
    }

    public LocalNotification(Context sender, Class<?> target, int largeIconId, int smallIconId, int backgroundColor, String contentTitle, String contentText, String ticker, String category) {
        mSender = sender;
        mTarget = target;

        mContentTitle = contentTitle;
        mContentText = contentText;
        mTicker = ticker;
        mCategory = category;
        mLargeIconId = largeIconId;
        mSmallIconId = smallIconId;
        mBackgroundColor = backgroundColor;
    }
    public void show() {

        Intent intent = new Intent(mSender, mTarget);
        PendingIntent pi = PendingIntent.getActivity(mSender, 0, intent, 0);

        Bitmap largeIcon = BitmapFactory.decodeResource(mSender.getResources(), mLargeIconId);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mSender);
        mBuilder.setContentIntent(pi)
                .setSmallIcon(mSmallIconId)
                .setTicker(mTicker)
                .setContentTitle(mContentTitle)
                .setContentText(mContentText)
                .setLargeIcon(largeIcon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setColor(mBackgroundColor);

        try {
            // The id is the first four digest bytes read big-endian, e.g. bytes 12 34 56 78 (hex)
            // give 0x12345678; the first byte keeps its sign, so ids can be negative. The same
            // category always gives the same id, so a new notification replaces the shown one of
            // that category. If the algorithm is unavailable nothing is posted.
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(mCategory.getBytes());
            byte[] digestByte = digest.digest();
            int code = digestByte[0] << 24 | (digestByte[1] & 0xff) << 16
                    | (digestByte[2] & 0xff) << 8 | (digestByte[3] & 0xff);
            NotificationManager notificationManager = (NotificationManager) mSender.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(code, mBuilder.build());
        } catch (NoSuchAlgorithmException e) {
            // 何もしない
        }
    }

    private void schedule(Calendar calendar, String category) {
        schedule(calendar, category, false);
    }

    /**
     * Every display field travels as an extra, because the receiver builds a new instance from
     * them when the alarm fires.
     */
    private void schedule(Calendar calendar, String category, boolean isRepeated) {
        Intent intent = new Intent(mSender, LocalNotificationReceiver.class);
        intent.putExtra("ClassName", mTarget.getCanonicalName());
        intent.putExtra("Ticker", mTicker);
        intent.putExtra("ContentTitle", mContentTitle);
        intent.putExtra("ContentText", mContentText);
        intent.putExtra("LargeIconId", mLargeIconId);
        intent.putExtra("SmallIconId", mSmallIconId);
        intent.putExtra("BackgroundColor", mBackgroundColor);

        // The type carries the category, and PendingIntent matching compares the type but not the
        // extras. Each category therefore gets its own alarm, and scheduling it again replaces the
        // pending one while FLAG_UPDATE_CURRENT refreshes the extras.
        intent.setType(category);
        PendingIntent pi = PendingIntent.getBroadcast(mSender, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)mSender.getSystemService(Context.ALARM_SERVICE);
        if (isRepeated) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }

    /**
     * sec seconds from now in the device time zone; a zero or negative value gives a past time,
     * which AlarmManager fires right away.
     */
    public void schedule(int sec) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, sec);
        schedule(calendar, mCategory);
    }

    /**
     * Time is read in UTC with a 1-based month, so 1 (January) becomes Calendar's 0.
     */
    public void schedule(int year, int month, int date, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(year, month - 1, date, hour, minute, second);
        schedule(calendar, mCategory);
    }

    /**
     * Bit 0 of dayOfWeekFlags is Sunday and bit 6 is Saturday, matching Calendar.DAY_OF_WEEK minus
     * 1, and the times are in UTC. Each selected day gets its own weekly alarm under the category
     * plus ':WEEK:' and the day number, so they don't replace one another.
     */
    public void scheduleWithRepeat(int hour, int minute, int second, int dayOfWeekFlags) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        Calendar target_base = (Calendar)now.clone();
        target_base.set(year, month, day, hour, minute, second);
        int week = target_base.get(Calendar.DAY_OF_WEEK) - 1;

        // Example: on a Wednesday (3) with flags 0b11, i=4 hits Sunday (0) four days ahead and i=5
        // hits Monday (1).
        for (int i = 0; i < 7; i++) {
            int targetWeek = (week + i) % 7;
            int flag = 1 << targetWeek;
            if ((flag & dayOfWeekFlags) > 0) {
                Calendar target = (Calendar)target_base.clone();
                target.add(Calendar.DAY_OF_MONTH, i);
                // If today's time has passed, the first firing moves a week ahead instead of
                // firing at once.
                if (target.compareTo(now) <= 0) {
                    target.add(Calendar.DAY_OF_MONTH, 7);
                }

                schedule(target, mCategory + ":WEEK:" + targetWeek, true);
            }
        }

    }

    /**
     * Rebuilds intents with the same receiver and type to cancel the one-shot alarm and all seven
     * weekly ones; extras are not compared, so none are needed. Notifications already shown stay.
     */
    public static void cancelNotifications(String category) {
        Context sender = Ggx.getCurrentActivity();
        Intent intent = new Intent(sender, LocalNotificationReceiver.class);
        AlarmManager am = (AlarmManager)sender.getSystemService(Context.ALARM_SERVICE);

        intent.setType(category);
        am.cancel(PendingIntent.getBroadcast(sender,0, intent, 0 ));
        for (int i = 0; i < 7 ; i++) {
            intent.setType(category + ":WEEK:" + i);
            am.cancel(PendingIntent.getBroadcast(sender,0, intent, 0 ));
        }
    }


}
