/*
 * Runs the whole slideshow on a Robolectric device. The flow goes from the home screen through the
 * photo picker and the preview, where it sets a theme, the seconds bar, music, text and a sticker.
 * It then saves, plays, shares and deletes the video. device() runs before each test and is also
 * called from SlideshowRulesTest; it puts three solid-colour photos on external storage and in the
 * media store. The saved video is checked through ffprobe and ffmpeg frame grabs. Its pixels are
 * compared within a tolerance, because encoding shifts colours slightly.
 */
package com.garnenix.birthdayvideomaker.slideshow;

import static com.garnenix.birthday.videomaker.AppHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.MainActivity2;
import com.garnenix.birthday.videomaker.PreviewActivity;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.activity.MusicSelectionActivity;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.MyVideoView;
import com.garnenix.birthdayvideomaker.Stroke_fragment;
import com.garnenix.birthdayvideomaker.THEME_EFFECTS;
import com.garnenix.birthdayvideomaker.Text_Activity2;
import com.garnenix.birthdayvideomaker.slideshow.activity.VideoPlayActivity;
import com.garnenix.birthdayvideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import stickers.Sticker_Selection;

/** The slideshow, started from the home's Slideshow button. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    /**
     * Photo colours in file order, photo0 to photo2; the tests expect picker row i and slide i to
     * show COLOURS[i].
     */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        MediaRows.install();
        // The videos' folder as it is on a device, under this test's storage.
        Constants.birthday_creation = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker");
        // Both storage permissions, which the gallery button needs before it opens the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        for (int i = 0; i < COLOURS.length; i++) {
            // A 200x150 photo filled with one colour and saved as a lossless PNG, so its pixels
            // stay exact.
            Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLOURS[i]);
            File file = new File(dcim, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            // DATE_ADDED falls as i rises (100, 99, 98), so photo0 is the newest row and photo2
            // the oldest.
            row.put(MediaStore.Images.Media.DATE_ADDED, 100 - i);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** A song file of the given seconds in the media store, playable by the shadow player. */
    static String song(String name, int seconds, boolean music) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // ffmpeg writes a sine tone of the given length. Robolectric's ShadowMediaPlayer does not
        // read the file itself, so it is also told the duration in milliseconds.
        new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=" + seconds, file.getPath())
                .inheritIO().start().waitFor();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        // DURATION is in milliseconds: 5 s gives 5000. IS_MUSIC is 1 or 0 depending on the music
        // flag.
        row.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        row.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /** The video's frame at the given second, also kept as target/slideshow-<second>.png. */
    static Bitmap frameAt(File video, String second) throws Exception {
        File png = new File("target/slideshow-" + second + ".png");
        // -ss before -i seeks to the given second, a decimal string such as "4.5", and -frames:v 1
        // keeps one frame; -y overwrites an earlier PNG of the same name.
        run("ffmpeg", "-y", "-v", "error", "-ss", second, "-i", video.getPath(), "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    static void assertColour(int expected, int actual) {
        // Each channel may differ by at most 39, since the encoded video does not keep exact
        // colours; the failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    static void tapRow(AppHost host, RecyclerView list, int position, int viewId) {
        // Scrolling first gets the row laid out; otherwise findViewHolderForAdapterPosition can
        // return null for an off-screen position.
        list.scrollToPosition(position);
        host.frames(2);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        host.frames(1);
    }

    @Test
    public void threePhotosAThemeASongAndATextMakeAVideoThatPlaysSharesAndDeletes() throws Exception {
        // Only one of these two songs is expected in the list below. The 3 s slideshow made at 1 s
        // a photo leaves the 2 s song out.
        String song = song("song.m4a", 5, true);
        song("short.m4a", 2, true);
        AppHost host = new AppHost(MainActivity2.class);
        host.frames(2);
        host.click(R.id.slideshow);
        host.frames(2);
        host.click(R.id.ivgal);
        PhotoPickerActivity picker = host.top(PhotoPickerActivity.class, 60);
        host.frames(2);
        RecyclerView grid = picker.findViewById(R.id.photo_grid);
        // Tapping rows 0-2 selects red, green and blue in that order.
        for (int i = 0; i < 3; i++) {
            tapRow(host, grid, i, 0);
        }
        host.click(R.id.done);
        PreviewActivity preview = host.top(PreviewActivity.class, 5);

        host.frames(2);
        // Theme rows follow THEME_EFFECTS order, so the OPEN_DOOR row is tapped by its ordinal.
        tapRow(host, preview.findViewById(R.id.theme_list), THEME_EFFECTS.OPEN_DOOR.ordinal(), R.id.iv_recycle);
        assertEquals(THEME_EFFECTS.OPEN_DOOR, MyApplication.selectedTheme);

        // at 1 s a photo the 5 s song is offered; then 4 s a photo make the video longer than the song
        SeekBar seconds = preview.findViewById(R.id.seconds_bar);
        seconds.setProgress(0);
        host.click(R.id.music);
        MusicSelectionActivity music = host.top(MusicSelectionActivity.class, 5);
        host.frames(2);
        RecyclerView songs = music.findViewById(R.id.rv_songlist);
        assertEquals(1, songs.getAdapter().getItemCount());
        tapRow(host, songs, 0, R.id.use);
        host.top(PreviewActivity.class, 5);
        // The chosen track is the path that song() returned for the 5 s song.
        assertEquals(song, MyApplication.getInstance().getMusicData().track_data);
        // Progress 3 is 4 s a photo, so three photos make the 12 s video checked after saving.
        seconds.setProgress(3);

        host.click(R.id.text);
        Text_Activity2 text = host.top(Text_Activity2.class, 5);
        // Next with an empty text is refused with a toast.
        host.click(R.id.next);
        host.frames(30);
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.changetext)).setText("Anna");
        ((ViewPager) text.findViewById(R.id.pager1)).setCurrentItem(3);
        host.frames(5);
        // Page 3 of the pager holds the Stroke_fragment. The eighth child of its first group is
        // tapped, the stroke whose blue pixels are counted in the 2 s frame below.
        for (Fragment page : text.getSupportFragmentManager().getFragments()) {
            if (page instanceof Stroke_fragment) {
                ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(7).performClick();
            }
        }
        host.click(R.id.next);
        host.top(PreviewActivity.class, 30);

        host.click(R.id.sticker);
        Sticker_Selection stickers = host.top(Sticker_Selection.class, 5);
        host.frames(2);
        tapRow(host, stickers.findViewById(R.id.stickers_recycle), 0, R.id.iv_recycle);
        host.top(PreviewActivity.class, 5);

        host.click(R.id.save);
        // Saving encodes while the test waits. The condition sleeps 20 ms on each check to give
        // the encoder time, until the player screen is on top.
        host.until(() -> {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return host.top() instanceof VideoPlayActivity;
        }, 3000);
        VideoPlayActivity player = (VideoPlayActivity) host.top();
        // The player's intent carries the saved file's path in EXTRA_TEXT.
        File video = new File(player.getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // 3 photos at 4 s each give 12 s of video.
        assertEquals(12.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())), 0.2);
        String audio = run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration", "-of", "csv=p=0", video.getPath());
        // The audio stays at the song's 5 s, shorter than the 12 s video.
        assertEquals(5.0, Double.parseDouble(audio), 0.2);
        // At 2 s photo 0 is alone. Photo 1's OPEN_DOOR transition starts at 4 s, so at 4.5 s it is
        // halfway in. At 6 s photo 1 fills the frame.
        Bitmap first = frameAt(video, "2"), door = frameAt(video, "4.5"), second = frameAt(video, "6");
        int w = first.getWidth(), h = first.getHeight();
        assertColour(Color.RED, first.getPixel(w / 4, h / 2));
        assertColour(Color.GREEN, second.getPixel(w / 4, h / 2));
        // Mid-transition, the open door shows green in the centre while red remains at the edge, x
        // = w / 20.
        assertColour(Color.GREEN, door.getPixel(w / 2, h / 2));
        assertColour(Color.RED, door.getPixel(w / 20, h / 2));
        // The bottom quarter of the 2 s frame is scanned for the text. White pixels are those with
        // high green and blue, and stroke pixels are strongly blue with little red.
        int white = 0, blue = 0;
        for (int x = 0; x < w; x++) {
            for (int y = h * 3 / 4; y < h; y++) {
                int c = first.getPixel(x, y);
                white += Color.green(c) > 200 && Color.blue(c) > 200 ? 1 : 0;
                blue += Color.blue(c) > 180 && Color.red(c) < 80 ? 1 : 0;
            }
        }
        assertTrue("the white text with its blue stroke is on the frame: " + white + ", " + blue, white > 50 && blue > 50);

        MyVideoView view = player.findViewById(R.id.videoView);
        // The player's view was given the saved file and is already playing it.
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());

        // A package is installed under the share target's name so the share tap finds it present
        // and builds a send intent.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        host.click(R.id.imgWhatsApp);
        // The share goes out as a chooser, and its wrapped EXTRA_INTENT is the actual send, aimed
        // at that package.
        Intent chooser = host.external.get(host.external.size() - 1).intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared stream URI back must give as many bytes as the file has, which ties
        // the URI to the saved video.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertEquals(video.length(), in.readAllBytes().length);
        }

        host.click(R.id.delete);
        host.frames(20);
        // The delete asks for confirmation in a dialog, and its yes button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        host.top(PreviewActivity.class, 5);
        // Back on the preview, the file is gone and a toast confirms it.
        assertFalse(video.exists());
        assertEquals("Video Deleted!", ShadowToast.getTextOfLatestToast());
    }
}
