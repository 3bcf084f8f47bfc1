/*
 * Runs when a LocalNotification alarm fires. It rebuilds the notification from the intent extras,
 * uses the intent type as the category, and shows it at once. A weekly type keeps its ':WEEK:n'
 * suffix, so its notification id differs from that of the plain category. If the stored class name
 * can't be found, nothing is shown.
 */
package jp.co.gu3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LocalNotificationReceiver extends BroadcastReceiver {
    public LocalNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        try {
            LocalNotification ln = new LocalNotification(context,
                    Class.forName(extras.getString("ClassName")),
                    extras.getInt("LargeIconId"),
                    extras.getInt("SmallIconId"),
                    extras.getInt("BackgroundColor"),
                    extras.getString("ContentTitle"),
                    extras.getString("ContentText"),
                    extras.getString("Ticker"),
                    intent.getType());
            ln.show();
        } catch (ClassNotFoundException e) {
            // 何もしない
        }
    }
}
