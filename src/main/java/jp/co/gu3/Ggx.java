/*
 * Records itself as the running activity, both in a static and in MobageAlliance, and reads its
 * channel name once in onCreate. It then forwards each lifecycle callback, new intent and activity
 * result to MobageAllianceApi.allianceOnMethod with that channel. Each override calls super first
 * and forwards after.
 */
package jp.co.gu3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceApi;
import com.sydelix.alliance.data.MobageAllianceConstants;
import com.sydelix.alliance.utils.Utils;

/**
 * The game's main Activity. The native game reaches the running activity and the UI thread
 * through the static members. Each lifecycle step is handed to the channel named by the manifest
 * meta-data channel_name.
 */
public class Ggx extends Activity {
    /**
     * Set in each onCreate, so it refers to the most recently created instance.
     */
    private static Activity sCurrentActivity = null;
    private String channel;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    public static void runOnMainThread(Runnable runnable) {
        // Posting to the main looper runs the runnable later on the UI thread, even when the
        // caller is already on that thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrentActivity = this;
        MobageAlliance.getInstance().setGameActivity(this);
        MobageAlliance.getInstance().setCurrentActivity(this);
        // Read once here, and the later callbacks reuse this value instead of calling
        // Utils.getChannelName again.
        channel = Utils.getChannelName(this);
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONCREATE, this, true, channel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so that MobageAlliance points back here after another activity
        // has been in front.
        MobageAlliance.getInstance().setCurrentActivity(this);
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONRESUME, this, true, channel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONPAUSE, this, true, channel);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONSTOP, this, true, channel);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONRESTART, this, true, channel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONDESTROY, this, true, channel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This and onActivityResult use overloads without the boolean flag, and onActivityResult
        // passes its request code, result code and data through unchanged.
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONNEWINTENT, intent, channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONACTIVITYRESULT, this, requestCode, resultCode, data, channel);
    }
}
