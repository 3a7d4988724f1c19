/*
 * Wraps the private preferences file "session". Each flag is a boolean under its own key, read
 * with false as the default and written with apply.
 */
package com.garnenix.birthday.videomaker.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's boolean flags kept across sessions, such as "isAppRated".
 */
public class SessionManager {
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanData(String key, boolean value) {
        // apply writes to disk in the background, but a read right after it in the same process
        // already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
