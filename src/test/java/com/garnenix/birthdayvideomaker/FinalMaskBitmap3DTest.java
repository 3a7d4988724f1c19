/*
 * Draws each EFFECT mask onto a 100 x 100 bitmap and counts a pixel as covered when it is
 * non-zero. One test samples a grid of points at progress 0 and at progress 1 for every effect.
 * The other checks, at half progress (a quarter for LEAF), one point the shape must cover and one
 * it must leave empty. It also counts how many sampled tiles RECT_RANDOM covers.
 */
package com.garnenix.birthdayvideomaker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garnenix.birthdayvideomaker.FinalMaskBitmap3D.EFFECT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinalMaskBitmap3DTest {

    /** The mask of the effect at the progress on a 100 x 100 frame. */
    static Bitmap mask(EFFECT effect, float progress) {
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A new transparent bitmap and a new Paint each time, so only what drawMask paints at this
        // progress is non-zero.
        effect.drawMask(new Canvas(mask), new Paint(), progress);
        return mask;
    }

    static boolean covered(Bitmap mask, int x, int y) {
        // Any non-zero ARGB value counts, including partly transparent edge pixels.
        return mask.getPixel(x, y) != 0;
    }

    @Test
    public void everyEffectStartsEmptyAndEndsCoveringTheFrame() {
        for (EFFECT effect : EFFECT.values()) {
            Bitmap start = mask(effect, 0), end = mask(effect, 1);
            // Samples 1, 8, 15 … 99 on each axis, which is 15 values and 225 points per effect;
            // row and column 0 are never sampled.
            for (int x = 1; x < 100; x += 7) {
                for (int y = 1; y < 100; y += 7) {
                    assertEquals(effect + " at 0, " + x + "," + y, false, covered(start, x, y));
                    assertEquals(effect + " at 1, " + x + "," + y, true, covered(end, x, y));
                }
            }
        }
    }

    /** Halfway (a quarter for the leaf), each shape covers a point its name says and not another. */
    @Test
    public void eachEffectDrawsTheShapeItsNameSays() {
        // Each row holds the effect, then the x and y of a point it must cover, then the x and y
        // of a point it must leave empty.
        Object[][] cases = {
                {EFFECT.CIRCLE_OUT, 50, 50, 3, 3},
                {EFFECT.CIRCLE_IN, 3, 3, 50, 50},
                {EFFECT.CIRCLE_LEFT_BOTTOM, 5, 95, 95, 5},
                {EFFECT.CIRCLE_RIGHT_BOTTOM, 95, 95, 5, 5},
                {EFFECT.SQUARE_OUT, 30, 30, 5, 50},
                {EFFECT.SQUARE_IN, 5, 50, 50, 50},
                {EFFECT.DIAMOND_OUT, 50, 10, 15, 15},
                {EFFECT.DIAMOND_IN, 15, 15, 50, 50},
                {EFFECT.CROSS_OUT, 50, 5, 10, 10},
                {EFFECT.CROSS_IN, 10, 10, 50, 5},
                {EFFECT.FOUR_TRIANGLE, 50, 10, 50, 50},
                {EFFECT.OPEN_DOOR, 50, 50, 10, 50},
                {EFFECT.HORIZONTAL_RECT, 50, 6, 50, 12},
                {EFFECT.VERTICAL_RECT, 6, 50, 12, 50},
                {EFFECT.HORIZONTAL_COLUMN_DOWNMASK, 5, 90, 95, 10},
                {EFFECT.PIN_WHEEL, 90, 60, 60, 90},
                {EFFECT.SKEW_RIGHT_SPLIT, 90, 5, 10, 5},
                {EFFECT.SKEW_LEFT_SPLIT, 10, 5, 90, 5},
                {EFFECT.SKEW_RIGHT_MEARGE, 10, 5, 90, 5},
                {EFFECT.SKEW_LEFT_MEARGE, 90, 5, 10, 5},
                {EFFECT.LEAF, 20, 80, 10, 10},
        };
        for (Object[] c : cases) {
            EFFECT effect = (EFFECT) c[0];
            // LEAF is checked at 0.25 instead of 0.5.
            Bitmap mask = mask(effect, effect == EFFECT.LEAF ? 0.25f : 0.5f);
            assertEquals(effect + " covers", true, covered(mask, (int) c[1], (int) c[2]));
            assertEquals(effect + " leaves", false, covered(mask, (int) c[3], (int) c[4]));
        }
        Bitmap random = mask(EFFECT.RECT_RANDOM, 0.5f);
        int tiles = 0;
        for (int i = 0; i < 64; i++) {
            // Samples an 8 x 8 grid using integer division. Column 1 gives 1*25/2+6 = 18 and
            // column 7 gives 175/2+6 = 93, so the points span 6 to 93 on each axis. Exactly half
            // of them, 32 of 64, must be covered at 0.5.
            tiles += covered(random, i % 8 * 25 / 2 + 6, i / 8 * 25 / 2 + 6) ? 1 : 0;
        }
        assertEquals(32, tiles);
    }
}
