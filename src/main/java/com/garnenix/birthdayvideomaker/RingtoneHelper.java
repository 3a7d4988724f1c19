package com.garnenix.birthdayvideomaker;

import android.os.Environment;

/**
 * Where Ringtone looks for its "ringtones/" folder on the device: the external storage root.
 */
public class RingtoneHelper {
    public static String getRingtonesFolderDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
