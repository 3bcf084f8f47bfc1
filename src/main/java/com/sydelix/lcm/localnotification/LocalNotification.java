/*
 * Holds the title, text, time of day and icon of a local notification, and corrects the hour,
 * minute and icon as it stores them, so that LocalNotificationManager can build a schedule entity
 * from it.
 */
package com.sydelix.lcm.localnotification;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

/**
 * 本地通知
 */
public class LocalNotification {
    private static final String TAG = LocalNotification.class.getSimpleName();
    private int hour;
    private int minute;
    private String text, title;
    private int iconResourceId;

    /**
     * @param activity 调用本地通知的Activity
     * @param hour     开始的小时
     * @param minute   开启的分钟
     * @param title    通知的标题
     * @param text     通知的内容
     * @param iconRes  图标
     */
    public LocalNotification(Activity activity, int hour, int minute, String title, String text, int iconRes) {
        // The modulo turns hour 25 into 1 and minute 75 into 15, but a negative input stays
        // negative, and commit in LocalNotificationManager later rejects it.
        this.hour = hour % 24;
        this.minute = minute % 60;
        this.text = text;
        this.title = title;
        // An icon id of zero or less, or one whose drawable lookup throws NotFoundException, is
        // replaced by the application's own icon.
        if (iconRes <= 0) {
            this.iconResourceId = activity.getApplicationInfo().icon;
        } else {
            try {
                // 检查图标资源是否存在
                activity.getResources().getDrawable(iconRes);
                this.iconResourceId = iconRes;
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "can not find resource for iconRes=" + iconRes + ", use application icon instead.");
                this.iconResourceId = activity.getApplicationInfo().icon;
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }


}
