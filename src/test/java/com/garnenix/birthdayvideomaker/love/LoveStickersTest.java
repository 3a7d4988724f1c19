/*
 * Checks that each of the ten sticker thumbnails tapped in the LoveAnims2 picker becomes the heart
 * shape that the love recording screen (MainActivity) draws. The static LoveAnims2.finalBitmap is
 * filled with one known photo colour. After every tap a new recorder is built, and the pixel at
 * the centre of its heartBeat frame is compared with the sticker colour blended over that photo
 * colour. A final check builds a recorder, closes the picker and checks that the heart still shows
 * the last sticker.
 */
package com.garnenix.birthdayvideomaker.love;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.love.love_Activities.LoveAnims2;
import com.garnenix.birthdayvideomaker.love.love_Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoveStickersTest {
    /**
     * The solid photo colour, red 30, green 60, blue 220.
     */
    static final int PHOTO = Color.rgb(30, 60, 220);

    /** The colour in the middle of the recorded heart: the photo under the sticker at 150/255. */
    static void assertHeartOf(int sticker, MainActivity recorder, String what) {
        Bitmap frame = recorder.heartBeat.getBitmap();
        int heart = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // Shifts 16, 8 and 0 pick out red, green and blue; alpha is not compared, and each channel
        // may differ by up to 3.
        for (int shift : new int[]{16, 8, 0}) {
            // Per channel, the expected value is (sticker × 150 + photo × 105) / 255; a white
            // sticker over this photo's blue, for example, gives (38250 + 23100) / 255 = 240 in
            // integer arithmetic.
            int expected = (((sticker >> shift) & 0xff) * 150 + ((PHOTO >> shift) & 0xff) * 105) / 255;
            assertEquals(what, expected, (heart >> shift) & 0xff, 3);
        }
    }

    @Test
    public void eachStickerTappedIsTheShapeTheRecordingBeatsInEvenAfterThePickerCloses() {
        AppHost host = new AppHost(LoveAnims2.class);
        LoveAnims2 themes = (LoveAnims2) host.top();
        RelativeLayout preview = themes.findViewById(R.id.fallview2);
        host.until(() -> preview.getChildCount() == 1, 300);
        LoveAnims2.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The whole photo takes PHOTO, so any part the heart covers blends with that one colour.
        LoveAnims2.finalBitmap.eraseColor(PHOTO);
        int sticker = 0;
        for (int i = 0; i < 10; i++) {
            themes.imageViewArrayList.get(i).performClick();
            Bitmap thumbnail = ((BitmapDrawable) themes.imageViewArrayList.get(i).getDrawable()).getBitmap();
            // The sticker colour is read from the centre of the bitmap the thumbnail shows after
            // the tap.
            sticker = thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2);
            // A fresh recorder is built after each tap, so it picks up the sticker that was just
            // chosen.
            assertHeartOf(sticker, Robolectric.buildActivity(MainActivity.class).setup().get(), "sticker " + (i + 1));
        }
        // the picker closes as the recording screen opens; what it handed on must still draw
        MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
        themes.finish();
        // The host is advanced by one frame after finish, so the heart is read again after the
        // picker has closed.
        host.frame();
        // sticker still holds the colour of the last thumbnail tapped, index 9.
        assertHeartOf(sticker, recorder, "after the picker closed");
    }
}
