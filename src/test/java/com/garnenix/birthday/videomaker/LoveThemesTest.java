/*
 * Drives the love-theme flow: home, the love theme screen with its storage-permission request
 * granted, the third sticker, a gallery pick of a blue photo, crop, recording and share. It
 * borrows photo and shareOf from BirthdayThemesTest. videoFrame pulls a numbered frame out of the
 * video with ffmpeg, and widthOf measures a colour along the frame's middle row. The beat is
 * checked by computing the expected heart colour with the screen's own heart_beat_opacity, then
 * comparing the heart's width on a frame at rest with its width on a frame on the beat.
 */
package com.garnenix.birthday.videomaker;

import static com.garnenix.birthday.videomaker.BirthdayThemesTest.photo;
import static com.garnenix.birthday.videomaker.AppHost.run;
import static com.garnenix.birthday.videomaker.BirthdayThemesTest.shareOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.CropActivity;
import com.garnenix.birthdayvideomaker.love.love_Activities.LoveAnims2;
import com.garnenix.birthdayvideomaker.love.love_Activities.MainActivity;
import com.garnenix.birthdayvideomaker.love.love_Views.Love_HeartBeat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import universalvideoview.UniversalVideoView;

@RunWith(RobolectricTestRunner.class)
public class LoveThemesTest {
    /**
     * Blue keeps the photo distinct from the green used by the other theme tests and from the
     * sticker's colours.
     */
    static final int PHOTO_BLUE = Color.rgb(30, 60, 220);

    static Bitmap videoFrame(File video, int number) throws Exception {
        File png = new File("target/screens/love-frame-" + number + ".png");
        // select=eq(n\,N) keeps the frame whose zero-based index is N; the backslash escapes the
        // comma inside the filter argument. Each frame number writes its own PNG, so frames 90 and
        // 92 do not overwrite each other.
        run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-vf", "select=eq(n\\," + number + ")", "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /** How many pixels of the middle row are close to the colour. */
    static int widthOf(Bitmap frame, int colour) {
        int near = 0;
        // Scans every pixel of the row at height/2, using the same distance-below-60 rule as
        // shareOf. The result is a count rather than a share, so it scales with the frame's width.
        for (int x = 0; x < frame.getWidth(); x++) {
            int p = frame.getPixel(x, frame.getHeight() / 2);
            if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour)) + Math.abs(Color.blue(p) - Color.blue(colour)) < 60) {
                near++;
            }
        }
        return near;
    }

    @Test
    public void recordsTheBeatingHeartWithThePhotoInTheTappedStickerThenSharesIt() throws Exception {
        AppHost host = new AppHost(MainActivity2.class);
        host.click(R.id.love_themes);
        LoveAnims2 themes = host.top(LoveAnims2.class, 5);
        // the system's permission screen, asked for reading and writing, answered "allow"
        host.until(() -> !host.external.isEmpty(), 5);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", host.external.get(0).intent.getAction());
        assertArrayEquals(storage, host.external.get(0).intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        shadowOf(themes.getApplication()).grantPermissions(storage);
        // The results array lines up with the names, one PERMISSION_GRANTED for each of the two
        // permissions.
        host.answer(Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        RelativeLayout preview = themes.findViewById(R.id.fallview2);
        host.until(() -> preview.getChildCount() == 1, 300);
        // the third sticker
        themes.imageViewArrayList.get(2).performClick();
        assertTrue(preview.getChildAt(0) instanceof Love_HeartBeat);
        host.click(R.id.next_button);
        host.until(() -> !host.external.isEmpty(), 60);
        assertEquals(Intent.ACTION_PICK, host.external.get(0).intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, host.external.get(0).intent.getData());
        host.answer(Activity.RESULT_OK, new Intent().setData(photo(400, 300, PHOTO_BLUE)));

        host.top(CropActivity.class, 5);
        host.click(R.id.crop_done);
        host.top(MainActivity.class, 5);
        // Nothing is checked mid-recording; the share screen only has to appear within 200.
        ShareVideoActivity share = host.top(ShareVideoActivity.class, 200);

        File video = new File(share.videoUrl);
        assertEquals(Constants.birthday_creation, video.getParentFile());
        assertEquals(12.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())), 0.3);
        // the heart: the photo in the sticker's shape under the sticker at 150/255
        Bitmap sticker = BitmapFactory.decodeResource(themes.getResources(), R.drawable.stickers_3);
        Bitmap blue = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        blue.eraseColor(PHOTO_BLUE);
        int heart = LoveAnims2.heart_beat_opacity(blue, sticker).getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        // Per the test's names, frame 90 is at rest and frame 92 is on the beat.
        Bitmap rest = videoFrame(video, 90), beat = videoFrame(video, 92);
        assertTrue(shareOf(rest, PHOTO_BLUE) > 0.2);
        int restWidth = widthOf(rest, heart), beatWidth = widthOf(beat, heart);
        // At rest, the heart colour must span more than half of the middle row. On the beat it
        // must be more than 8% wider: a 300-px rest width needs over 324 px.
        assertTrue("heart " + restWidth + " px wide at rest", restWidth > rest.getWidth() / 2);
        assertTrue("heart " + beatWidth + " px wide on the beat", beatWidth > restWidth * 1.08);

        UniversalVideoView player = share.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }
}
