package jp.co.gu3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The game's main Activity. The native game reaches the running activity and the UI thread
 * through the static members.
 */
public class Ggx extends Activity {
    private static Activity sCurrentActivity = null;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrentActivity = this;
    }
}
