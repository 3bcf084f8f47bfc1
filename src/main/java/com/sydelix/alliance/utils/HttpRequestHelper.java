package com.sydelix.alliance.utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain requests over HttpUtils.
 */
public class HttpRequestHelper {

	/**
	 * GETs the URL and parses the answer as a JSON object. No answer is an IOException.
	 */
	public JSONObject sendRequestAndReturnJson(String url) throws IOException, JSONException {
		HttpConfig config = new HttpConfig();
		config.setUrl(url);
		String response = new HttpUtils().startSyncForString(config);
		if (response == null) {
			throw new IOException("no answer from " + url);
		}
		return new JSONObject(response);
	}
}
