package com.garnenix.birthday.videomaker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permissions of the screens that read and write the saved videos. The constructor names
 * the activity that asks.
 */
public class PermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static Activity activity;

    public PermissionUtils(Activity activity) {
        PermissionUtils.activity = activity;
    }

    /**
     * Returns true when both are granted; otherwise asks for them and returns false.
     */
    public static boolean checkPermissionsGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                return false;
            }
        }
        return true;
    }
}
