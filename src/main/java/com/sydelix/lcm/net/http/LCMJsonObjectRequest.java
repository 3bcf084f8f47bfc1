package com.sydelix.lcm.net.http;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON request of the LCM parts: a JSON object body, answered with a JSON object.
 */
public class LCMJsonObjectRequest extends JsonObjectRequest {

    public LCMJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
