/*
 * Shows a finished video whose file path arrives in the videourl extra, plays it on a loop, and
 * offers share buttons and a home button. Each share button wraps the path in a content URI from
 * FileProvider, grants read permission on it and sends it with ACTION_SEND, either to one named
 * app package or through an open chooser. A rating dialog appears on open unless the session flag
 * isAppRated is set.
 */
package com.garnenix.birthday.videomaker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.garnenix.birthday.videomaker.MainActivity2;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.utils.MyUtils;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class SaveVideoActivity extends AppCompatActivity {
    VideoView videoView;
    ImageView playPause;
    RelativeLayout rlPlaypause;
    ImageView back, insta, whatsapp, facebook, more;
    /**
     * File path of the video; it stays empty when the intent has no extras, and the player and
     * every share button read it.
     */
    private String videoUrl = "";
    SessionManager sessionManager;
    private Activity context;
    private AdView adView;
    private LinearLayout fbContainer;

    /**
     * Builds the rating dialog with the app name in its title and this package's store page as its
     * target.
     */
    public void showRateDialog() {
        new MyRatingDialog.Builder(SaveVideoActivity.this).title("Like " + getString(R.string.app_name)).positiveButtonTextColor(R.color.black)
                .playstoreUrl("https://play.google.com/store/apps/details?id=" + getPackageName()).build().show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        // initView runs before any listener is set, because back, whatsapp, facebook and insta are
        // dereferenced below.
        initView();
        context = this;
        initializeAds();
        sessionManager = new SessionManager(this);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            videoUrl = intent.getStringExtra("videourl");
        }

        back.setOnClickListener(v -> onBackPressed());


        CardView home = findViewById(R.id.home);
        // The dialog shows on every open until the session flag isAppRated reads true.
        if (!sessionManager.getBooleanData("isAppRated")) {
            showRateDialog();
        }
        home.setOnClickListener(v -> {
            startActivity(new Intent(SaveVideoActivity.this, MainActivity2.class));
        });


        initVideo();


        whatsapp.setOnClickListener(v -> MyUtils.shareImageVideoOnWhatsapp(context, videoUrl,true));

        facebook.setOnClickListener(v -> {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            // The authority string must match a FileProvider declared for this app, and the file
            // must lie under one of its configured paths, or getUriForFile throws.
            Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.garnenix.birthday.videomaker.provider", new File(videoUrl));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
            // setPackage limits the send to that single app, so the chooser offers only that app's
            // matching activities.
            sharingIntent.setPackage("com.facebook.katana");

            try {
                startActivity(Intent.createChooser(sharingIntent, "Share Video..."));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(SaveVideoActivity.this, R.string.install_fb, Toast.LENGTH_LONG).show();
            }
        });
        insta.setOnClickListener(v -> {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.garnenix.birthday.videomaker.provider", new File(videoUrl));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
            sharingIntent.setPackage("com.instagram.android");

            try {
                startActivity(Intent.createChooser(sharingIntent, "Share Video..."));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(SaveVideoActivity.this, "Please Install Instagram", Toast.LENGTH_LONG).show();
            }
        });

        // more is bound here rather than in initView, but before its listener is set.
        more = findViewById(R.id.more);
        more.setOnClickListener(v -> {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.garnenix.birthday.videomaker.provider", new File(videoUrl));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
                // Without setPackage, this chooser lists every app that accepts a video stream.
                startActivity(Intent.createChooser(shareIntent, "Share Your Video!"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Starts playback at once with the play-pause overlay hidden; an exception while setting the
     * URI is printed and not passed on.
     */
    private void initVideo() {
        if (getIntent() != null) {
            try {
                videoView.setVideoURI(Uri.parse(videoUrl));
                rlPlaypause.setVisibility(View.GONE);
                videoView.requestFocus();
                videoView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // loop playback
        videoView.setOnCompletionListener(mediaPlayer -> videoView.start());
        // tapping the video toggles play and pause
        videoView.setOnTouchListener((v, event) -> {
            // While playing, a touch pauses and shows the overlay with the play icon. Otherwise it
            // resumes, shows the pause icon and hides the overlay two seconds later. Returning
            // false leaves the touch unconsumed.
            if (videoView.isPlaying()) {
                videoView.pause();
                rlPlaypause.setVisibility(View.VISIBLE);
                playPause.setImageResource(R.drawable.ic_play_new);
            } else {
                playPause.setImageResource(R.drawable.ic_pause_new);
                videoView.start();
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            rlPlaypause.setVisibility(View.GONE);
                        }, 2000
                );
            }
            return false;
        });
    }

    /**
     * Binds the player views and the three app-specific share buttons; home and more are looked up
     * in onCreate.
     */
    private void initView() {
        back = findViewById(R.id.back);
        videoView = findViewById(R.id.vv);
        playPause = findViewById(R.id.play_pause);
        rlPlaypause = findViewById(R.id.playing_status);
        whatsapp = findViewById(R.id.whatsapp);
        facebook = findViewById(R.id.facebook);
        insta = findViewById(R.id.insta);
    }

    /**
     * Pausing here and restarting in onResume ties playback to the foreground; onResume also hides
     * the play-pause overlay, so the video is running whenever the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        rlPlaypause.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initializeAds() {
    }

}
