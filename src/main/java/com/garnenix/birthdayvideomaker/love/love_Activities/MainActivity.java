package com.garnenix.birthdayvideomaker.love.love_Activities;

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
import com.garnenix.birthdayvideomaker.love.love_Views.Love_HeartBeat;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;

import java.io.File;

/**
 * Records the heart-beat theme with the cropped photo (LoveAnims2.finalBitmap) in the sticker
 * chosen in LoveAnims2 (Constants.mflower and the petals scaled from it), built as LoveAnims2
 * previews it; shows the progress the view reports and, when the view hands over the finished
 * video, opens ShareVideoActivity with it. LoveAnims2 starts it with "max" 1: one photo.
 */
public class MainActivity extends AppCompatActivity implements Interfaceclass {
    public int screenWidth;
    public Bitmap photoBitmap, blurredPhotoBitmap;
    public ProgressBar progressBar;
    public TextView progressText;
    public Love_HeartBeat heartBeat;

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

        photoBitmap = Bitmap.createScaledBitmap(LoveAnims2.finalBitmap, screenWidth, screenWidth, true);
        blurredPhotoBitmap = Bitmap.createScaledBitmap(Constants.fastblur(photoBitmap, 10f, getApplicationContext()), screenWidth, screenWidth, true);
        Constants.birthday_creation.mkdirs();
        heartBeat = new Love_HeartBeat(this, screenWidth, photoBitmap, blurredPhotoBitmap, LoveAnims2.heart_beat_opacity(photoBitmap, Constants.mflower),
                Constants.mflowerpetal, null, Constants.flowerpetalsec);
        heartBeat.setsavetrue(null, true);
        frame.addView(heartBeat);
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
