/*
 * Holds one local notification's fields: its id and request code, its title, text and icon, its
 * time of day and start date, and its repeat settings. The full constructor builds an entry from a
 * database row and turns the stored repeat integer into a boolean. A new entry starts from the
 * empty constructor and is filled through the setters. toString prints every field on one line for
 * logging.
 */
package com.sydelix.lcm.localnotification.entity;

/**
 * A local notification as saved in the database: when and how often it fires, and what it shows.
 */
public class LocalNotificationEntity {
    /**
     * Only the full constructor sets this and only toString reads it, because it has no getter or
     * setter.
     */
    private int id;
    private String title;
    private String text;
    /**
     * hour and minute hold the time of day, which toString prints as hour:minute.
     */
    private int hour;
    private int minute;
    private int iconResourceId;
    private boolean repeat;
    private int requestCode;
    private int repeatTime;
    private int delay;
    /**
     * year, month and day form the start date, which toString prints as year-month-day with no
     * zero padding, so month 3 and day 7 print as -3-7.
     */
    private int year;
    private int month;
    private int day;

    public LocalNotificationEntity() {
    }

    /**
     * A row of the database; repeat is stored as 1 or 0.
     */
    public LocalNotificationEntity(int id, String title, String text, int hour, int minute, int iconResourceId,
                                   int repeat, int requestCode, int repeatTime, int delay, int year, int month, int day) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.hour = hour;
        this.minute = minute;
        this.iconResourceId = iconResourceId;
        // Only a stored 1 gives true; 0, or any other value such as 2, gives false.
        this.repeat = repeat == 1;
        this.requestCode = requestCode;
        this.repeatTime = repeatTime;
        this.delay = delay;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public boolean getRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        // hour and minute are not padded either, so 9 and 5 print as 9:5.
        return "[id:" + id + ", requestCode:" + requestCode + ", title:" + title + ", text:" + text + ", "
                + hour + ":" + minute + ", repeat:" + repeat + ", repeatTime:" + repeatTime + ", delay:" + delay
                + ", start:" + year + "-" + month + "-" + day + "]";
    }
}
