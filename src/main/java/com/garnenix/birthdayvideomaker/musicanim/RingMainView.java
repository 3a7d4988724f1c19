package com.garnenix.birthdayvideomaker.musicanim;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.ShareVideoActivity;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.graphics.RingGraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView4;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;

import java.io.File;
import java.util.ArrayList;

/**
 * Records the ring chosen in ParticleRing (Constants.mask and shape, with its particles in
 * Constants.bmparray) with the cropped photo (ParticleRing.finalBitmap) in a PipView4 built as the
 * preview builds it, shows the progress the view reports and, when the view hands over the
 * finished video, opens ShareVideoActivity.
 */
public class RingMainView extends AppCompatActivity implements Interfaceclass {
    public int screenWidth;
    public ProgressBar progressBar;
    public TextView progressText;
    public PipView4 pipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_activity_main);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        progressBar = findViewById(R.id.bd_record_progress);
        progressText = findViewById(R.id.bd_record_text);
        RelativeLayout frame = findViewById(R.id.bd_record_frame);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frame.setLayoutParams(params);

        int w = screenWidth;
        Bitmap photo = Bitmap.createScaledBitmap(ParticleRing.finalBitmap, w, w, true);
        Bitmap blurred = Bitmap.createScaledBitmap(Constants.fastblur(photo, 25f, getApplicationContext()), w, w, true);
        ArrayList<Bitmap> snow = new ArrayList<>();
        RingGraphicsHelper.addRingViewBitmap(this, R.drawable.bd_snow, snow);
        Bitmap bubble = Bitmap.createScaledBitmap(snow.get(0), (int) (w / 4.8), (int) (w / 4.8), true);
        pipView = new PipView4(this, w, photo, blurred, Constants.mask, Constants.shape, bubble, null, Constants.bmparray, false);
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
