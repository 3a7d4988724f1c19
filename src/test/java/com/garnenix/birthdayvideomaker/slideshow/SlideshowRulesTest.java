/*
 * Checks slideshow rules without making a whole video. PreviewActivity's frame count and frame
 * drawing are sampled pixel by pixel, and the picker, start screen, menu and player are driven
 * through AppHost. AppHost starts an activity, advances frames, clicks views, and keeps the
 * activities and outside intents that were started. The picker test borrows SlideshowTest.device()
 * for its photos, permissions and media rows, so it depends on that setup. The player test makes
 * its clip with ffmpeg through AppHost.run.
 */
package com.garnenix.birthdayvideomaker.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.MainActivity2;
import com.garnenix.birthday.videomaker.PreviewActivity;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.StartActivity;
import com.garnenix.birthday.videomaker.StartingCheck;
import com.garnenix.birthday.videomaker.activity.AlbumActivity;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.FinalMaskBitmap3D.EFFECT;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.MyVideoView;
import com.garnenix.birthdayvideomaker.birthday.BirthdayAnims;
import com.garnenix.birthdayvideomaker.slideshow.activity.VideoPlayActivity;
import com.garnenix.birthdayvideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;
import com.garnenix.birthdayvideomaker.slideshow.video_maker.data.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideshowRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Draws one frame into a 40x40 bitmap, the same size as the test photos, and returns the pixel
     * at column x on the middle row, y = 20. The photos are solid colours, so the colour shows
     * which photo covers that point.
     */
    static int colourAt(List<Bitmap> photos, List<EFFECT> effects, float seconds, int frame, int x) {
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        PreviewActivity.drawFrame(new Canvas(out), photos, effects, seconds, frame);
        return out.getPixel(x, 20);
    }

    @Test
    public void eachPhotoLastsItsSecondsAndTheNextComesInThroughTheThemesEffectsInTurn() {
        // One solid 40x40 photo per entry of COLOURS, in that order: red, green, blue.
        List<Bitmap> photos = new ArrayList<>();
        for (int colour : SlideshowTest.COLOURS) {
            Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            photos.add(photo);
        }
        // Three photos need two effects: the second photo comes in with OPEN_DOOR and the third
        // with CIRCLE_LEFT_BOTTOM, as the samples below show.
        List<EFFECT> effects = List.of(EFFECT.OPEN_DOOR, EFFECT.CIRCLE_LEFT_BOTTOM);
        // The frame count is photos times seconds times 15: 3 x 2 x 15 = 90 and 3 x 1 x 15 = 45.
        assertEquals(90, PreviewActivity.frameCount(3, 2));
        assertEquals(45, PreviewActivity.frameCount(3, 1));
        // 2 s a photo at 15 frames a second: photo 1 comes in over frames 30-44, photo 2 over 60-74.
        assertEquals(Color.RED, colourAt(photos, effects, 2, 29, 20));
        // At frame 30 the middle column already shows green while x = 5 is still red, so the door
        // opens from the centre outward.
        assertEquals(Color.GREEN, colourAt(photos, effects, 2, 30, 20));
        assertEquals(Color.RED, colourAt(photos, effects, 2, 30, 5));
        assertEquals(Color.GREEN, colourAt(photos, effects, 2, 37, 20));
        // Halfway through, at frame 37, the edge x = 1 is still red; by frame 44, the last
        // transition frame, the edge is green.
        assertEquals(Color.RED, colourAt(photos, effects, 2, 37, 1));
        assertEquals(Color.GREEN, colourAt(photos, effects, 2, 44, 1));
        // Frame 59 is the last frame of photo 1's own time and is still fully green.
        assertEquals(Color.GREEN, colourAt(photos, effects, 2, 59, 20));
        // At frame 67 the blue circle has reached the left edge of the middle row but not x = 39;
        // by frame 89, the last frame, blue covers x = 39 too.
        assertEquals(Color.GREEN, colourAt(photos, effects, 2, 67, 39));
        assertEquals(Color.BLUE, colourAt(photos, effects, 2, 67, 1));
        assertEquals(Color.BLUE, colourAt(photos, effects, 2, 89, 39));
        // 1 s a photo: the whole second is the transition.
        assertEquals(Color.RED, colourAt(photos, effects, 1, 14, 20));
        // Here photo 1's transition runs over frames 15-29: red still shows at the edge at frame
        // 21 and is gone only at frame 29.
        assertEquals(Color.RED, colourAt(photos, effects, 1, 21, 1));
        assertEquals(Color.GREEN, colourAt(photos, effects, 1, 29, 1));
    }

    @Test
    public void pickerAddsAPhotoOnceATapRemovesFromTheStripAndKeepsToTheLimit() throws Exception {
        // Reuses the other test's setup for the three coloured photos and their media rows.
        new SlideshowTest().device();
        // A stale selection left in the shared application; the size check below expects opening
        // the picker to have cleared it.
        MyApplication.getInstance().addSelectedImage(new ImageData("/left/over.png"));
        Intent intent = new Intent(app, PhotoPickerActivity.class).putExtra("home", false)
                .putExtra("key_frame_type", Constants.FrameType.CLASSIC).putExtra("no_of_frames", 3);
        AppHost host = new AppHost(intent);
        host.frames(2);
        RecyclerView grid = host.top().findViewById(R.id.photo_grid);
        RecyclerView strip = host.top().findViewById(R.id.selected_strip);
        ArrayList<ImageData> selected = MyApplication.getInstance().getSelectedImages();
        assertEquals(0, selected.size());
        // Tapping the same grid photo twice adds it twice, which shows as imageCount 2 and the
        // badge "2", so these three taps give three entries.
        SlideshowTest.tapRow(host, grid, 0, 0);
        SlideshowTest.tapRow(host, grid, 0, 0);
        SlideshowTest.tapRow(host, grid, 1, 0);
        assertEquals(3, selected.size());
        assertEquals(2, selected.get(0).imageCount);
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.count)).getText().toString());
        // A fourth pick is refused with a toast, and the list keeps its three entries.
        SlideshowTest.tapRow(host, grid, 2, 0);
        assertEquals("You can pick up to 3 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(3, selected.size());
        // Tapping the first strip item drops one copy of the doubled photo, leaving two entries
        // and a count of 1 on it.
        SlideshowTest.tapRow(host, strip, 0, 0);
        assertEquals(2, selected.size());
        assertEquals(1, selected.get(0).imageCount);
        assertEquals("2 selected", ((TextView) host.top().findViewById(R.id.selected_count)).getText().toString());
    }

    @Test
    public void galleryTileIsSizedFromTheScreenAndOpensThePickerOnlyWithBothStoragePermissions() {
        // Only read access at first; the picker must not open until write access is granted too.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost host = new AppHost(StartActivity.class);
        host.frames(2);
        // The expected width is half of a 320-pixel width times three quarters: 160 x 3 / 4 = 120.
        assertEquals(320 / 2 * 3 / 4, host.top().findViewById(R.id.ivGallery).getLayoutParams().width);
        host.click(R.id.ivgal);
        host.frames(30);
        // After 30 frames with only read access, no picker has started.
        assertEquals(0, host.startedCount(PhotoPickerActivity.class));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.click(R.id.ivgal);
        host.top(PhotoPickerActivity.class, 30);
    }

    @Test
    public void menuOpensTheThemesCreationsThePickerAndTheStorePage() {
        AppHost host = new AppHost(MainActivity2.class);
        host.frames(2);
        host.click(R.id.menu);
        // The menu button opens StartingCheck, and each later click starts from there.
        host.top(StartingCheck.class, 5);
        host.frames(2);
        host.click(R.id.creations_text);
        // Each opened screen is closed with back, so the next click lands on StartingCheck again.
        host.top(AlbumActivity.class, 30).onBackPressed();
        host.top(StartingCheck.class, 5);
        host.click(R.id.slideshow);
        host.top(PhotoPickerActivity.class, 30).onBackPressed();
        host.top(StartingCheck.class, 5);
        host.click(R.id.rate);
        // The rate button starts an outside intent rather than one of the app's activities. The
        // test therefore waits for AppHost's external list to fill, then checks the store details
        // URI built from the package name.
        host.until(() -> !host.external.isEmpty(), 30);
        assertEquals("market://details?id=" + app.getPackageName(), host.external.get(0).intent.getDataString());
        host.click(R.id.start);
        host.top(BirthdayAnims.class, 30);
    }

    @Test
    public void playerPausesAndItsHomeButtonGoesHome() throws Exception {
        File video = new File(app.getCacheDir(), "v.mp4");
        // A one-second red 64x64 clip is generated in the cache folder so the player has a real
        // file to load.
        AppHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=red:size=64x64:duration=1", video.getPath());
        AppHost host = new AppHost(MainActivity2.class);
        host.frames(2);
        // The file path goes in EXTRA_TEXT, the same extra the saved video's path is read from in
        // SlideshowTest.
        host.top().startActivity(new Intent(app, VideoPlayActivity.class).putExtra(Intent.EXTRA_TEXT, video.getPath()));
        VideoPlayActivity player = host.top(VideoPlayActivity.class, 5);
        MyVideoView view = player.findViewById(R.id.videoView);
        // One tap on play/pause leaves the view not playing.
        host.click(R.id.ivPlayPause);
        assertEquals(false, view.isPlaying());
        // The share target's package is not installed here, so tapping its button only shows this
        // toast.
        host.click(R.id.imgFacebook);
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        host.click(R.id.home_button);
        host.top(MainActivity2.class, 30);
        // Going home leaves the video file in place.
        assertTrue(video.exists());
    }
}
