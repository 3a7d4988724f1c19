package com.garnenix.birthdayvideomaker.love.love_Activities;

import android.graphics.Bitmap;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.RecordingActivity;
import com.garnenix.birthdayvideomaker.love.love_Views.Love_HeartBeat;

/**
 * Records the heart-beat theme with the cropped photo (LoveAnims2.finalBitmap) in the sticker
 * chosen in LoveAnims2 (Constants.mflower and the petals scaled from it), built as LoveAnims2
 * previews it; shows the progress the view reports and, when the view hands over the finished
 * video, opens ShareVideoActivity with it. LoveAnims2 starts it with "max" 1: one photo.
 */
public class MainActivity extends RecordingActivity {
    public Bitmap photoBitmap, blurredPhotoBitmap;
    public Love_HeartBeat heartBeat;

    @Override
    protected View createRecordingView() {
        photoBitmap = squared(LoveAnims2.finalBitmap);
        blurredPhotoBitmap = blurred(photoBitmap, 10f);
        heartBeat = new Love_HeartBeat(this, screenWidth, photoBitmap, blurredPhotoBitmap, LoveAnims2.heart_beat_opacity(photoBitmap, Constants.mflower),
                Constants.mflowerpetal, null, Constants.flowerpetalsec);
        heartBeat.setsavetrue(null, true);
        return heartBeat;
    }
}
