/*
 * Holds one shared instance that stores a domain string and a lifecycle listener, and opens
 * LcmCustomMainActivity with that domain as the "domain" extra. Every getInstance call first runs
 * CSLog.init with the given activity, then returns the shared instance, creating it on the first
 * call. setDomain must run before showCS, or the extra is null. If the activity cannot be started,
 * the error is logged and a long toast is shown.
 */
package com.sydelix.lcm.customerserviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.customerserviceprovider.views.LcmCustomMainActivity;

public class CustomerServiceProvider {

    private static final String TAG = "CustomerServiceProvider";

    private CustomerServiceProvider() {
        // To avoid instantiation
    }

    private static CustomerServiceProvider customerServiceProvider = null;
    private String mDomian;
    private LifeCycleListener lifeCycleListener;

    public static CustomerServiceProvider getInstance(Activity activity) {
        CSLog.init(activity);
        if (customerServiceProvider == null) {
            customerServiceProvider = new CustomerServiceProvider();
        }
        return customerServiceProvider;
    }

    public void setDomain(String domian) {
        this.mDomian = domian;
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    public LifeCycleListener getLifeCycleListener() {
        return lifeCycleListener;
    }

    public void showCS(Activity activity) {
        CSLog.d(TAG, "showCS");
        Intent intent = new Intent(activity, LcmCustomMainActivity.class);
        intent.putExtra("domain", mDomian);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Res.getString returns an empty string if the "cs_activity_not_found" lookup fails,
            // so the toast may be blank instead of throwing.
            Toast.makeText(activity, Res.getString(activity, "cs_activity_not_found"), Toast.LENGTH_LONG).show();
            CSLog.e(TAG, "launch CsActivity error.", e);
        }
    }

    public interface LifeCycleListener {
        public void onResume(Activity act);

        public void onPause(Activity act);
    }

}
