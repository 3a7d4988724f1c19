/*
 * Robolectric tests that drive the birthday theme picker (BirthdayAnims) and its recording screen
 * (MainActivity) together, and also step single theme views by hand. The picker's preview and the
 * recorder must build the same view class for each of the 17 themes. A recording must show 0% on
 * its first drawn frame, launch another screen once its video is done, and restart from its
 * opening values when recording is switched on again. The remaining checks step single views frame
 * by frame and read their public fields: candle height, the heart's per-frame matrix and path, and
 * the fade alphas. Each test sets the static BirthdayAnims.finalBitmap to a blank bitmap before
 * building a MainActivity.
 */
package com.garnenix.birthdayvideomaker.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PathMeasure;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.birthday.Views.AnimationView;
import com.garnenix.birthdayvideomaker.birthday.Views.Cake_Cracker;
import com.garnenix.birthdayvideomaker.birthday.Views.Cake_Formation;
import com.garnenix.birthdayvideomaker.birthday.Views.Candles_Theme;
import com.garnenix.birthdayvideomaker.birthday.Views.Flower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThemeRecordingTest {

    @Test
    public void eachThemeIsRecordedWithTheViewItsThumbnailPreviews() {
        AppHost host = new AppHost(BirthdayAnims.class);
        BirthdayAnims themes = (BirthdayAnims) host.top();
        RelativeLayout preview = themes.findViewById(R.id.fallview2);
        // Waits, with a limit of 300, until the preview layout holds exactly one child, so that
        // getChildAt(0) in the loop has a view to compare.
        host.until(() -> preview.getChildCount() == 1, 300);
        BirthdayAnims.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView progress = recorder.findViewById(R.id.bd_record_text);
        // The canvas is square, screenWidth on each side, and is reused for every theme's draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(recorder.screenWidth, recorder.screenWidth, Bitmap.Config.ARGB_8888));
        // Theme indices 0 to 16 are each passed both to the picker and to the recorder.
        for (int theme = 0; theme < 17; theme++) {
            themes.addviewtolayout(theme);
            View recording = recorder.createThemeView(theme);
            // After addviewtolayout swaps the preview, its only child must have the same class as
            // the recorder's view.
            assertEquals("theme " + theme, preview.getChildAt(0).getClass(), recording.getClass());
            // The progress text is cleared first, so the check below sees only what this single
            // draw wrote.
            progress.setText("");
            recording.draw(canvas);
            assertEquals("theme " + theme, recorder.getString(R.string.bd_saving) + " 0%", progress.getText().toString());
        }
    }

    @Test
    public void theCakeCandlesRiseToTheirPlaceBeforeTheCakeShrinks() {
        // With size 320 the candles must end in the range (320/5 - 320/15, 320/5], that is above
        // 43 and at most 64 in integer arithmetic.
        int size = 320;
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        Bitmap candles = BitmapFactory.decodeResource(res, R.drawable.bd_candels);
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The two layer bitmaps are 60 pixels high and the second is two thirds as wide; the
        // candles come from the bd_candels drawable, and the same square bitmap fills both photo
        // slots.
        Cake_Formation cake = new Cake_Formation(RuntimeEnvironment.getApplication(), size, Bitmap.createBitmap(size, 60, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(size * 2 / 3, 60, Bitmap.Config.ARGB_8888), candles, square, square, false, null);
        // Each getBitmap call advances one frame; the loop stops once cakeDropping turns false, or
        // after 600 frames if it never does.
        for (int frame = 0; frame < 600 && cake.cakeDropping; frame++) {
            cake.getBitmap();
        }
        assertTrue("candles at " + cake.candlesY, cake.candlesY <= size / 5 && cake.candlesY > size / 5 - size / 15);
    }

    @Test
    public void eachThemeStopsRecordingOnceItsVideoIsDoneAndANewRecordingStartsFromTheOpening() {
        BirthdayAnims.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView progress = recorder.findViewById(R.id.bd_record_text);
        Canvas canvas = new Canvas(Bitmap.createBitmap(recorder.screenWidth, recorder.screenWidth, Bitmap.Config.ARGB_8888));
        for (int theme = 0; theme < 17; theme++) {
            View recording = recorder.createThemeView(theme);
            int frames = 0;
            // getNextStartedActivity stays null until the recorder launches another screen, which
            // marks its video as done.
            while (shadowOf(recorder).getNextStartedActivity() == null) {
                // frames++ < 400 lets at most 400 draws pass before the theme fails as still
                // recording.
                assertTrue("theme " + theme + " still recording", frames++ < 400);
                recording.draw(canvas);
            }
            progress.setText("");
            // Three more draws after the video is done must write no progress text.
            for (int frame = 0; frame < 3; frame++) {
                recording.draw(canvas);
            }
            assertEquals("theme " + theme, "", progress.getText().toString());
            if (recording instanceof Candles_Theme) {
                Candles_Theme candles = (Candles_Theme) recording;
                // Switching recording on again and drawing a single frame must put the first
                // candle alpha back at 250.
                candles.setsavetrue8(null, true);
                recording.draw(canvas);
                assertEquals(250, candles.alphas[0]);
            }
            if (recording instanceof Cake_Cracker) {
                Cake_Cracker cracker = (Cake_Cracker) recording;
                cracker.setsavetrue4(null, true);
                recording.draw(canvas);
                // After a restart and one frame, fallY must equal screenWidth / 20 + 1; a
                // 1080-wide screen, for example, gives 55.
                assertEquals(recorder.screenWidth / 20 + 1, cracker.fallY, 0);
            }
        }
    }

    @Test
    public void previewAnimationsKeepTheirPathAndFades() {
        AnimationView heart = new AnimationView(RuntimeEnvironment.getApplication());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // Every frame, the view's matrix must equal one built from scratch: a rotation about the
        // centre followed by a translation.
        for (int frame = 0; frame < 300; frame++) {
            heart.draw(canvas);
            Matrix once = new Matrix();
            once.postRotate(heart.rotation, heart.centerX, heart.centerY);
            once.postTranslate(heart.offsetX, heart.offsetY);
            assertEquals("frame " + frame, once, heart.matrix);
        }
        assertTrue("progress " + heart.progress, heart.progress > 10);
        // A PathMeasure begins on the first contour, so nextContour returning false means
        // trackPath holds a single contour.
        assertFalse(new PathMeasure(heart.trackPath, false).nextContour());

        BirthdayAnims.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap small = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Cake_Cracker cracker = new Cake_Cracker(recorder, square, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), small, square, small, small, 100);
        // The cracker is stepped until fadeAlpha reaches 0, with a limit of 300 frames, so that
        // the restart below begins from a finished fade.
        for (int frame = 0; frame < 300 && cracker.fadeAlpha > 0; frame++) {
            cracker.getBitmap();
        }
        assertEquals(0, cracker.fadeAlpha);
        cracker.setsavetrue4(null, true);
        cracker.draw(canvas);
        // One frame after recording restarts, fadeAlpha is back at 255 and alpha1 at 0.
        assertEquals(255, cracker.fadeAlpha);
        assertEquals(0, cracker.alpha1);

        // Seven references to the same 20x20 bitmap serve as both tile lists.
        ArrayList<Bitmap> tiles = new ArrayList<>(Collections.nCopies(7, small));
        Flower flower = new Flower(recorder, 100, square, tiles, tiles);
        for (int frame = 0; frame < 60; frame++) {
            flower.get_bitmap();
        }
        // After 60 frames the flower's paint must be fully opaque.
        assertEquals(255, flower.paint.getAlpha());
    }
}
