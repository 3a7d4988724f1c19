/*
 * Runs the whole video status job against a TemplateServer. A template is tapped in the grid and
 * downloaded, a photo is picked through the host's answer to the content chooser, and a text is
 * added in the edit screen. Done then renders until ShareVideoActivity starts with the output
 * path. The video is checked with ffprobe and with ffmpeg frame grabs, and the share screen's
 * player is checked too, for two templates in a row from the same grid. waitFor and tapTemplate
 * are package-level helpers that EditScreenTest and TemplateGridTest also call.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import static com.garnenix.birthday.videomaker.AppHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.MainActivity2;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.ShareVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.function.BooleanSupplier;

import templateserver.TemplateServer;
import universalvideoview.UniversalVideoView;

/** Home → Video status → download a template → photo and text → ffmpeg → share, twice. */
@RunWith(RobolectricTestRunner.class)
public class VideoStatusJobTest {

    private TemplateServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = TemplateServer.start(0);
        // Set before anything is tapped, since the grid's downloads use this property to reach the
        // server.
        System.setProperty("cdn_url", server.url());
        // the device's media framework: every template video lasts the 8 s the server makes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(8000, 0));
        // frames come only with the host's frames, so endless animations (the preview's pulsing
        // button) do not hold the looper
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cdn_url");
    }

    /**
     * Polls the condition through host.until and passes Integer.MAX_VALUE as its limit, so only
     * the wall-clock deadline in seconds ends a wait that never succeeds. The failure names the
     * activity on top. A 5 ms sleep between checks gives background work time to progress.
     */
    static void waitFor(AppHost host, BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        host.until(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + host.top());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            return false;
        }, Integer.MAX_VALUE);
    }

    static void tapTemplate(AppHost host, int position) {
        RecyclerView grid = host.top().findViewById(R.id.recyclerview);
        // Scrolling first makes the RecyclerView bind a holder for the position, and host.until
        // waits until it exists. The click goes to the item's image view, followed by one frame.
        grid.scrollToPosition(position);
        host.until(() -> grid.findViewHolderForAdapterPosition(position) != null, 30);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview).performClick();
        host.frame();
    }

    private File makeVideo(int template, File photo) throws Exception {
        tapTemplate(host, template);
        waitFor(host, () -> host.top() instanceof Birthday_VideoPreview, 60);
        host.click(R.id.save_click);
        // The pick button sends a chooser wrapping ACTION_GET_CONTENT, and host.answer returns the
        // photo file as its result.
        assertEquals(Intent.ACTION_GET_CONTENT, host.external.get(0).intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Birthday_Image_Edit_Activity edit = host.top(Birthday_Image_Edit_Activity.class, 10);
        ImageView photoView = edit.findViewById(R.id.galImg);
        waitFor(host, () -> photoView.getDrawable() != null, 20);

        host.click(R.id.fab2_textadd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText("Happy Birthday");
        dialog.findViewById(R.id.donetext_button).performClick();
        host.frames(5);
        // Exactly one text sticker must be in the static textlay after the dialog.
        assertEquals(1, Birthday_Image_Edit_Activity.textlay.getChildCount());
        // back closes the text panel; then done
        edit.onBackPressed();
        host.click(R.id.done);
        // The share count is read before done, so waiting for it to grow ignores shares from the
        // earlier template in this test.
        int before = host.startedCount(ShareVideoActivity.class);
        waitFor(host, () -> host.startedCount(ShareVideoActivity.class) > before, 120);
        // The last started intent is the share screen's, and its videoUrl extra is the path of the
        // rendered file.
        Intent share = host.started.get(host.started.size() - 1);
        return new File(share.getStringExtra("videoUrl"));
    }

    /** The frame at t seconds, as a bitmap. */
    private static Bitmap frameAt(File video, double t, File png) throws Exception {
        // With -ss before -i, ffmpeg seeks the input to t seconds and writes one frame as PNG,
        // which is then decoded.
        run("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(t), "-i", video.getPath(), "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    private static void assertNear(int expected, int actual) {
        // The sum of the red, green and blue differences must stay under 20 to count as near;
        // alpha is ignored.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("#%06x not near #%06x", actual & 0xffffff, expected & 0xffffff), d < 20);
    }

    /** Pixels that differ between two frames inside the given rows. */
    private static int changed(Bitmap a, Bitmap b, int fromY, int toY) {
        int n = 0;
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                // A pixel counts as changed when its channel differences add up to more than 60.
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) > 60) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void twoTemplatesEachMakeAVideoFromThePhotoAndText() throws Exception {
        File photo = new File("target/status-photo.png");
        // A one-colour 600 x 1000 photo, so any pixel seen through the photo area has that single
        // colour.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=0xff6600:s=600x1000", "-frames:v", "1", photo.getPath());
        host = new AppHost(MainActivity2.class);
        host.click(R.id.video_status);
        host.top(Birthday_Video_SelectionActivity.class, 10);

        int[] templates = {1, 7};
        // The edge colours expected for templates 1 and 7, in the same order as templates.
        String[] frameColors = {"#ff1493", "#c000c0"};
        for (int i = 0; i < templates.length; i++) {
            File video = makeVideo(templates[i], photo);
            String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", video.getPath());
            // The output must be a 480 x 800 video and must also carry an audio stream.
            assertTrue(probe, probe.contains("video,480,800") && probe.contains("audio"));

            // photo through the key-green area, the template's frame solid around it, the text in its window
            Bitmap before = frameAt(video, 1, new File("target/status-" + templates[i] + "-1s.png"));
            Bitmap during = frameAt(video, 5, new File("target/status-" + templates[i] + "-5s.png"));
            // At 5 s, the centre (240, 400) must show the photo and x = 5 the template's frame.
            // More than 500 pixels in rows 560 to 799 must differ from the 1 s frame.
            assertNear(0xff6600, during.getPixel(240, 400));
            assertNear(Color.parseColor(frameColors[i]), during.getPixel(5, 400));
            assertTrue(changed(before, during, 560, 800) > 500);

            // the share screen plays it
            ShareVideoActivity share = host.top(ShareVideoActivity.class, 10);
            UniversalVideoView player = share.findViewById(R.id.videoView);
            assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
            assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
            // back to the grid: share → preview → grid
            host.top().onBackPressed();
            host.frames(2);
            host.top().onBackPressed();
            host.top(Birthday_Video_SelectionActivity.class, 10);
        }
    }
}
