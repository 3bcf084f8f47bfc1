/*
 * Receives a logout's boolean outcome and a map of string results.
 */
package com.sydelix.alliance;

import java.util.HashMap;

public interface MobageAllianceLogoutCompleteListener {

	void onLogoutComplete(boolean isFinish, HashMap<String, String> params);

}
