/*
 * A callback the caller implements to be told that quitting has finished.
 */
package com.sydelix.alliance;

public interface MobageAllianceQuitCompleteListener {
	
	void onQuitComplete();
	
}
