package com.garnenix.birthdayvideomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.ShareVideoActivity;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;

import java.io.File;

/**
 * A screen that records a theme view with the user's photo: the view fills a square as wide as
 * the screen, the progress it reports is shown and, when it hands over the finished video,
 * ShareVideoActivity opens with it.
 */
public abstract class RecordingActivity extends AppCompatActivity implements Interfaceclass {
    public int screenWidth, screenHeight;
    public ProgressBar progressBar;
    public TextView progressText;

    /** The view that records, already armed. */
    protected abstract View createRecordingView();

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
        Constants.birthday_creation.mkdirs();
        frame.addView(createRecordingView());
    }

    /** The photo scaled to the square. */
    protected Bitmap squared(Bitmap photo) {
        return Bitmap.createScaledBitmap(photo, screenWidth, screenWidth, true);
    }

    /** A blurred copy of the squared photo, as the pickers' previews use. */
    protected Bitmap blurred(Bitmap squaredPhoto, float radius) {
        return squared(Constants.fastblur(squaredPhoto, radius, getApplicationContext()));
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
