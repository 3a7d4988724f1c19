package com.garnenix.photoeditor.Mlikit.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads pictures for segmentation.
 */
public class BitmapUtils {

    /**
     * Decodes the picture at uri, scaled to fit within width x height. Returns null when there is
     * no uri, no room (a size of 0) or no readable picture.
     */
    public static Bitmap loadFromPath(Activity activity, Uri uri, int width, int height) {
        if (uri == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
