/*
 * Gives the chat fragments their hosting activity by reading the support Fragment's private mHost
 * field through reflection and asking that host for its activity. The result is cached after the
 * first lookup that is not null.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentHostCallback;

import java.lang.reflect.Field;

public class LcmCustomeFragment extends Fragment {
    public FragmentActivity mCurrentActivity;
    /**
     * Looks the field up through the class hierarchy and returns its value, or null when reading
     * the value throws.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Field field = getDeclaredField(object, fieldName);
        field.setAccessible(true);

        Object value = null;

        try {
            value = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static Field getDeclaredField(Object object, String fieldName) {
        Field field = null;

        Class<?> clazz = object.getClass();

        // Checks each class up to, but not including, Object, and returns null when none of them
        // declares the name.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
            }
        }

        return null;
    }
    public FragmentActivity getCurrentActivity() {
        if(mCurrentActivity ==null){
                // While the fragment has no host, null is returned and the lookup is repeated on
                // the next call.
                FragmentHostCallback fragmentHostCallback = (FragmentHostCallback) LcmCustomeFragment.getFieldValue(this, "mHost");
                mCurrentActivity = fragmentHostCallback == null ? null : (FragmentActivity) fragmentHostCallback.onGetHost();
        }
        return mCurrentActivity;
    }

}
