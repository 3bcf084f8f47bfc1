package com.sydelix.lcm.localnotification.db;

import android.content.Context;

import com.sydelix.lcm.localnotification.LNLog;
import com.sydelix.lcm.localnotification.entity.LocalNotificationEntity;

import java.util.List;

/**
 * LocalNotification DB
 * 
 */
public class DBFetcher{

	private final static String TAG = DBFetcher.class.getSimpleName();
	LNDBHelper dbHelper;

	Context mContext;

	public static DBFetcher mInstance;

	private DBFetcher(Context context) {
		dbHelper = new LNDBHelper(context);
		mContext = context;
	}

	/**
	 * Creates one shared instance on the first call. Later calls ignore their context argument and
	 * return that first instance.
	 */
	public static DBFetcher getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBFetcher(context);
		}
		return mInstance;
	}

    /**
     * Save local notification data to database
     *
     * @param notification
     *            local notification data to be saved
     * @return true when save success and false when save failed
     */
	public boolean saveNotificationEntity(LocalNotificationEntity notification) {
		// Any row with the same request code is deleted before the insert, so a save replaces the
		// stored row rather than adding a second one.
		boolean result = false;
		LocalNotificationEntity tmp = getNotificationByRequestCode(notification
				.getRequestCode());
		if (tmp != null) {
			delNotification(tmp);
		}

		int rt = dbHelper.insert(notification);

		// insert returns the new row's ID, which is positive after a successful insert.
		if (rt > 0) {
			LNLog.i(TAG, "save local notification success");
			result = true;
		} else {
			LNLog.e(TAG, "save local notification failed");
			result = false;
		}
		return result;
	}

	/**
	 * Get local notification data from database
	 *
	 * @return local notification data from database
	 */
	public LocalNotificationEntity getNotificationByRequestCode(int requestCode) {
		// Stays null when no row has this request code.
		LocalNotificationEntity notification = null;
		notification = dbHelper.selectByRequestCode(requestCode);
		LNLog.i(TAG, "getNotificationByRequestCode success");
		return notification;
	}

	/**
	 * Get all saved local notification data from database
	 */
	public List<LocalNotificationEntity> getAllNotifications() {
		List<LocalNotificationEntity> notifications = dbHelper.selectAll();
		LNLog.i(TAG, "getAllNotifications success. Size : " + notifications.size());
		return notifications;
	}

	/**
	 * delete local notification data with specific requestCode
	 */
	public boolean delNotification(LocalNotificationEntity notification) {
		boolean result = false;
		int[] tmp = new int[1];
		tmp[0] = notification.getRequestCode();
		// Every row with this notification's request code is removed. The method returns false
		// when no row matched.
		int rt = dbHelper.delete(tmp);
		if (rt > 0) {
			result = true;
			LNLog.i(TAG, "delNotification success. " + rt + " raw deleted.");
		} else {
			result = false;
			LNLog.i(TAG, "delNotification failed. " + rt + " raw deleted.");
		}
		return result;
	}

	/**
	 * delete all local notification data
	 */
	public boolean delAll() {
		boolean result = false;
		// Request codes are collected from every row so that one IN query removes them all.
		List<LocalNotificationEntity> tmp = dbHelper.selectAll();
		int[] requestCodes = new int[tmp.size()];
		for(int i = 0; i < tmp.size(); i++ ){
			requestCodes[i] = tmp.get(i).getRequestCode();
		}
		// With an empty table no codes are collected and nothing is deleted, so this returns
		// false.
		int rt = dbHelper.delete(requestCodes);
		if (rt > 0) {
			result = true;
			LNLog.i(TAG, "delAll success. " + rt + " raws deleted.");
		} else {
			result = false;
			LNLog.i(TAG, "delAll failed. " + rt +" raws deleted.");
		}
		return result;
	}
}
