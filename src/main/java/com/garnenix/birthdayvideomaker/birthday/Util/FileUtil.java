package com.garnenix.birthdayvideomaker.birthday.Util;

import android.content.Context;

import com.garnenix.birthdayvideomaker.Constants;

/**
 * Creates the folder the birthday videos are written to.
 */
public class FileUtil {

    public static void createVideoFolders(Context context) {
        Constants.birthday_creation.mkdirs();
    }
}
