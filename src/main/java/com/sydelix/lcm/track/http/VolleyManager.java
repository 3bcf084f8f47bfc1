/*
 * Keeps a single HTTP request manager for tracking that extends the shared one and takes its
 * access token from the application object. The token comes through reflection on a public
 * no-argument getAccessToken method of the Application subclass.
 */
package com.sydelix.lcm.track.http;

import android.app.Application;
import android.content.Context;

import com.sydelix.lcm.track.TrackLog;

import java.lang.reflect.Method;

public class VolleyManager extends com.sydelix.lcm.net.http.VolleyManager {
    private static VolleyManager volleyManager;

    public static VolleyManager getInstance(Context context) {
        if (volleyManager == null)
            volleyManager = new VolleyManager(context);
        return volleyManager;
    }

    private VolleyManager(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public String getAccessToken() {
        String accessToken = null;
        Application ctx =  (Application) mContext.getApplicationContext();
        try {
            // If the Application class has no such method, or the call throws, the exception is
            // logged and null is returned as the token.
            Method m = ctx.getClass().getMethod("getAccessToken");
            accessToken = (String) m.invoke(ctx);
        } catch (Exception e) {
            TrackLog.e(TAG, "getStoreAccessToken error.", e);
        }
        return accessToken;
    }
}
