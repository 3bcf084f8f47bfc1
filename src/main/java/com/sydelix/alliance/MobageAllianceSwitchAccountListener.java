/*
 * A callback that reports whether an account switch succeeded, as one flag.
 */
package com.sydelix.alliance;

public interface MobageAllianceSwitchAccountListener {
	
	void onSwitchAccount(boolean isSuccess);
	
}
