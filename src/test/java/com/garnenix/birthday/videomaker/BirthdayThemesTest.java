/*
 * Drives the birthday-theme flow through AppHost: home screen, theme list, the turning-frame
 * theme, a gallery pick answered with a generated one-colour photo, crop, recording and share. The
 * two static helpers are shared with the other theme tests. photo writes the picture that the
 * gallery answer carries, and shareOf measures how much of a decoded video frame is that picture's
 * colour. The recorded file is checked with ffprobe and ffmpeg, which AppHost.run starts as
 * outside processes, so both tools must be on the path.
 */
package com.garnenix.birthday.videomaker;

import static com.garnenix.birthday.videomaker.AppHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.CropActivity;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.birthday.BirthdayAnims;
import com.garnenix.birthdayvideomaker.birthday.MainActivity;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView5;
import com.garnenix.birthdayvideomaker.slideshow.video_maker.data.MusicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import universalvideoview.UniversalVideoView;

@RunWith(RobolectricTestRunner.class)
public class BirthdayThemesTest {
    /**
     * The photo's colour, kept apart from the theme graphics so that frame checks can tell photo
     * pixels from everything else; ParticleJobsTest reuses it.
     */
    static final int PHOTO_GREEN = Color.rgb(20, 200, 40);

    /** A picture of the given size, one colour, as the gallery would hand it over. */
    static Uri photo(int width, int height, int colour) throws Exception {
        // eraseColor fills every pixel with the one colour, and PNG at quality 100 is lossless, so
        // the colour reaches the app exactly. Each call overwrites the same photo.png, so only the
        // most recent Uri points at the intended content.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The share of the frame's pixels close to the colour. */
    static double shareOf(Bitmap frame, int colour) {
        int near = 0, all = 0;
        // Samples every fourth pixel in each direction, so a 400x300 frame gives 100*75 = 7500
        // samples, and all counts samples rather than pixels. A frame of zero width or height
        // leaves all at 0, and the result is then NaN.
        for (int y = 0; y < frame.getHeight(); y += 4) {
            for (int x = 0; x < frame.getWidth(); x += 4, all++) {
                int p = frame.getPixel(x, y);
                // Closeness is the sum of the red, green and blue differences, with alpha ignored.
                // For example, (30, 190, 50) against PHOTO_GREEN (20, 200, 40) differs by 10+10+10
                // = 30, which is under 60 and so counts.
                if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour)) + Math.abs(Color.blue(p) - Color.blue(colour)) < 60) {
                    near++;
                }
            }
        }
        return near / (double) all;
    }

    @Test
    public void recordsTheChosenThemeWithThePhotoAndMusicThenSharesIt() throws Exception {
        // ffmpeg's lavfi sine source writes a 20-second tone, and it is stored in MyApplication
        // before any screen starts, so the recorder finds a music track when it runs.
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tune.m4a");
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=20", music.getPath());
        MusicData musicData = new MusicData();
        musicData.track_data = music.getPath();
        MyApplication.getInstance().setMusicData(musicData);

        AppHost host = new AppHost(MainActivity2.class);
        host.click(R.id.birthday_themes);
        BirthdayAnims themes = host.top(BirthdayAnims.class, 5);
        RelativeLayout preview = themes.findViewById(R.id.fallview2);
        // The preview is filled after the screen opens, so the wait lasts until it holds exactly
        // one view, with 300 as the wait's limit.
        host.until(() -> preview.getChildCount() == 1, 300);
        // the second thumbnail: the photo in a turning frame (PipView5)
        ((ViewGroup) ((ViewGroup) ((ViewGroup) themes.findViewById(R.id.frames_layout)).getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(preview.getChildAt(0) instanceof PipView5);
        host.click(R.id.save_select2);
        // Saving asks for a photo. The pick intent is caught in host.external instead of reaching
        // a gallery, and host.answer returns the result the way the gallery would.
        host.until(() -> !host.external.isEmpty(), 60);
        assertEquals(Intent.ACTION_PICK, host.external.get(0).intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, host.external.get(0).intent.getData());
        host.answer(Activity.RESULT_OK, new Intent().setData(photo(400, 300, PHOTO_GREEN)));

        host.top(CropActivity.class, 5);
        // Accepts the crop unchanged; the recorder that follows must still hold the theme chosen
        // two screens earlier.
        host.click(R.id.crop_done);
        MainActivity recorder = host.top(MainActivity.class, 5);
        assertTrue(recorder.themeView instanceof PipView5);
        host.frames(90);
        // 90 frames are about halfway through the recording, so the bar must read between 40 and
        // 60.
        int halfway = ((ProgressBar) recorder.findViewById(R.id.bd_record_progress)).getProgress();
        assertTrue("progress " + halfway, halfway >= 40 && halfway <= 60);
        ShareVideoActivity share = host.top(ShareVideoActivity.class, 120);

        File video = new File(share.videoUrl);
        assertEquals(Constants.birthday_creation, video.getParentFile());
        // ffprobe prints one codec_type per line, so after joining the lines the file must hold
        // exactly one video stream followed by one audio stream.
        assertEquals("video,audio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).replace("\n", ","));
        // The duration must be within 0.3 s of 12, although the tune is 20 s long.
        assertEquals(12.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())), 0.3);
        File png = new File("target/screens/birthday-theme-frame.png");
        // Extracts the frame at 6 s into target/screens, where it remains for inspection. At least
        // 30% of its samples must be near the photo's green.
        run("ffmpeg", "-y", "-v", "error", "-ss", "6", "-i", video.getPath(), "-frames:v", "1", png.getPath());
        assertTrue(shareOf(BitmapFactory.decodeFile(png.getPath()), PHOTO_GREEN) > 0.3);

        UniversalVideoView player = share.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        host.click(R.id.share_video);
        // Sharing must have registered the video's path with the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        host.click(R.id.home_toolbar);
        host.top(MainActivity2.class, 5);
    }
}
