/*
 * Shows a full-screen splash whose title text is painted with a mirrored bitmap shader, while a
 * worker thread counts a progress bar from 0 to 100 and then opens MainActivity2 and finishes. It
 * also builds a 45-second CountDownTimer, kept in the static mCountDownTimer, that sets the static
 * timeCompleted flag; the timer is not started here. Pressing home or recent apps while progress
 * is below 100 ends the process with System.exit.
 */
package com.garnenix.birthday.videomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.photoeditor.NativeAds;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class SplashScreenActivity extends AppCompatActivity {

    public static final int NUMBER_OF_ADS = 5;

    public static AdRequest adRequest;
    public static ArrayList<NativeAds> nativeAdsList;
    /**
     * Set to false on each timer tick and to true when the timer finishes.
     */
    public static boolean timeCompleted;
    /**
     * Written by the worker thread and read by the posted UI runnables and the home listener.
     */
    int progress = 0;
    public Handler handler = new Handler();
    private BitmapShader shader;
    private Bitmap shadeBitmap;
    public AdLoader adLoader;
    AutofitTextView titleText;
    /**
     * Makes sure navigation happens only once, even if more than one posted runnable sees progress
     * equal to 100.
     */
    boolean progressRunning = true;
    ImageView splashImage;
    private HomeWatcher homeWatcher;
    DisplayMetrics displayMetrics;
    int sleepInterval = 20;
    public ProgressBar progressBar;
    public TextView progress_status;
    NativeAds nativeAdOne, nativeAdTwo, nativeAdThree, nativeAdFour, nativeAdFive;
    public static int adCount = 0;
    private CountDownTimer delayTimer;
    public static CountDownTimer mCountDownTimer;
    public static List<UnifiedNativeAd> unifiedNativeAds = new ArrayList<UnifiedNativeAd>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        // Runs for 45000 ms with a tick every 50 ms.
        delayTimer = new CountDownTimer(45000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }
            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };
        mCountDownTimer = delayTimer;
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        titleText = findViewById(R.id.tv1);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"f1.ttf");
        titleText.setTypeface(typeface);
        shadeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg3);
        // MIRROR tiling repeats the bitmap flipped in both directions, so text larger than the
        // bitmap stays covered.
        shader = new BitmapShader(shadeBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        titleText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        titleText.getPaint().setShader(shader);

        homeWatcher = new HomeWatcher(this);

        splashImage = findViewById(R.id.iv1);
        // The splash image is 40% of the screen height; for example, 2000 px gives 800 px.
        splashImage.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.4);

        progressBar = findViewById(R.id.progressbar);
        progress_status = findViewById(R.id.progress_status);
        // The worker thread starts 800 ms after onCreate and fills the bar in 100 steps of
        // sleepInterval ms, about 2 s.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (progress < 100) {
                                    progress++;
                                    // The runnable reads progress when it runs, not when it is
                                    // posted. So the bar can skip values, and several runnables
                                    // can see 100, which is why progressRunning guards the
                                    // navigation.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(progress);
                                            progress_status.setText(progress + " %");
                                            if (progress == 100 && progressRunning) {
                                                progressRunning = false;
                                                startActivity(new Intent(SplashScreenActivity.this, MainActivity2.class));
                                                SplashScreenActivity.this.finish();
                                            }
                                        }
                                    });

                                    try {
                                        Thread.sleep(sleepInterval);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }).start();
                    }
                },
                800);
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            public void onHomePressed() {
                // Exiting only before the count finishes lets the app leave entirely instead of
                // opening MainActivity2 later.
                if (progress < 100) {
                    System.exit(0);
                }
            }
            public void onRecentAppPressed() {
                if (progress < 100) {
                    System.exit(0);
                }
            }
        });
        // Listening begins only after the listener is set, so the first press is already handled.
        homeWatcher.startWatch();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the splash screen.
    }

}
