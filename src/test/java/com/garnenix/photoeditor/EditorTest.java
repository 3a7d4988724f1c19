/*
 * Tests the photo editor screen on its own. editor() fills DataPassingSingelton with an 8x8
 * background and a cut-out picture, resets Constant.frames and starts MainActivity2. One test
 * picks a background and a frame through the selection screens and compares the shown pixels with
 * the picked drawable resources. The other traces a square with the cut tool and checks that the
 * cut keeps both the traced pixels and their place on screen.
 */
package com.garnenix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static AppHost editor(Bitmap cutout) {
        // Constant.frames is static and shared between tests, so it is reset to 0 for each one;
        // the singleton is filled before the activity is created.
        Constant.frames = 0;
        DataPassingSingelton.getInstance().setBGImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        DataPassingSingelton.getInstance().setImage(cutout);
        AppHost host = new AppHost(MainActivity2.class);
        host.frames(2);
        return host;
    }

    /**
     * Renders the view into a bitmap of its own size and reads the centre pixel. The view must
     * already be laid out, since createBitmap throws on a zero width or height.
     */
    private static int centreColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void selectionScreensReturnTheTappedPictureOrNothing() {
        AppHost host = editor(null);
        ImageView frame = host.top().findViewById(R.id.edit_frame);
        ImageView background = host.top().findViewById(R.id.edit_background);
        Drawable homeFrame = frame.getDrawable();

        host.click(R.id.edit_background_btn);
        host.top(stick_Selection.class, 10);
        // The selection screen closes after the tap and returns to the editor, whose background
        // centre must then match the fifth item's resource colour.
        PhotoEditorTest.tapItem(host, R.id.stickers_recycle, 4);
        host.top(MainActivity2.class, 10);
        assertEquals(color(R.drawable.b5), centreColour(background));

        host.click(R.id.edit_frame_btn);
        // Leaving the frame screen by its back button changes nothing: the frame keeps the very
        // same Drawable object.
        host.top(Frame_Selection.class, 10).findViewById(R.id.toolbarBackBtn).performClick();
        host.top(MainActivity2.class, 10);
        assertSame(homeFrame, frame.getDrawable());

        host.click(R.id.edit_frame_btn);
        host.top(Frame_Selection.class, 10);
        PhotoEditorTest.tapItem(host, R.id.stickers_recycle, 3);
        host.top(MainActivity2.class, 10);
        Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // Column 2 at mid height of the shown frame bitmap must equal the colour sampled from the
        // fourth frame resource.
        assertEquals(color(R.drawable.f4), shown.getPixel(2, shown.getHeight() / 2));
    }

    /**
     * Samples a drawable resource at its top-middle pixel, x = width / 2, y = 2.
     */
    private static int color(int resId) {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeResource(
                org.robolectric.RuntimeEnvironment.getApplication().getResources(), resId);
        return bitmap.getPixel(bitmap.getWidth() / 2, 2);
    }

    @Test
    public void cutKeepsTheTracedShapeWhereItWas() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                // Each pixel's red and green encode its x and y; for example (30, 30) gives
                // rgb(60, 60, 128). A pixel's colour therefore tells where in the picture it came
                // from.
                picture.setPixel(x, y, Color.rgb(2 * x, 2 * y, 128));
            }
        }
        AppHost host = editor(picture);
        StickerView stickers = host.top().findViewById(R.id.edit_stickers);
        Sticker sticker = stickers.getCurrentSticker();
        // Picture point (20, 20), the traced square's corner, is mapped through the sticker's
        // matrix to where it shows before the cut.
        float[] corner = {20, 20};
        sticker.getMatrix().mapPoints(corner);

        host.click(R.id.edit_cut_btn);
        View cropping = ((ViewGroup) host.top().findViewById(R.id.edit_cut_layer)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A closed 40x40 square from (20, 20) to (60, 60); the up event at (20, 60) ends it back
        // on the left side.
        float[][] trace = {{20, 20}, {60, 20}, {60, 60}, {20, 60}};
        cropping.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (float[] point : trace) {
            cropping.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, point[0], point[1], 0));
        }
        cropping.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 60, 0));
        host.click(R.id.edit_cut_done);

        Bitmap cut = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // The cut is the square's 40 pixels wide. Its pixel (10, 10) is the picture's (30, 30), an
        // offset of 20 on each axis, the trace's corner.
        assertEquals(40, cut.getWidth());
        assertEquals(picture.getPixel(30, 30), cut.getPixel(10, 10));
        float[] moved = sticker.getMappedBoundPoints();
        // The cut sticker's first bound point lands within half a pixel of where picture point
        // (20, 20) was shown, so the cut does not move on screen.
        assertEquals(corner[0], moved[0], 0.5);
        assertEquals(corner[1], moved[1], 0.5);
    }
}
