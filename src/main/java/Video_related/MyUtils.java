package Video_related;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small helpers shared by the video screens.
 */
public class MyUtils {

    /** Keeps a value in the app's default shared preferences under the given key. */
    public static void saveSharedData(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
