/*
 * Robolectric tests of the icons on a sticker's corners, each run against a 400-by-400 StickerView
 * holding one 100-by-50 bitmap sticker and driven by real touch events at points from
 * getMappedBoundPoints. The tests expect the corner at pair 0–1 to delete on release, the corner
 * at 6–7 to scale while moving and report to the operation listener on release, and the corner at
 * 2–3 to mirror sideways, with the vertical and two-way flips called directly.
 */
package com.garnenix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerIconEventsTest {
    private StickerView view;
    private Sticker sticker;

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // Measure and layout give the view the 400-by-400 size that the zoom test relies on, since
        // it treats (200, 200) as the sticker's centre.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        sticker = new Sticker(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0, and dispatchTouchEvent runs the
        // view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void deleteRemovesTheStickerWhenTheFingerLifts() {
        float[] p = sticker.getMappedBoundPoints();
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // The sticker is still present while the finger is down, because deletion is expected only
        // on ACTION_UP.
        assertEquals(1, view.getStickers().size());
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        assertTrue(view.getStickers().isEmpty());
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void zoomScalesWithTheDistanceFromTheCentreAndReportsTheEnd() {
        Sticker[] finished = new Sticker[1];
        view.setOnStickerOperationListener(s -> finished[0] = s);
        float[] p = sticker.getMappedBoundPoints();
        float width = p[2] - p[0];
        touch(MotionEvent.ACTION_DOWN, p[6], p[7]);
        // The finger moves to twice the corner's offset from (200, 200), so a corner at (250, 225)
        // goes to (300, 250), which doubles its distance from the centre and is expected to double
        // the width.
        touch(MotionEvent.ACTION_MOVE, 2 * p[6] - 200, 2 * p[7] - 200);
        p = sticker.getMappedBoundPoints();
        assertEquals(2 * width, p[2] - p[0], 0.5);
        // Points 1 and 3 keep the same y, so the sticker scaled without rotating, since the move
        // runs along the line from the centre to the corner.
        assertEquals(p[1], p[3], 0.5);
        // The listener is expected to fire only when the finger lifts.
        assertNull(finished[0]);
        touch(MotionEvent.ACTION_UP, p[6], p[7]);
        assertSame(sticker, finished[0]);
    }

    @Test
    public void flipsMirrorTheStickerInTheirDirections() {
        float[] p = sticker.getMappedBoundPoints();
        touch(MotionEvent.ACTION_DOWN, p[2], p[3]);
        touch(MotionEvent.ACTION_UP, p[2], p[3]);
        float[] flipped = sticker.getMappedBoundPoints();
        assertTrue(sticker.isFlippedHorizontally());
        assertFalse(sticker.isFlippedVertically());
        // After the flip, point 0 takes point 2's old x and keeps its y.
        assertEquals(p[2], flipped[0], 0.5);
        assertEquals(p[1], flipped[1], 0.5);

        // Null is passed for the event, so the test relies on these handlers not reading it.
        new FlipVerticallyEvent().onActionUp(view, null);
        assertTrue(sticker.isFlippedVertically());
        assertEquals(p[5], sticker.getMappedBoundPoints()[1], 0.5);

        new FlipBothDirectionsEvent().onActionUp(view, null);
        assertFalse(sticker.isFlippedHorizontally());
        assertFalse(sticker.isFlippedVertically());
        float[] back = sticker.getMappedBoundPoints();
        // Flipping both ways undoes the two earlier flips, so every coordinate returns to its
        // start within half a pixel.
        for (int i = 0; i < p.length; i++) {
            assertEquals(p[i], back[i], 0.5);
        }
    }
}
