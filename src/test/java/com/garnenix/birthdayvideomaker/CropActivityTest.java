/*
 * Checks CropActivity's square crop on a picture written to app storage. The 200-pixel square
 * starts in the middle, a drag moves it, and done finishes with RESULT_OK and leaves the cut
 * bitmap in CropActivity.croppedImage. A picture that cannot be read ends the activity with
 * RESULT_CANCELED during setup.
 */
package com.garnenix.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garnenix.birthday.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * Sends one single-pointer event with down time and event time both set to now. The test sends
     * down, move and up in turn, so the view sees a whole drag.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void doneReturnsTheSquareTheUserMovedTo() throws Exception {
        // a 400 x 200 picture: red on the left half, blue on the right half
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // Left half red and right half blue, so the crop's colour shows which half the square
        // landed on.
        picture.eraseColor(Color.RED);
        for (int y = 0; y < 200; y++) {
            for (int x = 200; x < 400; x++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // Saved as lossless PNG so every pixel keeps its exact colour when the activity decodes
        // the file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().setData(Uri.fromFile(file))).setup().get();
        // Idling the main looper lets posted layout and loading work finish before the square is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        CropActivity.CropView square = crop.findViewById(R.id.crop_view);
        // A 200-wide square centred in the 400-wide picture has 100 on each side, so left starts
        // at 100.
        assertEquals(100, square.left, 0.5);
        float x = square.getWidth() / 2f, y = square.getHeight() / 2f;
        touch(square, MotionEvent.ACTION_DOWN, x, y);
        // A move of 300 right and down is more than the room left in either direction. The square
        // must end at the right edge, covering 200 to 400, so the cut is blue at both corners.
        touch(square, MotionEvent.ACTION_MOVE, x + 300, y + 300);
        touch(square, MotionEvent.ACTION_UP, x + 300, y + 300);
        crop.findViewById(R.id.crop_done).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(200, CropActivity.croppedImage.getWidth());
        assertEquals(200, CropActivity.croppedImage.getHeight());
        assertEquals(Color.BLUE, CropActivity.croppedImage.getPixel(0, 0));
        assertEquals(Color.BLUE, CropActivity.croppedImage.getPixel(199, 199));
    }

    @Test
    public void aPictureThatCannotBeReadIsCancelled() {
        // Nothing is written under this name, so the activity cannot load it and finishes at once.
        Uri missing = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.png"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().setData(missing)).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
