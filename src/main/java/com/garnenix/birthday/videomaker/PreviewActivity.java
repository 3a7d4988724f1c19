package com.garnenix.birthday.videomaker;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * The slideshow preview screen.
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * Removes the media store row of a file (looked up by its canonical path, then by its
     * absolute path), so galleries stop listing it.
     */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        String where = MediaStore.MediaColumns.DATA + "=?";
        if (contentResolver.delete(uri, where, new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, where, new String[]{absolutePath});
            }
        }
    }
}
