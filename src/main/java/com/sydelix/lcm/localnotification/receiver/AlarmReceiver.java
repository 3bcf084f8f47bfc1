/*
 * Builds and posts a notification from the extras of a broadcast that carries
 * LCMAlarmManager.ALARM_ACTION, and ignores broadcasts with any other action.
 */
package com.sydelix.lcm.localnotification.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sydelix.lcm.localnotification.LCMAlarmManager;
import com.sydelix.lcm.localnotification.LNLog;

/**
 * Shows a local notification when its alarm fires: the title, text and icon that LCMAlarmManager
 * put in the alarm, under the notification's request code. A tap opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LCMAlarmManager.ALARM_ACTION.equals(intent.getAction())) {
            return;
        }
        // A missing code defaults to 0. The code serves both as the notification id and as the
        // pending intent's request code, so alarms that share a code replace each other's
        // notification.
        int code = intent.getIntExtra("code", 0);
        LNLog.d(TAG, "alarm " + code);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(intent.getIntExtra("icon", 0))
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then the notification is shown with no tap action.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, code, launch, 0));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(code, builder.build());
    }
}
