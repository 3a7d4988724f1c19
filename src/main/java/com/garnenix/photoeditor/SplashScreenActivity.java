/*
 * Shows a full-screen splash whose progress bar counts from 0 to 100 %, then opens SplashActivity
 * and finishes. When a network is active, onCreate first starts native ad requests. These go into
 * one slot per screen in the static nativeAdsList, plus a batch filling the static
 * unifiedNativeAds, so later screens can read them after this activity is gone. A background
 * thread bumps the shared progress field and posts each UI update to the main-thread handler, and
 * the launch happens inside that posted code. Pressing home or recents before 100 % ends the
 * process.
 */
package com.garnenix.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.HomeWatcher;
import com.garnenix.birthday.videomaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {


    public ProgressBar progressBar;
    public TextView progress_status;
    public Handler handler = new Handler();
    ImageView splashImage;
    DisplayMetrics displayMetrics;
    private TextView statusText;
    private HomeWatcher homeWatcher;
    private Bitmap shadeBitmap;
    private BitmapShader shader;
    /**
     * Written by the counting thread and read by the posted UI runnables and the home listener;
     * reaching 100 ends the splash.
     */
    int progress = 0;
    /**
     * Cleared by the first UI update that sees 100, so SplashActivity is started only once.
     */
    boolean launchPending = true;

    /**
     * Milliseconds slept between steps: 40 online and 20 offline, so the 100 steps take about 4 s
     * or 2 s after the 800 ms start delay.
     */
    int progressDelay;

    /**
     * False while mCountDownTimer is counting and true once its 45 s have elapsed; static, so
     * other classes can read it.
     */
    public static boolean timeCompleted;
    private CountDownTimer timeoutTimer;
    public static CountDownTimer mCountDownTimer;

    /**
     * Per-screen ad slots in a fixed order: 0 launch, 1 gallery, 2 share, 3 progress, 4 shareAds1.
     */
    public static ArrayList<NativeAds> nativeAdsList;
    NativeAds launchAds;
    NativeAds galleryAds;
    NativeAds shareAds;
    NativeAds progressAds;
    NativeAds shareAds1;

    public static final int NUMBER_OF_ADS = 5;

    /**
     * Filled by loadNativeAds; it is static and this class only adds to it, so another onCreate
     * appends more ads.
     */
    public static List<NativeAd> unifiedNativeAds = new ArrayList<>();
    NativeAd unifiedNativeAd;
    public AdLoader adLoader;



    public static AdRequest adRequest;
    public static int adCount;

    /**
     * Requests NUMBER_OF_ADS ads in one load and appends each ad as it arrives, so the list can
     * hold fewer than five while loads are pending or if some fail.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        adLoader = builder.forNativeAd(nativeAd -> unifiedNativeAds.add(nativeAd)).withAdListener(new AdListener() {

            public void onAdFailedToLoad(int errorCode) {
                adLoader.isLoading();
            }

        }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }
    /**
     * Makes a fresh list and fresh slots on every call. A slot's index comes from the add order,
     * not from the order of the load calls below, which start progress after shareAds1.
     */
    private void loadNativeAdsPerScreen() {

        nativeAdsList = new ArrayList<>();

        launchAds = new NativeAds();
        nativeAdsList.add(launchAds);


        galleryAds = new NativeAds();
        nativeAdsList.add(galleryAds);

        shareAds = new NativeAds();
        nativeAdsList.add(shareAds);

        progressAds = new NativeAds();
        nativeAdsList.add(progressAds);

        shareAds1 = new NativeAds();
        nativeAdsList.add(shareAds1);

        loadNativeAdForLaunchActivity();
        loadNativeAdForGalleryActivity();
        loadNativeAdForShareActivity();
        loadNativeAdForShareActivity1();
        loadNativeAdForProgressActivity();
    }

    /**
     * Each per-slot loader requests a single ad, stores it in its own slot and marks the slot
     * loaded; an exception while building or requesting is printed and leaves the slot unloaded.
     */
    private void loadNativeAdForLaunchActivity() {
        try {
            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_native)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    launchAds.setUnifiedNativeAppAd(nativeAd);
                    launchAds.setUnifiedNativeAppAdLoaded();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAdForGalleryActivity() {
        try {
            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_native)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    galleryAds.setUnifiedNativeAppAd(nativeAd);
                    galleryAds.setUnifiedNativeAppAdLoaded();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAdForShareActivity() {
        try {
            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_native)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    shareAds.setUnifiedNativeAppAd(nativeAd);
                    shareAds.setUnifiedNativeAppAdLoaded();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAdForProgressActivity() {
        try {
            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_native)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    progressAds.setUnifiedNativeAppAd(nativeAd);
                    progressAds.setUnifiedNativeAppAdLoaded();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAdForShareActivity1() {
        try {
            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_native)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    shareAds1.setUnifiedNativeAppAd(nativeAd);
                    shareAds1.setUnifiedNativeAppAdLoaded();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        // Counts down 45 s in 50 ms ticks: every tick keeps timeCompleted false and onFinish sets
        // it true. The same instance is also stored in the static field.
        timeoutTimer = mCountDownTimer = new CountDownTimer(45000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Ads are requested only while a network is connected or connecting; otherwise the faster
        // 20 ms step applies.
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            loadNativeAdsPerScreen();
            loadNativeAds();
            progressDelay = 40;
        } else progressDelay = 20;


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        homeWatcher = new HomeWatcher(this);
        splashImage = findViewById(R.id.iv1);
        // Image height is 40 % of the screen height, for example 936 px on a 2340 px display.
        splashImage.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.4);

        progressBar = findViewById(R.id.progressbar);
        progress_status = findViewById(R.id.progress_status);

        Handler handler1 = new Handler();
        // Counting starts 800 ms after onCreate on a new thread, so Thread.sleep never blocks the
        // main thread.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    public void run() {
                        while (progress < 100) {
                            progress++;
                            // Views may only be touched on the main thread, so each step is
                            // posted. The runnable reads progress when it runs, not when it was
                            // posted, so several can see 100, and launchPending keeps the launch
                            // to one.
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                    progress_status.setText(progress + " %");
                                    if (progress == 100 && launchPending) {
                                        launchPending = false;
                                        startActivity(new Intent(SplashScreenActivity.this, SplashActivity.class));
                                        // Finishing removes the splash from the back stack, so
                                        // going back from SplashActivity does not return here.
                                        finish();
                                    }
                                }
                            });
                            try {
                                Thread.sleep(progressDelay);
                            } catch (InterruptedException	e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 800);
        // Before 100 % a home or recents press ends the whole process rather than leaving the
        // splash in the background; after that, presses are ignored.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (progress < 100)
                    System.exit(0);
            }

            @Override
            public void onRecentAppPressed() {
                if (progress < 100)
                    System.exit(0);
            }
        });
        homeWatcher.startWatch();

    }

    /**
     * An empty override that does not call super, so the back key does nothing on the splash.
     */
    @Override
     public void onBackPressed()
     {

     }
}
