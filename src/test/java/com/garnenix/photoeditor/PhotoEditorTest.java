/*
 * Runs the photo editor from the splash screen to a saved picture. It picks a photo and gets its
 * figure cut out, then chooses a frame, scales and flips the cut-out, adds a text sticker and
 * saves. The saved file is scanned pixel by pixel for the frame and background colours, the white
 * text, and the red and blue figure. photo, drag and tapItem are also used by EditorTest and
 * HomeActivityTest.
 */
package com.garnenix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /** A white picture with a red figure whose left part is blue. */
    static File photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        // The second clipRect intersects the first, so blue covers only x 30-55 and y 30-60, the
        // top-left of the 60x110 red figure at x 30-90, y 30-140.
        canvas.clipRect(30, 30, 90, 140);
        canvas.drawColor(Color.RED);
        canvas.clipRect(30, 30, 55, 60);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Sends a down, a move to the midpoint, a move to the end and an up, 10 ms apart; when the
     * start and end points are equal it acts as a tap.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Clicks the item's iv_recycle child when it has one, and otherwise the item itself. The item
     * must be laid out after the two frames, or findViewHolderForAdapterPosition returns null.
     */
    static void tapItem(AppHost host, int recyclerId, int position) {
        host.frames(2);
        RecyclerView list = host.top().findViewById(recyclerId);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View image = item.findViewById(R.id.iv_recycle);
        (image != null ? image : item).performClick();
    }

    private static int resourceColour(int resId, int x, int y) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId).getPixel(x, y);
    }

    @Test
    public void cutsOutAPhotoAndSavesItOverAFrameAndABackground() throws Exception {
        AppHost host = new AppHost(SplashScreenActivity.class);
        // Real time is switched on only while waiting for the splash screen to open home.
        host.realTime = true;
        host.top(HomeActivity.class, 1000);
        host.realTime = false;
        host.click(R.id.button);
        tapItem(host, R.id.recyclerView, 2);
        host.frame();
        // Tapping the list item asks for a picture with ACTION_PICK, which goes out as an outside
        // intent.
        assertEquals(Intent.ACTION_PICK, host.external.get(0).intent.getAction());
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        MainActivity2 editor = host.top(MainActivity2.class, 30);
        Bitmap cutout = DataPassingSingelton.getInstance().getImage();
        // The cut-out makes the white surround transparent and keeps the red lower body.
        assertEquals(0, Color.alpha(cutout.getPixel(2, 2)));
        assertEquals(Color.RED, cutout.getPixel(cutout.getWidth() / 2, cutout.getHeight() * 3 / 4));

        host.click(R.id.edit_frame_btn);
        host.top(Frame_Selection.class, 10);
        tapItem(host, R.id.stickers_recycle, 2);
        host.top(MainActivity2.class, 10);

        StickerView stickers = editor.findViewById(R.id.edit_stickers);
        Sticker sticker = stickers.getCurrentSticker();
        // getMappedBoundPoints gives corners as x, y pairs; p[0..1], p[2..3] and p[6..7] are used
        // here, and before = p[2] - p[0] is the width across the first two.
        float[] p = sticker.getMappedBoundPoints();
        float before = p[2] - p[0];
        // Dragging corner p[6], p[7] a quarter of the diagonal further out scales the sticker by
        // 1.25.
        drag(stickers, p[6], p[7], p[6] + (p[6] - p[0]) / 4, p[7] + (p[7] - p[1]) / 4);
        p = sticker.getMappedBoundPoints();
        // A tap on corner p[2], p[3] flips the sticker horizontally.
        drag(stickers, p[2], p[3], p[2], p[3]);
        assertTrue(sticker.isFlippedHorizontally());

        host.click(R.id.edit_text_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_input)).setText("Hi");
        GridView fonts = dialog.findViewById(R.id.edit_font_grid);
        // Font item 3 is picked from the grid for the text "Hi".
        fonts.performItemClick(null, 3, 3);
        host.frame();
        float[] t = stickers.getCurrentSticker().getMappedBoundPoints();
        // The text sticker is dragged from its centre to the middle of the view, 70 px above the
        // bottom.
        drag(stickers, (t[0] + t[6]) / 2, (t[1] + t[7]) / 2, stickers.getWidth() / 2f, stickers.getHeight() - 70);
        host.click(R.id.edit_save_btn);
        host.shotTop();

        // Exactly one picture is saved in the edit folder on external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Glob1.Edit_Folder_name).listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        java.nio.file.Files.copy(saved[0].toPath(), new File("target/screens/saved-picture.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Reference colours sampled from the frame and background resources, compared exactly with
        // the saved pixels.
        int frame = resourceColour(R.drawable.f3, 2, 48), background = resourceColour(R.drawable.b3, 48, 48);
        // redLeft and redRight track the red figure's horizontal extent, while blueX and blues
        // give the mean x of the blue pixels.
        int frames = 0, backgrounds = 0, whites = 0, redLeft = picture.getWidth(), redRight = 0;
        long blueX = 0, blues = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                frames += c == frame ? 1 : 0;
                backgrounds += c == background ? 1 : 0;
                whites += c == Color.WHITE ? 1 : 0;
                if (c == Color.RED) {
                    redLeft = Math.min(redLeft, x);
                    redRight = Math.max(redRight, x);
                } else if (c == Color.BLUE) {
                    blueX += x;
                    blues++;
                }
            }
        }
        // The saved picture needs more than 1000 pixels each of frame and background, over 20
        // white text pixels and over 100 blue figure pixels.
        assertTrue(frames > 1000 && backgrounds > 1000 && whites > 20 && blues > 100);
        // the figure is half the cut-out's width, zoomed by 1.25 and flipped: blue on the right
        assertTrue(redRight - redLeft > before / 2 * 1.2);
        // With the flip, the blue part's mean x lies to the right of the red figure's middle.
        assertTrue(blueX / blues > (redLeft + redRight) / 2);
    }
}
