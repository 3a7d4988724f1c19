/*
 * Checks the home screen's buttons and how it handles a picked picture. pickFromHome writes the
 * given bytes to a file, taps the first list item and answers the pick with that file's URI. Both
 * a plain white picture and a non-image are expected to end with no editor started.
 */
package com.garnenix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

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
public class HomeActivityTest {

    private static AppHost pickFromHome(byte[] picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        AppHost host = new AppHost(HomeActivity.class);
        PhotoEditorTest.tapItem(host, R.id.recyclerView, 0);
        // One frame lets the tap send its pick request before answer() delivers RESULT_OK with the
        // file URI.
        host.frame();
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.frames(3);
        return host;
    }

    @Test
    public void eachButtonListsItsOwnSetAndBackGoesToTheExitScreen() {
        AppHost host = new AppHost(HomeActivity.class);
        // Constant.frames starts at 0; the first button sets it to 1 and the second sets it back
        // to 0.
        assertEquals(0, Constant.frames);
        host.click(R.id.button);
        assertEquals(1, Constant.frames);
        host.click(R.id.button1);
        assertEquals(0, Constant.frames);
        // Back from home opens RecycleActivity instead of simply closing.
        host.top().onBackPressed();
        host.top(RecycleActivity.class, 2);
    }

    @Test
    public void aPictureWithNothingToCutOutClosesTheDialog() throws Exception {
        Bitmap plain = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // An all-white picture, with no figure to separate from its background.
        plain.eraseColor(Color.WHITE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        plain.compress(Bitmap.CompressFormat.PNG, 100, png);
        AppHost host = pickFromHome(png.toByteArray());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog has been dismissed and the editor never started.
        assertFalse(dialog.isShowing());
        assertEquals(0, host.startedCount(MainActivity2.class));
    }

    @Test
    public void anUnreadablePictureIsNotCutOut() throws Exception {
        // Bytes that cannot be decoded as an image: either no dialog appears or it is already
        // closed, and home stays on top.
        AppHost host = pickFromHome("not a picture".getBytes());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(0, host.startedCount(MainActivity2.class));
        assertTrue(host.top() instanceof HomeActivity);
    }
}
