/*
 * Drives the particle Circle and Ring themes along one shared path. chooseMaskAndPhoto taps a
 * mask, checks that the mask's index was stored, answers the gallery pick with the green photo,
 * crops, and returns the recorder screen. sharedVideo waits for the share screen, checks the
 * file's folder, duration and player, and extracts a frame 1 s in. ringColour reads the ring
 * colour from a drawable, so a frame can be checked for both the photo and the mask. The last test
 * holds back AsyncTask work to show that a theme screen left before its pictures load gets no
 * preview.
 */
package com.garnenix.birthday.videomaker;

import static com.garnenix.birthday.videomaker.BirthdayThemesTest.PHOTO_GREEN;
import static com.garnenix.birthday.videomaker.BirthdayThemesTest.photo;
import static com.garnenix.birthday.videomaker.AppHost.run;
import static com.garnenix.birthday.videomaker.BirthdayThemesTest.shareOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.CropActivity;
import com.garnenix.birthdayvideomaker.musicanim.CircleMainView;
import com.garnenix.birthdayvideomaker.musicanim.MaskRecordingTest;
import com.garnenix.birthdayvideomaker.musicanim.ParticleCircle;
import com.garnenix.birthdayvideomaker.musicanim.ParticleRing;
import com.garnenix.birthdayvideomaker.musicanim.RingMainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import universalvideoview.UniversalVideoView;

/** Home → Circle / Ring → a mask → gallery → crop → recording → share. */
@RunWith(RobolectricTestRunner.class)
public class ParticleJobsTest {
    /** The colour inside the left of a drawable's ring (the placeholder frames are rings). */
    static int ringColour(int drawable) {
        // Decodes the drawable from the application's resources and lets
        // MaskRecordingTest.ringColour read the colour from the bitmap.
        return MaskRecordingTest.ringColour(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
    }

    /** Chooses the mask, picks and crops the photo, and returns the recording screen. */
    static <T extends Activity> T chooseMaskAndPhoto(AppHost host, int homeButton, Class<? extends Activity> screen, int mask, Class<T> recorder) throws Exception {
        host.click(homeButton);
        MaskRecordingTest.tap(host, host.top(screen, 5), mask);
        // The tap must leave the mask's index in the static Constants.pager_postion.
        assertEquals(mask, Constants.pager_postion);
        host.click(R.id.save_select2);
        host.until(() -> !host.external.isEmpty(), 60);
        assertEquals(Intent.ACTION_PICK, host.external.get(0).intent.getAction());
        host.answer(Activity.RESULT_OK, new Intent().setData(photo(400, 300, PHOTO_GREEN)));
        host.top(CropActivity.class, 5);
        host.click(R.id.crop_done);
        // The recorder is typed by the class passed in, so the Ring test receives a RingMainView
        // without a cast.
        return host.top(recorder, 5);
    }

    /** The shared video: where it is, how long it runs, and a frame of it in target/screens. */
    static Bitmap sharedVideo(AppHost host, int maxFrames, double seconds, String png) throws Exception {
        ShareVideoActivity share = host.top(ShareVideoActivity.class, maxFrames);
        File video = new File(share.videoUrl);
        assertEquals(Constants.birthday_creation, video.getParentFile());
        // The duration tolerance here is 0.2 s, tighter than the 0.3 s used by the other theme
        // tests.
        assertEquals(seconds, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())), 0.2);
        UniversalVideoView player = share.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // one second in, before the falling sprites have come down over the mask
        File frame = new File("target/screens/" + png);
        // With -ss placed before -i, ffmpeg seeks the input to 1 s and writes that single frame.
        run("ffmpeg", "-y", "-v", "error", "-ss", "1", "-i", video.getPath(), "-frames:v", "1", frame.getPath());
        return BitmapFactory.decodeFile(frame.getPath());
    }

    @Test
    public void recordsTheChosenCircleWithThePhotoThenSharesIt() throws Exception {
        AppHost host = new AppHost(MainActivity2.class);
        chooseMaskAndPhoto(host, R.id.particle_circle, ParticleCircle.class, 3, CircleMainView.class);
        // 180 frames at 15 fps
        Bitmap frame = sharedVideo(host, 200, 12.0, "particle-circle-frame.png");
        assertTrue(shareOf(frame, PHOTO_GREEN) > 0.3);
        // The frame must show the photo on over 30% of its samples and the circle mask's ring
        // colour on over 8%.
        assertTrue(shareOf(frame, ringColour(R.drawable.bd_circle_4a)) > 0.08);
    }

    @Test
    public void recordsTheChosenRingWithThePhotoThenSharesIt() throws Exception {
        AppHost host = new AppHost(MainActivity2.class);
        RingMainView recorder = chooseMaskAndPhoto(host, R.id.particle_ring, ParticleRing.class, 6, RingMainView.class);
        // 125 of the 250 frames is exactly half, so the bar must read between 45 and 55.
        host.frames(125);
        int halfway = ((ProgressBar) recorder.findViewById(R.id.bd_record_progress)).getProgress();
        assertTrue("progress " + halfway, halfway >= 45 && halfway <= 55);
        // 250 frames at 18 fps
        Bitmap frame = sharedVideo(host, 150, 250 / 18.0, "particle-ring-frame.png");
        assertTrue(shareOf(frame, PHOTO_GREEN) > 0.3);
        assertTrue(shareOf(frame, ringColour(R.drawable.bd_shape_a7a)) > 0.08);
    }

    @Test
    public void aThemeScreenLeftWhileItsPicturesLoadGetsNoPreview() {
        // the pictures load on a thread that runs only when the test says
        List<Runnable> loads = new ArrayList<>();
        // overrideExecutor collects each AsyncTask's work in loads instead of running it, so a
        // screen can be destroyed before its pictures arrive.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        AppHost host = new AppHost(MainActivity2.class);
        // The same host and the same loads list are reused for all three theme screens, one after
        // another.
        for (int button : new int[]{R.id.particle_circle, R.id.particle_ring, R.id.love_themes}) {
            host.click(button);
            Activity screen = host.top();
            RelativeLayout preview = screen.findViewById(R.id.fallview2);
            screen.onBackPressed();
            // Two frames after the back press let the screen finish and be destroyed before the
            // held loads run.
            host.frames(2);
            assertTrue(screen.isDestroyed());
            loads.forEach(Runnable::run);
            // Clearing keeps a later screen from running this screen's loads again.
            loads.clear();
            host.frames(2);
            // The destroyed screen's preview must still be empty; its toString names the screen
            // that failed.
            assertEquals(screen.toString(), 0, preview.getChildCount());
        }
    }
}
