package com.garnenix.birthdayvideomaker.musicanim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.RecordingActivity;
import com.garnenix.birthdayvideomaker.graphics.CircleGraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView5;

import java.util.ArrayList;

/**
 * Records the circle chosen in ParticleCircle (Constants.mask6 and shape6) with the cropped photo
 * (ParticleCircle.finalBitmap) in a PipView5 built as the preview builds it, shows the progress
 * the view reports and, when the view hands over the finished video, opens ShareVideoActivity.
 */
public class CircleMainView extends RecordingActivity {
    public PipView5 pipView;

    @Override
    protected View createRecordingView() {
        int w = screenWidth;
        Bitmap photo = squared(ParticleCircle.finalBitmap);
        Bitmap blurred = blurred(photo, 25f);
        ArrayList<Bitmap> frames = new ArrayList<>();
        for (int id : ParticleCircle.overlayImageIds) {
            frames.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), w / 7, w / 7, true));
        }
        ArrayList<Bitmap> falls = new ArrayList<>();
        CircleGraphicsHelper.addCircleViewBitmap(this, R.drawable.bd_muggu1, falls);
        CircleGraphicsHelper.addCircleViewBitmap(this, R.drawable.bd_muggu2, falls);
        Bitmap balloon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1), w / 7, (int) (w / 3.9f), true);
        pipView = new PipView5(this, w, photo, blurred, Constants.mask6, Constants.shape6, null, balloon, frames, false, falls, screenHeight);
        pipView.setsavetrue(null, true);
        return pipView;
    }
}
