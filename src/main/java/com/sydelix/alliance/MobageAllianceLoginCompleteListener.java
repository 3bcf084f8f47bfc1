package com.sydelix.alliance;

import java.util.HashMap;

public interface MobageAllianceLoginCompleteListener {

	/**
	 * params carries the channel's login result, such as redirectUrl, from and sid.
	 */
	void onLoginComplete(boolean isSuccess, HashMap<String, String> params);

}
