package com.garnenix.birthdayvideomaker.musicanim;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.ShareVideoActivity;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.graphics.CircleGraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView5;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;

import java.io.File;
import java.util.ArrayList;

/**
 * Records the circle chosen in ParticleCircle (Constants.mask6 and shape6) with the cropped photo
 * (ParticleCircle.finalBitmap) in a PipView5 built as the preview builds it, shows the progress
 * the view reports and, when the view hands over the finished video, opens ShareVideoActivity.
 */
public class CircleMainView extends AppCompatActivity implements Interfaceclass {
    public int screenWidth, screenHeight;
    public ProgressBar progressBar;
    public TextView progressText;
    public PipView5 pipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_activity_main);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        progressBar = findViewById(R.id.bd_record_progress);
        progressText = findViewById(R.id.bd_record_text);
        RelativeLayout frame = findViewById(R.id.bd_record_frame);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frame.setLayoutParams(params);

        int w = screenWidth;
        Bitmap photo = Bitmap.createScaledBitmap(ParticleCircle.finalBitmap, w, w, true);
        Bitmap blurred = Bitmap.createScaledBitmap(Constants.fastblur(photo, 25f, getApplicationContext()), w, w, true);
        ArrayList<Bitmap> frames = new ArrayList<>();
        for (int id : ParticleCircle.nview) {
            frames.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), w / 7, w / 7, true));
        }
        ArrayList<Bitmap> falls = new ArrayList<>();
        CircleGraphicsHelper.addCircleViewBitmap(this, R.drawable.bd_muggu1, falls);
        CircleGraphicsHelper.addCircleViewBitmap(this, R.drawable.bd_muggu2, falls);
        Bitmap balloon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1), w / 7, (int) (w / 3.9f), true);
        pipView = new PipView5(this, w, photo, blurred, Constants.mask6, Constants.shape6, null, balloon, frames, false, falls, screenHeight);
        frame.addView(pipView);
        pipView.setsavetrue(null, true);
    }

    @Override
    public void onframecapture(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(getString(R.string.bd_saving) + " " + percent + "%");
    }

    @Override
    public void onframecapture(File file) {
        progressBar.setProgress(100);
        Intent intent = new Intent(this, ShareVideoActivity.class);
        intent.putExtra("videoUrl", file.getAbsolutePath());
        startActivity(intent);
        finish();
    }
}
