/*
 * A callback with three outcomes, each carrying a numeric code, a bill number and a message.
 */
package com.sydelix.alliance;

public interface MobagePayCallback {

	void onSuccess(int code, String billNo, String message);
	
	void onFaild(int code, String billNo, String message);
	
	void onCancel(int code, String billNo, String message);

}
