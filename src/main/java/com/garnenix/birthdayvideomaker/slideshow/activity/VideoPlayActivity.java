/*
 * Plays a finished video whose file path arrives in the launching intent's text extra, and offers
 * delete, home and share actions for it. onCreate binds the views, reads the path, registers
 * listeners and starts playback. MyVideoView's play and pause callbacks then start or stop a
 * Handler-driven ticker that copies the playback position into the seek bar and two time labels
 * every 100 ms. The isComplete flag, set at the end of playback and cleared when a click starts
 * it, stops the ticker together with removeCallbacks. Most share buttons first ask
 * MediaScannerConnection for a content Uri for the file, then fire an ACTION_SEND intent at one
 * package or at a chooser.
 */
package com.garnenix.birthdayvideomaker.slideshow.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garnenix.birthday.videomaker.MainActivity2;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.MyVideoView;
import com.garnenix.photoeditor.NativeAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;

/**
 * One object acts as the play/pause listener of the video view, the click handler for every button
 * wired in addListner, and the seek bar listener, so all of these callbacks share the fields
 * below.
 */
public class VideoPlayActivity extends AppCompatActivity implements MyVideoView.PlayPauseListner, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public MyApplication application;
    FrameLayout frameLayout;
    TextView adLoadText;
    private NativeAds natads;
    private UnifiedNativeAd nativeAd;
    /**
     * Set true by the completion listener and false when a click starts playback; ProgressTicker
     * only reschedules itself while this is false.
     */
    public boolean isComplete;
    public ImageView ivPlayPause;
    public SeekBar sbVideo;
    /**
     * tvDuration holds the current position and tvDurationEnd the total length, but bindView takes
     * them from R.id.tvDuration1 and R.id.tvDuration respectively, so the field names and layout
     * IDs do not line up.
     */
    public TextView toolbarText1, tvDuration, tvDurationEnd;
    public File videoFile;
    /**
     * Stays null when the intent has no text extra; new File(null) then throws a
     * NullPointerException, which init catches.
     */
    public String videoPath;
    public MyVideoView videoView;
    /**
     * Position in milliseconds, written by each tick and overwritten by onStopTrackingTouch.
     */
    public int currentDuration;
    public Typeface typeface;
    /**
     * The Handler is created while the activity is constructed, so it binds to the main looper and
     * every tick runs on the UI thread, where touching views is allowed.
     */
    public Handler mHandler = new Handler();

    /**
     * Runs once the media is prepared; the seek bar range and labels can only be read from the
     * player at this point.
     */
    public class VideoViewPrepare implements MediaPlayer.OnPreparedListener {
        public void onPrepared(MediaPlayer mp) {
            try {
                mp.seekTo(100);
                // The seek bar works in milliseconds: the ticker feeds it getCurrentPosition() and
                // onStopTrackingTouch passes its progress straight to seekTo.
                sbVideo.setMax(mp.getDuration());
                progressToTimer(mp.getDuration(), mp.getDuration());
                tvDuration.setText(Constants.getDuration(mp.getCurrentPosition()));
                tvDurationEnd.setText(Constants.getDuration(mp.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * At the end of playback, stops the ticker, shows the full length on both labels and swaps the
     * icon back to play.
     */
    public class VideoViewCompletion implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            // Set before the callbacks are removed, so a tick that still runs sees the flag and
            // does not post itself again.
            isComplete = true;
            mHandler.removeCallbacks(mUpdateTimeTask);
            if (mp != null) {
                // Both labels get the total, so for a 90 000 ms clip the current and end labels
                // show the same time.
                tvDuration.setText(Constants.getDuration(mp.getDuration()));
                tvDurationEnd.setText(Constants.getDuration(mp.getDuration()));
            }
            if (!(mHandler == null || mUpdateTimeTask == null)) {
                mHandler.removeCallbacks(mUpdateTimeTask);
            }
            ivPlayPause.setImageResource(R.drawable.ic_play_button);
            // Alpha rises from 0 to 1 over 500 ms, and fillAfter keeps the icon fully opaque once
            // it finishes.
            AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
            fadeOut.setDuration(500);
            fadeOut.setFillAfter(true);
            ivPlayPause.startAnimation(fadeOut);
            // The listener is attached after startAnimation, but start is reported only when the
            // animation first draws, so onAnimationStart still fires.
            fadeOut.setAnimationListener(new CompletionFadeListener());
        }

        /**
         * Makes the play/pause icon visible when the fade begins, in case it was hidden.
         */
        public class CompletionFadeListener implements Animation.AnimationListener {
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        }
    }

    /**
     * Same visibility step for the fade that follows a pause.
     */
    public class PauseFadeListener implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
            ivPlayPause.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Same visibility step for the fade that follows a play.
     */
    public class PlayFadeListener implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
            ivPlayPause.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Progress ticker. Each run reschedules itself 100 ms later until isComplete is set or the
     * callbacks are removed, so exactly one chain is alive at a time.
     */
    public class ProgressTicker implements Runnable {
        public void run() {
            if (!isComplete) {
                // Both the stored position and the seek bar come from the view on each tick, so a
                // seek made elsewhere shows up within 100 ms.
                currentDuration = videoView.getCurrentPosition();
                // Adds 100 per tick, so after 30 ticks it holds 3000.
                tempCapturetime = Long.valueOf(tempCapturetime + 100);
                tvDuration.setText(Constants.getDuration(videoView.getCurrentPosition()));
                tvDurationEnd.setText(Constants.getDuration(videoView.getDuration()));
                sbVideo.setProgress(currentDuration);
                // Reposts this same instance, so removeCallbacks(mUpdateTimeTask) elsewhere can
                // cancel the chain.
                mHandler.postDelayed(this, 100);
            }
        }
    }
    /**
     * One shared instance; every removeCallbacks call passes this reference, which is how a
     * pending tick is found and dropped.
     */
    public Runnable mUpdateTimeTask = new ProgressTicker();
    /**
     * Declared after the ticker is created, but the ticker reads it only when it runs, by which
     * time the field is set.
     */
    public Long tempCapturetime = Long.valueOf(0);

    /**
     * Reads the path from the text extra and hands it to the video view; any exception, such as a
     * missing extra, ends the activity.
     */
    public void init() {
        try {
            this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
            this.videoFile = new File(this.videoPath);
            this.videoView.setVideoPath(this.videoPath);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Must run after bindView, since it dereferences videoView, ivPlayPause and sbVideo; every
     * button shares the single onClick below.
     */
    public void addListner() {
        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new VideoViewPrepare());
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.mail).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.sbVideo.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new VideoViewCompletion());
    }

    /**
     * Looks up the player, labels, icon and seek bar; init and addListner depend on these fields
     * being set.
     */
    public void bindView() {
        this.videoView = (MyVideoView) findViewById(R.id.videoView);
        this.tvDuration = (TextView) findViewById(R.id.tvDuration1);
        this.tvDurationEnd = (TextView) findViewById(R.id.tvDuration);
        this.ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
        this.sbVideo = (SeekBar) findViewById(R.id.sbVideo);
    }

    /**
     * Pauses the player whenever the activity leaves the foreground.
     */
    public void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    /**
     * Dispatches on the clicked view's ID; each branch returns straight away.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgInstagram:
                // The scan yields a content Uri for the file; its listener may run off the main
                // thread, which is why the Toast goes through runOnUiThread.
                MediaScannerConnection.scanFile(this, new String[]{String.valueOf(this.videoFile)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String string, Uri uri) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("video/*");
                        intent.setPackage("com.google.android.youtube");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own document task
                        // instead of on top of this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            VideoPlayActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            runOnUiThread(() -> Toast.makeText(VideoPlayActivity.this, "youtube have not been installed.", Toast.LENGTH_SHORT).show());
                        }
                    }
                });
                return;
            case R.id.imgFacebook:
                // This branch checks that the package exists before scanning; the other scan-based
                // branches rely on catching ActivityNotFoundException instead.
                if (appInstalledOrNot("com.facebook.katana")) {
                    MediaScannerConnection.scanFile(this, new String[]{String.valueOf(this.videoFile)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String string, Uri uri) {
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("video/*");
                            intent.setPackage("com.facebook.katana");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                VideoPlayActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(VideoPlayActivity.this, "facebook have not been installed.", Toast.LENGTH_SHORT).show());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
                return;
            case R.id.imgShare:
                // The generic share uses the scanned Uri and lets the user choose the app.
                shareVideo("Birthday Video", String.valueOf(this.videoFile));
                return;
            case R.id.imgWhatsApp:
                // Uses the FileProvider path rather than the media scanner.
                shareImageSocialApp("com.whatsapp", "Whatsapp");
                return;
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                // The icon, the list item and the video surface all toggle between pause and
                // start.
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                    return;
                } else {
                    this.videoView.start();
                    this.isComplete = false;
                    return;
                }
            case R.id.mail:
                // Same scan-then-send flow as above, aimed at a mail package.
                MediaScannerConnection.scanFile(this, new String[]{String.valueOf(this.videoFile)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String string, Uri uri) {
                        Intent intent= new Intent("android.intent.action.SEND");
                        intent.setType("video/*");
                        intent.setPackage("com.google.android.gm");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            runOnUiThread(() -> Toast.makeText(VideoPlayActivity.this, "mail have not been installed.", Toast.LENGTH_SHORT).show());
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Called by MyVideoView when playback starts: restarts the ticker and shows the pause icon
     * with a fade.
     */
    public void onVideoPlay() {
        updateProgressBar();
        this.ivPlayPause.setImageResource(R.drawable.ic_round_pause);
        AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        this.ivPlayPause.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new PlayFadeListener());
    }

    /**
     * Called by MyVideoView on pause: stops the ticker so the labels freeze, then shows the play
     * icon.
     */
    public void onVideoPause() {
        if (!(this.mHandler == null || this.mUpdateTimeTask == null)) {
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        }
        this.ivPlayPause.setImageResource(R.drawable.ic_play_button);
        AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        this.ivPlayPause.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new PauseFadeListener());
    }

    /**
     * Removing first means no more than one chain of ticks is pending after a restart.
     */
    public void updateProgressBar() {
        try {
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted with a delay, so the first tick runs after the current click handler has
        // returned. Clearing isComplete right after start() therefore takes effect before the
        // ticker reads it.
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Ticks stop during a drag so they do not move the thumb out from under the finger.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }

    /**
     * The seek uses the raw progress, which is already in milliseconds; ticking resumes only if
     * the player is still playing, so a paused video stays frozen.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        this.currentDuration = progressToTimer(seekBar.getProgress(), this.videoView.getDuration());
        this.videoView.seekTo(seekBar.getProgress());
        if (this.videoView.isPlaying()) {
            updateProgressBar();
        }
    }

    /**
     * Treats progress as a percentage of the whole seconds: for progress 50 and total 90 500 ms,
     * 90500/1000 gives 90, half of that is 45.0, and the result is 45 000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return ((int) ((((double) progress) / 100.0d) * ((double) (totalDuration / 1000)))) * 1000;
    }

    /**
     * Wires the delete and home buttons, then runs bindView, init and addListner in that order
     * before starting playback.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Constants.activity_running=false;

        frameLayout=findViewById(R.id.frameLayout);
        adLoadText=findViewById(R.id.adload);
        // createFromAsset throws if the font asset is missing; the same typeface is reused in the
        // delete dialog.
        this.typeface = Typeface.createFromAsset(getAssets(), "f2.ttf");
        this.toolbarText1 = (TextView) findViewById(R.id.text_id);
        this.toolbarText1.setTypeface(this.typeface);
        this.application = MyApplication.getInstance();
        // The bounce animation plays first, and the confirmation dialog opens only when it ends.
        final ImageView deleteButton = (ImageView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(VideoPlayActivity.this.getApplicationContext(), R.anim.bounce_anim);
                deleteButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        final Dialog dialog = new Dialog(VideoPlayActivity.this);
                        // FEATURE_NO_TITLE must be requested before
                        // setContentView.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.delete_dialog);
                        // The transparent background leaves only the
                        // layout's own drawing visible.
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Not cancelable, so only its buttons or the key listener below can close
                        // it.
                        dialog.setCancelable(false);
                        dialog.show();
                        ((TextView) dialog.findViewById(R.id.text_dialog2)).setTypeface(VideoPlayActivity.this.typeface);
                        Button noButton = (Button) dialog.findViewById(R.id.btn_no);
                        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // A null path skips deletion and only finishes; when the file
                                // exists, it is deleted and the result code 212 with a "deleted"
                                // extra is set before finishing.
                                String path = VideoPlayActivity.this.videoPath;
                                if (path != null) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                        Intent result = new Intent();
                                        result.putExtra("deleted", true);
                                        VideoPlayActivity.this.setResult(212, result);
                                        VideoPlayActivity.this.finish();
                                    }
                                    // Reached even when the file did not exist, so the dialog is
                                    // dismissed and the toast shown either way.
                                    dialog.dismiss();
                                    Toast.makeText(VideoPlayActivity.this.getApplicationContext(), "Video Deleted!", Toast.LENGTH_LONG).show();
                                }
                                VideoPlayActivity.this.finish();
                            }
                        });
                        noButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Closes only the dialog and leaves the video screen open.
                                dialog.cancel();
                            }
                        });
                        // Back key closes the dialog; all keys are consumed
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialogInterface.dismiss();
                                }
                                return true;
                            }
                        });
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }
                });
            }
        });
        // bindView must come before init and addListner, which both use the view fields it fills.
        bindView();
        init();
        addListner();
        this.videoView.start();
        final ImageView homeButton = (ImageView) findViewById(R.id.home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(VideoPlayActivity.this.getApplicationContext(), R.anim.bounce_anim);
                homeButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        Intent i = new Intent(VideoPlayActivity.this.getApplicationContext(), MainActivity2.class);
                        // FLAG_ACTIVITY_CLEAR_TOP: activities above an
                        // existing MainActivity2 are cleared rather than stacked.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VideoPlayActivity.this.startActivity(i);
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }
                });
            }
        });

        // Cancels any notification posted under this ID; cancelling one that is not showing has no
        // effect.
        int MY_NOTIFICATION_ID = 1001;
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(MY_NOTIFICATION_ID);
    }

    /**
     * Defers to the default view inflation.
     */
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Same pass-through for the overload without a parent.
     */
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Removing the pending tick keeps the ticker from reading the video view after playback has
     * stopped.
     */
    public void onDestroy() {
        this.videoView.stopPlayback();
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        super.onDestroy();
    }

    /**
     * Sets the application-wide GO_HOME flag before closing, rather than relying on the default
     * back behaviour.
     */
    public void onBackPressed() {
        MyApplication.GO_HOME = true;
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button.
        if (item.getItemId() == android.R.id.home) {
            // The super call still runs afterwards and receives the same item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A second delete flow: pauses playback, shows a fullscreen dialog, and on yes finishes and
     * removes the file via Constants.deleteFile, without setting a result.
     */
    public void delete(View v) {
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
        v.startAnimation(myAnim);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                VideoPlayActivity.this.videoView.pause();
                // The fullscreen no-title theme, together with the transparent background, lets
                // delete_dialog2 cover the screen with only its own drawing.
                final Dialog dialog = new Dialog(VideoPlayActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_dialog2);
                // A dialog built just above is not yet showing, so show() runs here.
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // finish() only schedules teardown, so the delete and dismiss below still
                        // run in this click.
                        VideoPlayActivity.this.finish();
                        Constants.deleteFile(new File(VideoPlayActivity.this.videoPath));
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returns true when the package lookup succeeds and false when it throws
     * NameNotFoundException.
     */
    public boolean appInstalledOrNot(String uri) {
        try {
            // Only whether the lookup throws
            // NameNotFoundException matters; the returned info is not used.
            getPackageManager().getPackageInfo(uri, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the stream Uri before checking the package; if the package is missing, only a "Please
     * Install" toast naming the app is shown.
     */
    public void shareImageSocialApp(String packages, String name) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        // Above API 22, the file is exposed through FileProvider with this authority as a content
        // Uri; older releases get a plain file Uri.
        shareIntent.putExtra("android.intent.extra.STREAM", Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(getApplicationContext(), "com.garnenix.birthday.videomaker.provider", this.videoFile) : Uri.fromFile(this.videoFile));
        shareIntent.setType("video/mp4");
        if (isPackageInstalled(packages, this)) {
            shareIntent.setPackage(packages);
            // setPackage limits the chooser to that one app's share targets.
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
            return;
        }
        Toast.makeText(this, "Please Install " + name, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same lookup as appInstalledOrNot but with no extra flags; it takes an explicit Context.
     */
    public boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e1) {
            return false;
        }
    }

    /**
     * Scans the file to get a media Uri, then opens a chooser whose title comes from a string
     * resource.
     */
    public void shareVideo(final String title, final String filePath) {
        MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("video/*");
                // Subject and title both carry the scanned path, not the title argument.
                share.putExtra("android.intent.extra.SUBJECT", path);
                share.putExtra("android.intent.extra.TITLE", path);
                share.putExtra("android.intent.extra.STREAM", uri);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                VideoPlayActivity.this.startActivity(Intent.createChooser(share, VideoPlayActivity.this.getString(R.string.str_share_this_video)));
            }
        });
    }
}
