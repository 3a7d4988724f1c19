package com.garnenix.birthdayvideomaker.musicanim;

import android.graphics.Bitmap;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.RecordingActivity;
import com.garnenix.birthdayvideomaker.graphics.RingGraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView4;

import java.util.ArrayList;

/**
 * Records the ring chosen in ParticleRing (Constants.mask and shape, with its particles in
 * Constants.bmparray) with the cropped photo (ParticleRing.finalBitmap) in a PipView4 built as the
 * preview builds it, shows the progress the view reports and, when the view hands over the
 * finished video, opens ShareVideoActivity.
 */
public class RingMainView extends RecordingActivity {
    public PipView4 pipView;

    @Override
    protected View createRecordingView() {
        int w = screenWidth;
        Bitmap photo = squared(ParticleRing.finalBitmap);
        Bitmap blurred = blurred(photo, 25f);
        ArrayList<Bitmap> snow = new ArrayList<>();
        RingGraphicsHelper.addRingViewBitmap(this, R.drawable.bd_snow, snow);
        Bitmap bubble = Bitmap.createScaledBitmap(snow.get(0), (int) (w / 4.8), (int) (w / 4.8), true);
        pipView = new PipView4(this, w, photo, blurred, Constants.mask, Constants.shape, bubble, null, Constants.bmparray, false);
        pipView.setsavetrue(null, true);
        return pipView;
    }
}
