/*
 * Reads and writes int values in one private preferences file named "SharedPreferencesUtil",
 * opened through the application context. getInstance builds a new wrapper on each call, and every
 * wrapper reaches the same stored values.
 */
package com.garnenix.photoeditor.Mlikit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values kept in the app's preferences; a value never stored reads as -1.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("SharedPreferencesUtil", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public void putIntValue(String key, int value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, -1);
    }
}
