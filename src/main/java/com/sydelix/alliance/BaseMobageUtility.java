package com.sydelix.alliance;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the per-channel utilities that MobageAllianceApi dispatches to. Each channel answers the
 * game's lifecycle and account calls.
 */
public abstract class BaseMobageUtility {

	public void onCreate(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public abstract void onResume(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * Logs in through the channel; msg is the redirect URL handed back to callback.
	 */
	public abstract void initial(Activity activity, String msg, MobageAllianceLoginCompleteListener callback);

	public abstract boolean logout(Activity activity);

	public abstract boolean quit(Activity activity);

}
