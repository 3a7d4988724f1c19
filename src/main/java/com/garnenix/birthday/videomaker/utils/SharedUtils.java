package com.garnenix.birthday.videomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string preferences. init must run first; MyApplication calls it in onCreate.
 */
public class SharedUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that holds nothing.
     */
    public static String get(String key) {
        return preferences.getString(key, "");
    }

    public static void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
