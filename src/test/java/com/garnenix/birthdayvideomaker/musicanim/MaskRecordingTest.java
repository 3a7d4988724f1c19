/*
 * Robolectric tests for the music-animation theme views and the screens that pick and record them.
 * The ParticleCircle and ParticleRing pickers are driven by tapping thumbnails, and the frame and
 * particles each recorder screen loads are compared with what the tap showed. Nineteen theme views
 * are built directly from solid-colour bitmaps made by plain and plains. Each is started, stopped
 * and started again through its own setsave method while a Host context collects the progress and
 * file callbacks, and must report exactly one video running from 0 to 99. Other checks step the
 * preview animations frame by frame. The static video size in MyApplication is shrunk for one test
 * and restored in a finally block.
 */
package com.garnenix.birthdayvideomaker.musicanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.musicanim.Views.AnimationView;
import com.garnenix.birthdayvideomaker.musicanim.Views.Balloons_Blast;
import com.garnenix.birthdayvideomaker.musicanim.Views.BdayView;
import com.garnenix.birthdayvideomaker.musicanim.Views.Cake_Cracker;
import com.garnenix.birthdayvideomaker.musicanim.Views.Cake_Formation;
import com.garnenix.birthdayvideomaker.musicanim.Views.Candles_Theme;
import com.garnenix.birthdayvideomaker.musicanim.Views.Dancing_Bday;
import com.garnenix.birthdayvideomaker.musicanim.Views.Emoji_Animation;
import com.garnenix.birthdayvideomaker.musicanim.Views.FallingFlowers;
import com.garnenix.birthdayvideomaker.musicanim.Views.Flower;
import com.garnenix.birthdayvideomaker.musicanim.Views.Gietar;
import com.garnenix.birthdayvideomaker.musicanim.Views.Love_Butterfly;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView17;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView18;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView4;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView5;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView8;
import com.garnenix.birthdayvideomaker.musicanim.Views.Text_Masking;
import com.garnenix.birthdayvideomaker.musicanim.Views.Text_Swing;
import com.garnenix.birthdayvideomaker.musicanim.Views.newLove_Butterfly;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MaskRecordingTest {

    /** The colour inside the left of a ring (the placeholder frames are rings). */
    public static int ringColour(Bitmap bitmap) {
        // On a 100x100 bitmap this reads the pixel at x 7, y 50.
        return bitmap.getPixel(bitmap.getWidth() * 7 / 100, bitmap.getHeight() / 2);
    }

    /** Taps thumbnail i once the preview is up and returns the art it shows. */
    public static Bitmap tap(AppHost host, Activity screen, int i) {
        RelativeLayout preview = screen.findViewById(R.id.fallview2);
        // Waits, with a limit of 300, until the preview holds its one child, so the thumbnail row
        // is laid out before it is tapped.
        host.until(() -> preview.getChildCount() == 1, 300);
        ViewGroup row = screen.findViewById(R.id.frames_layout);
        // Each item in the row is a group, its first child is a group, and that group's first
        // child is the thumbnail ImageView.
        ImageView thumbnail = (ImageView) ((ViewGroup) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getChildAt(0);
        thumbnail.performClick();
        // Returns the bitmap the thumbnail displays after the click, so the caller can compare it
        // with the recorder's frame.
        return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
    }

    @Test
    public void eachThumbnailIsRecordedWithTheFrameItShowsAndItsParticles() {
        AppHost circles = new AppHost(ParticleCircle.class);
        // The static photo is set before any recorder is built; the ring screen reuses the same
        // bitmap.
        ParticleCircle.finalBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 6; i++) {
            Bitmap shown = tap(circles, circles.top(), i);
            // A new recorder is built after each tap, so it loads the frame that tap selected.
            CircleMainView recorder = Robolectric.buildActivity(CircleMainView.class).setup().get();
            assertEquals("circle " + i, ringColour(shown), ringColour(recorder.pipView.shapeframe));
        }
        AppHost rings = new AppHost(ParticleRing.class);
        ParticleRing.finalBitmap = ParticleCircle.finalBitmap;
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        for (int i = 0; i < 10; i++) {
            Bitmap shown = tap(rings, rings.top(), i);
            RingMainView recorder = Robolectric.buildActivity(RingMainView.class).setup().get();
            assertEquals("ring " + i, ringColour(shown), ringColour(recorder.pipView.shapeframe));
            // The expected particle is the drawable named from the index, bd_shape_1b1 for i = 0
            // up to bd_shape_10b1.
            Bitmap particle = BitmapFactory.decodeResource(res, res.getIdentifier("bd_shape_" + (i + 1) + "b1", "drawable", RuntimeEnvironment.getApplication().getPackageName()));
            Bitmap falling = recorder.pipView.falls.get(0);
            // The pixel at (48, 48) of that drawable must match the centre pixel of the recorder's
            // first falling particle.
            assertEquals("ring " + i, particle.getPixel(48, 48), falling.getPixel(falling.getWidth() / 2, falling.getHeight() / 2));
        }
    }

    @Test
    public void theRingKeepsItsOverlayOnTheFramesWhereItsSwingTurns() {
        int size = 96; // the swing turns at ±96/48 = 2 degrees, so several times in 40 frames
        Bitmap background = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A black background ensures that any magenta in the output can only come from the
        // overlay.
        background.eraseColor(Color.BLACK);
        // The mask is half as wide as the square view: 48 by 96.
        Bitmap mask = Bitmap.createBitmap(size / 2, size, Bitmap.Config.ARGB_8888);
        ArrayList<Bitmap> falls = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            falls.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        PipView4 view = new PipView4(RuntimeEnvironment.getApplication(), size, background, background, mask, mask, falls.get(0), null, falls, false);
        view.frontbitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The overlay is transparent except for its bottom-left pixel, so that one pixel shows
        // whether the overlay was drawn.
        view.frontbitmap.setPixel(0, size - 1, Color.MAGENTA);
        for (int frame = 0; frame < 40; frame++) {
            // Every one of the 40 frames must keep the overlay, including the frames where the
            // swing turns.
            assertEquals("frame " + frame, Color.MAGENTA, view.getBitmap().getPixel(0, size - 1));
        }
    }

    /** The screen that hosts a recording view: it keeps the progress and the files reported. */
    static class Host extends ContextWrapper implements Interfaceclass {
        /**
         * Progress values are kept in the order they are reported, so the first and last entries
         * can be checked.
         */
        final ArrayList<Integer> percents = new ArrayList<>();
        final ArrayList<File> files = new ArrayList<>();

        Host() {
            // Wraps the Robolectric application, so views built with this host can resolve
            // resources through it.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onframecapture(int percent) {
            percents.add(percent);
        }

        @Override
        public void onframecapture(File file) {
            files.add(file);
        }
    }

    static Bitmap plain(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    static ArrayList<Bitmap> plains(int count, int width, int height) {
        // Defaults the colour to red.
        return plains(count, width, height, Color.RED);
    }

    static ArrayList<Bitmap> plains(int count, int width, int height, int colour) {
        ArrayList<Bitmap> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(plain(width, height, colour));
        }
        return list;
    }

    @Test
    public void eachThemeViewRecordsOneWholeVideoFromItsFirstFrameAndThenStops() {
        // The static video size is saved so it can be restored in the finally block.
        int w = 64, videoWidth = MyApplication.VIDEO_WIDTH, videoHeight = MyApplication.VIDEO_HEIGHT;
        // Both the video width and height are set to 64, so every recorded frame is 64x64.
        MyApplication.VIDEO_WIDTH = MyApplication.VIDEO_HEIGHT = w;
        Host host = new Host();
        // With w = 64, photo is a blue 64x64 bitmap and small a red 12x12 one.
        Bitmap photo = plain(w, w, Color.BLUE), small = plain(w / 5, w / 5, Color.RED);
        // eight holds eight 6x6 bitmaps and thirteen holds thirteen 9x9 bitmaps, all red.
        ArrayList<Bitmap> eight = plains(8, w / 10, w / 10), thirteen = plains(13, w / 7, w / 7);
        // each view, with the call that starts (true) or stops (false) its recording
        Map<View, Consumer<Boolean>> views = new LinkedHashMap<>();
        Balloons_Blast balloons = new Balloons_Blast(host, photo, small, w, small);
        views.put(balloons, on -> balloons.setsavetrue2(null, on));
        BdayView bday = new BdayView(host, thirteen, w, w, photo, small);
        views.put(bday, on -> bday.setsavetrue7(null, on));
        Cake_Cracker cracker = new Cake_Cracker(host, photo, small, plain(w / 4, w / 2, Color.RED), plain(w / 4, w / 3, Color.RED), small, small, w);
        views.put(cracker, on -> cracker.setsavetrue4(null, on));
        Cake_Formation cake = new Cake_Formation(host, w, plain(w, 10, Color.RED), plain(w / 2, 10, Color.RED), small, photo, photo, false, null);
        views.put(cake, on -> cake.setsavetrue7(null, on));
        Candles_Theme candles = new Candles_Theme(host, plains(13, w / 13, w / 4), photo, w, photo);
        views.put(candles, on -> candles.setsavetrue8(null, on));
        Dancing_Bday dancing = new Dancing_Bday(host, w, photo, plains(4, w / 2, w / 3), eight);
        views.put(dancing, on -> dancing.setsavetrue5(null, on));
        Emoji_Animation emoji = new Emoji_Animation(host, w, photo, plains(30, w / 5, w / 5), eight);
        views.put(emoji, on -> emoji.setsavetrue3(null, on));
        FallingFlowers falling = new FallingFlowers(host, photo, w, plains(5, w / 4, w / 4), new ArrayList<>());
        views.put(falling, on -> falling.setsavetrue13(null, on));
        Flower flower = new Flower(host, w, photo, plains(4, w / 5, w / 5), eight);
        views.put(flower, on -> flower.setsavetrue13(null, on));
        Gietar guitar = new Gietar(host, w, w, photo, plain(w / 2, w / 2, Color.RED), small, plains(13, w / 9, w / 9), plains(5, w / 9, w / 9), small, plains(7, w / 5, w / 3));
        views.put(guitar, on -> guitar.setsavetrue11(null, on));
        Love_Butterfly butterfly = new Love_Butterfly(host, w, photo, photo, eight, photo, false, null);
        views.put(butterfly, on -> butterfly.setsavetrue6(null, on));
        newLove_Butterfly newButterfly = new newLove_Butterfly(host, w, photo, photo, eight, photo, false, null);
        views.put(newButterfly, on -> newButterfly.setsavetrue6(null, on));
        Bitmap mask = plain(w / 2, w / 2, Color.RED);
        PipView4 ring = new PipView4(host, w, photo, photo, mask, mask, small, null, eight, false);
        views.put(ring, on -> ring.setsavetrue(null, on));
        PipView5 circle = new PipView5(host, w, photo, photo, mask, mask, null, small, thirteen, false, eight, w);
        views.put(circle, on -> circle.setsavetrue(null, on));
        PipView8 pip8 = new PipView8(host, photo, photo, small, w, small, false, mask);
        views.put(pip8, on -> pip8.setsavetrue(null, on));
        PipView17 pip17 = new PipView17(host, w, photo, photo, mask, mask, small, null, eight, false);
        views.put(pip17, on -> pip17.setsavetrue(null, on));
        PipView18 pip18 = new PipView18(host, w, photo, photo, mask, mask, null, small, thirteen, false, eight, w);
        views.put(pip18, on -> pip18.setsavetrue(null, on));
        Text_Masking masking = new Text_Masking(host, photo, photo, w, eight);
        views.put(masking, on -> masking.setsavetrue9(null, on));
        Text_Swing swing = new Text_Swing(host, photo, plains(4, w, w), w, small, plains(5, w / 5, w / 5), eight);
        views.put(swing, on -> swing.setsavetrue6(null, on));
        Canvas canvas = new Canvas(Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888));
        try {
            for (Map.Entry<View, Consumer<Boolean>> entry : views.entrySet()) {
                View view = entry.getKey();
                String name = view.getClass().getSimpleName();
                // Recording is started and five frames are drawn, so the restart below begins from
                // a view that is part-way through its video.
                entry.getValue().accept(true);
                for (int frame = 0; frame < 5; frame++) {
                    view.draw(canvas);
                }
                // stopped after five frames, then started again
                entry.getValue().accept(false);
                // One frame is drawn while recording is off.
                view.draw(canvas);
                entry.getValue().accept(true);
                // Callbacks from the first partial run are discarded, so only the restarted run is
                // counted.
                host.percents.clear();
                host.files.clear();
                // Frames are drawn until a file is reported, with a limit of 400; if the limit is
                // reached, the size check below fails.
                for (int frame = 0; frame < 400 && host.files.isEmpty(); frame++) {
                    view.draw(canvas);
                }
                assertEquals(name, 1, host.files.size());
                // A first report of 0 shows that the restarted run began from the opening frame
                // and did not continue from frame five.
                assertEquals(name, 0, (int) host.percents.get(0));
                // The last report before the file arrives must be 99.
                assertEquals(name, 99, (int) host.percents.get(host.percents.size() - 1));
                int reports = host.percents.size();
                // redrawn after the video is done: nothing more is recorded or reported
                for (int frame = 0; frame < 3; frame++) {
                    view.draw(canvas);
                }
                assertEquals(name, reports, host.percents.size());
                assertEquals(name, 1, host.files.size());
            }
        } finally {
            // The saved size is restored even if an assertion failed, so other tests see the
            // original values.
            MyApplication.VIDEO_WIDTH = videoWidth;
            MyApplication.VIDEO_HEIGHT = videoHeight;
        }
    }

    @Test
    public void thePreviewsDrawEachFrameWholeAndReplayFromTheStart() {
        int w = 64;
        Host host = new Host();
        Bitmap photo = plain(w, w, Color.BLUE), small = plain(w / 5, w / 5, Color.RED);
        // the heart's icon is drawn once a frame
        int[] icons = {0};
        // Only the drawBitmap(Bitmap, Matrix, Paint) overload is counted; draws through any other
        // overload do not change the count.
        Canvas counting = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                icons[0]++;
                super.drawBitmap(bitmap, matrix, paint);
            }
        };
        AnimationView heart = new AnimationView(host);
        for (int frame = 0; frame < 60; frame++) {
            // The count is reset before each frame, so every frame is checked on its own.
            icons[0] = 0;
            heart.draw(counting);
            assertEquals("heart frame " + frame, 1, icons[0]);
        }
        // the flower rows are on every frame of the cycle
        Flower flower = new Flower(host, w, photo, plains(4, w / 5, w / 5, Color.GREEN), plains(8, w / 10, w / 10, Color.TRANSPARENT));
        for (int frame = 0; frame < 70; frame++) {
            // With w = 64 the pixel is at (1, 34), just below the middle, and it must be green on
            // all 70 frames.
            assertEquals("flower frame " + frame, Color.GREEN, flower.get_bitmap().getPixel(1, w / 2 + 2));
        }
        // the balloons' second text takes its turn
        Balloons_Blast balloons = new Balloons_Blast(host, photo, small, w, small);
        // The first text is green and the second yellow, so the colour of the pixel at (32, 48)
        // shows which text is on screen.
        balloons.text1Bitmap = plain(w, w / 2, Color.GREEN);
        balloons.text2Bitmap = plain(w, w / 2, Color.YELLOW);
        int secondText = 0;
        for (int frame = 0; frame < 200; frame++) {
            secondText += balloons.get_bitmap().getPixel(w / 2, w * 3 / 4) == Color.YELLOW ? 1 : 0;
        }
        // The second text must be on screen for at least 10 of the 200 frames.
        assertTrue("second text on " + secondText + " frames", secondText >= 10);
        // a recording after the preview ran through the finale fades as a fresh one does
        Canvas canvas = new Canvas(Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888));
        // Two identical crackers: the first is previewed for 100 frames before recording, and the
        // second starts recording fresh.
        Cake_Cracker[] crackers = new Cake_Cracker[2];
        for (int i = 0; i < 2; i++) {
            crackers[i] = new Cake_Cracker(host, photo, small, plain(w / 4, w / 2, Color.RED), plain(w / 4, w / 3, Color.RED), small, small, w);
        }
        for (int frame = 0; frame < 100; frame++) {
            crackers[0].draw(canvas);
        }
        // Both crackers start recording and are drawn for 60 frames each, after which their fade
        // values must match.
        for (Cake_Cracker cracker : crackers) {
            cracker.setsavetrue4(null, true);
            for (int frame = 0; frame < 60; frame++) {
                cracker.draw(canvas);
            }
        }
        assertEquals(crackers[1].shaderAlpha, crackers[0].shaderAlpha);
        assertEquals(crackers[1].alpha1, crackers[0].alpha1);
        // a cake replayed through initial() swings and fades in its text as a fresh one does
        Cake_Formation[] cakes = new Cake_Formation[2];
        for (int i = 0; i < 2; i++) {
            cakes[i] = new Cake_Formation(host, w, plain(w, 10, Color.RED), plain(w / 2, 10, Color.RED), small, photo, photo, false, null);
        }
        // The first cake runs 600 preview frames before initial(50) replays it.
        for (int frame = 0; frame < 600; frame++) {
            cakes[0].draw(canvas);
        }
        cakes[0].initial(50);
        // The replayed cake and the fresh one are drawn in lockstep, and their text alpha and
        // swing amplitude must match on each of the 150 frames.
        for (int frame = 0; frame < 150; frame++) {
            cakes[0].draw(canvas);
            cakes[1].draw(canvas);
            assertEquals("cake frame " + frame, cakes[1].textAlpha, cakes[0].textAlpha);
            assertEquals("cake frame " + frame, cakes[1].swingAmplitude, cakes[0].swingAmplitude, 0);
        }
    }
}
