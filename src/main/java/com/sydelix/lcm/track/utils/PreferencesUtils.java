package com.sydelix.lcm.track.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The tracks kept on the device, in the app's "lcm_track" preferences.
 */
public class PreferencesUtils {
    private static final String PREFERENCES_NAME = "lcm_track";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a copy of the stored set, which the caller may change, or null when none is stored.
     */
    public static Set<String> getStringSet(Context context, String key) {
        Set<String> stored = preferences(context).getStringSet(key, null);
        return stored == null ? null : new HashSet<String>(stored);
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        preferences(context).edit().putStringSet(key, values).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
