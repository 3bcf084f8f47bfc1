/*
 * Extends the shared HTTP VolleyManager with a single instance for this module, and takes the
 * access token from the host Application through reflection instead of storing it.
 */
package com.sydelix.lcm.customerserviceprovider.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sydelix.lcm.customerserviceprovider.CSLog;

import java.lang.reflect.Method;

public class VolleyManager extends com.sydelix.lcm.net.http.VolleyManager
{
    private static VolleyManager instance;
    private static final String TAG = VolleyManager.class.getSimpleName();


    private VolleyManager(Context context)
    {
        super(context);
    }

    /**
     * The instance keeps the context from the first call, and later contexts are ignored.
     */
    public static VolleyManager getInstance(Context context)
    {
        if (instance == null) 
        {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public String getAccessToken()
    {
        String accessToken = null;
        // The first context given to getInstance must be an Activity. This cast sits outside the
        // try block, so any other Context throws here instead of returning null.
        Application app = ((Activity) mContext).getApplication();
        try {
            // Looks for a public no-argument getAccessToken method on the application's runtime
            // class. A missing method, an invoke failure or a return value that is not a String is
            // logged, and null is returned.
            Method method = app.getClass().getMethod("getAccessToken");
            accessToken = (String) method.invoke(app);
        } catch (Exception e) {
            CSLog.e(TAG, "getAccessToken error.", e);
        }
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        // ignore. AccessToken comes from LCMApplication.
        CSLog.w(TAG, "no need to setAccessToken. AccessToken is from LCMApplication.");
    }
}
