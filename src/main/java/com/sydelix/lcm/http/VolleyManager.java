/*
 * Turns the shared Volley manager into a single process-wide instance, created on first use, whose
 * access token is always read from LCMApplication, so setAccessToken only logs a warning.
 */
package com.sydelix.lcm.http;

import android.content.Context;

import com.sydelix.lcm.LCMApplication;
import com.sydelix.lcm.sdk.LCMLog;

public class VolleyManager extends com.sydelix.lcm.net.http.VolleyManager {
	
	private static VolleyManager instance = null;
	private LCMApplication application;
	
	private VolleyManager(Context context) {
		super(context);
	}
	
	/**
	 * Only the context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static VolleyManager getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyManager(context);
		}
		return instance;
	}
	
	@Override
	public String getAccessToken() {
		// The application is looked up once and cached; while mContext is null, the last stored
		// accessToken is returned unchanged.
		if (application == null) {
			if (mContext != null) {
				application = (LCMApplication)mContext.getApplicationContext();
			} else {
				LCMLog.w(TAG, "mContext is null. Skip create "
						+ LCMApplication.class.getSimpleName()
						+ ".");
			}
		}
		if (application != null) {
			accessToken = application.getAccessToken();
		}
		return accessToken;
	}
	
	@Override
	public void setAccessToken(String accessToken) {
		LCMLog.w(TAG, "no need to setAccessToken. AccessToken is from "
				+ LCMApplication.class.getSimpleName()
				+ ".");
	}
	
}
