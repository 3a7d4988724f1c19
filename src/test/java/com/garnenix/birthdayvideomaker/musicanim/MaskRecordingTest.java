package com.garnenix.birthdayvideomaker.musicanim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MaskRecordingTest {

    /** The colour inside the left of a ring (the placeholder frames are rings). */
    static int ringColour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() * 7 / 100, bitmap.getHeight() / 2);
    }

    /** Taps thumbnail i once the preview is up and returns the art it shows. */
    static Bitmap tap(AppHost host, Activity screen, int i) {
        RelativeLayout preview = screen.findViewById(R.id.fallview2);
        host.until(() -> preview.getChildCount() == 1, 300);
        ViewGroup row = screen.findViewById(R.id.frames_layout);
        ImageView thumbnail = (ImageView) ((ViewGroup) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getChildAt(0);
        thumbnail.performClick();
        return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
    }

    @Test
    public void eachThumbnailIsRecordedWithTheFrameItShowsAndItsParticles() {
        AppHost circles = new AppHost(ParticleCircle.class);
        ParticleCircle.finalBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 6; i++) {
            Bitmap shown = tap(circles, circles.top(), i);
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
            Bitmap particle = BitmapFactory.decodeResource(res, res.getIdentifier("bd_shape_" + (i + 1) + "b1", "drawable", RuntimeEnvironment.getApplication().getPackageName()));
            Bitmap falling = recorder.pipView.falls.get(0);
            assertEquals("ring " + i, particle.getPixel(48, 48), falling.getPixel(falling.getWidth() / 2, falling.getHeight() / 2));
        }
    }

    @Test
    public void theRingKeepsItsOverlayOnTheFramesWhereItsSwingTurns() {
        int size = 96; // the swing turns at ±96/48 = 2 degrees, so several times in 40 frames
        Bitmap background = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLACK);
        Bitmap mask = Bitmap.createBitmap(size / 2, size, Bitmap.Config.ARGB_8888);
        ArrayList<Bitmap> falls = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            falls.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        PipView4 view = new PipView4(RuntimeEnvironment.getApplication(), size, background, background, mask, mask, falls.get(0), null, falls, false);
        view.frontbitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.frontbitmap.setPixel(0, size - 1, Color.MAGENTA);
        for (int frame = 0; frame < 40; frame++) {
            assertEquals("frame " + frame, Color.MAGENTA, view.getBitmap().getPixel(0, size - 1));
        }
    }
}
