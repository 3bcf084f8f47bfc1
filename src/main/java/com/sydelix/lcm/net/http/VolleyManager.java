package com.sydelix.lcm.net.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the LCM parts' network managers: every request goes on one Volley request queue.
 */
public class VolleyManager {
    protected static final String TAG = "VolleyManager";
    private static RequestQueue requestQueue;

    protected Context mContext;

    protected VolleyManager(Context context) {
        mContext = context;
    }

    /**
     * The access token of the signed-in account, or null; subclasses read it from the application.
     */
    public String getAccessToken() {
        return null;
    }

    public void onRunHttp(Request<?> request) {
        synchronized (VolleyManager.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            }
        }
        requestQueue.add(request);
    }
}
