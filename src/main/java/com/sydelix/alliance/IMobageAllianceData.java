package com.sydelix.alliance;

import android.app.Activity;

public interface IMobageAllianceData {

	/**
	 * Hands the game's data, a JSON object such as the role data, to the channel.
	 */
	void setExtData(Activity activity, String ext);

}
