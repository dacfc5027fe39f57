/*
 * Wraps one private SharedPreferences file for boolean flags; each call reopens it by name, which
 * the framework caches, so callers need only a Context.
 */
package com.solmero.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static final String PREFERENCES_NAME = "solmero_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but the in-memory value is visible to the next
        // getBoolean at once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
