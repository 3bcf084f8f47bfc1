/*
 * Lets a channel say whether it has a menubar, and show or hide it.
 */
package com.sydelix.alliance;

import android.app.Activity;

public interface IMobageAllianceMenubar {

	boolean hasMenubar();

	void showMenubar(Activity activity);

	void showMenubar(Activity activity, int mobageAllianceMenubarType);

	void hideMenubar(Activity activity);

}
