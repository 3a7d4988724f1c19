/*
 * Opens Birthday_Image_Edit_Activity through AppHost with a mask picture and a photo, both
 * one-colour PNGs made by ffmpeg, and waits until the photo view has a drawable. One test sends
 * multi-pointer touch events to the window's decor view and reads the photo view's translation,
 * scale and rotation. The other adds a text sticker through the dialog and checks that the colour
 * and shadow controls change that text only while it is selected. Choreographer frames are paused,
 * so the screen advances only on host.frame or host.frames.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.VideoStatusMaker.stickerview.AutofitTextRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The edit screen's rules: the photo follows the fingers; the text controls style the selected text. */
@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {

    private AppHost host;
    private Birthday_Image_Edit_Activity edit;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        File mask = new File("target/edit-mask.png"), photo = new File("target/edit-photo.png");
        AppHost.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=0x8a2be2:s=480x800", "-frames:v", "1", mask.getPath());
        AppHost.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=0xff6600:s=600x1000", "-frames:v", "1", photo.getPath());
        // The photo reaches the edit screen through a static field on Birthday_VideoPreview, not
        // through the intent, so it is set before the activity is started.
        Birthday_VideoPreview.selectedImageUri = Uri.fromFile(photo);
        host = new AppHost(new Intent(RuntimeEnvironment.getApplication(), Birthday_Image_Edit_Activity.class)
                .putExtra("mask_image_path", mask.getAbsolutePath()).putExtra("mask_video_path", "unused.mp4")
                .putExtra("colorcode", "1").putExtra("mask", "true"));
        edit = host.top(Birthday_Image_Edit_Activity.class, 1);
        ImageView photoView = edit.findViewById(R.id.galImg);
        // Each test begins only once the photo is showing, or setup fails after 20 seconds.
        VideoStatusJobTest.waitFor(host, () -> photoView.getDrawable() != null, 20);
    }

    /** A touch event on the screen with the given pointers (x, y pairs, in window coordinates). */
    private void touch(int action, float... xy) {
        // One pointer per x, y pair, with ids 0, 1, … in pair order; an odd trailing value is
        // dropped by the halving.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Pressure and size 1, no meta or button state, precision 1 on both axes. The event is
        // recycled once the synchronous dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Sent to the decor view, so the event passes through the normal view hierarchy rather
        // than going straight to the photo.
        edit.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void thePhotoMovesScalesAndTurnsWithTheFingers() {
        ImageView photo = edit.findViewById(R.id.galImg);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        float x = at[0] + photo.getWidth() / 2f, y = at[1] + photo.getHeight() / 2f;

        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 50);
        touch(MotionEvent.ACTION_UP, x + 30, y + 50);
        // A one-finger drag of (30, 50) moves the photo by the same amount, within one pixel.
        assertEquals(30, photo.getTranslationX(), 1);
        assertEquals(50, photo.getTranslationY(), 1);

        x += 30;
        y += 50;
        // A second finger: ACTION_POINTER_DOWN with pointer index 1 shifted into the action's
        // index bits.
        int pointer2 = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(MotionEvent.ACTION_DOWN, x - 40, y);
        touch(pointer2, x - 40, y, x + 40, y);
        // The fingers go from 80 apart to 160 apart, so the scale doubles to 2.
        touch(MotionEvent.ACTION_MOVE, x - 80, y, x + 80, y);
        assertEquals(2, photo.getScaleX(), 0.05);
        // The same 160 span turned from horizontal to vertical keeps scale 2 and adds a 90-degree
        // rotation.
        touch(MotionEvent.ACTION_MOVE, x, y - 80, x, y + 80);
        assertEquals(2, photo.getScaleX(), 0.05);
        assertEquals(90, photo.getRotation(), 1);
    }

    @Test
    public void theTextControlsStyleOnlyTheSelectedText() {
        host.click(R.id.fab2_textadd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText("Party");
        dialog.findViewById(R.id.donetext_button).performClick();
        host.frames(3);
        AutofitTextRel sticker = (AutofitTextRel) Birthday_Image_Edit_Activity.textlay.getChildAt(0);
        TextView text = (TextView) sticker.getChildAt(0);
        // template 1's style
        assertEquals(0xfffcf022, text.getCurrentTextColor());

        // A touch at the bar's right end picks the colour there, and the selected text takes it at
        // once.
        host.click(R.id.color);
        ColorSeekBar colors = edit.findViewById(R.id.preview_textcolor);
        slide(colors, colors.getWidth() - 1);
        assertEquals(0xff000000, text.getCurrentTextColor());

        // Back leaves the colour panel before the shadow panel is opened.
        edit.onBackPressed();
        host.click(R.id.shadow);
        ((SeekBar) edit.findViewById(R.id.shadow_x)).setProgress(15);
        ((SeekBar) edit.findViewById(R.id.shadow_y)).setProgress(2);
        // Shadow x progress 15 gives a horizontal offset of 5, and y progress 2 gives a vertical
        // offset of -8.
        assertEquals(5, text.getShadowDx(), 0);
        assertEquals(-8, text.getShadowDy(), 0);

        // a tap beside the text deselects it; the controls then leave it alone
        edit.findViewById(R.id.maskLay).performClick();
        host.frame();
        assertFalse(sticker.getBorderVisibility());
        // A touch a third along the bar would pick another colour, but the text stays black
        // because nothing is selected.
        slide(colors, colors.getWidth() / 3);
        assertEquals(0xff000000, text.getCurrentTextColor());
    }

    private static void slide(View bar, float x) {
        // Only a down event, at the bar's vertical middle, so the colour depends on the x of that
        // one touch.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(down);
        down.recycle();
    }
}
