/*
 * Sets up a start screen that asks for storage access, derives the app's video size from the
 * screen, and opens the photo picker when the gallery entry is tapped. onCreate measures the
 * display and writes MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT and the static
 * theme_height. It then ties a tap on the gallery layout to a bounce animation; the animation's
 * end callback checks both storage permissions before it starts PhotoPickerActivity. The back key
 * first hides an ad container if one is showing. getIcon turns a native ad's icon into a bitmap.
 */
package com.garnenix.birthday.videomaker;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {

    /**
     * Used by requestPermission and matched in onRequestPermissionsResult; the request made at the
     * top of onCreate uses code 0, so its result does not reach that switch case.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    TextView ads;
    ImageView eview;
    FrameLayout frameLayout;
    RelativeLayout dview;
    public LinearLayout requestPopup;
    FrameLayout bview;
    ImageView galleryImage;
    Animation aview;
    public TextView ad_hint;
    boolean cview;
    public Dialog dialog;
    String unusedLabel;
    public int permissionval;
    String appNameKey = "app_name", appPlayStoreLinkKey = "app_play_store_link",
            appIconLinkKey = "app_icon_link",
            versionNumberKey = "version_number", localPathForAppIconKey = "local_path_for_app_icon";
    ArrayList<String> textname = new ArrayList<>();
    ArrayList<Integer> ImgUrl = new ArrayList<>();
    /**
     * Built once when the activity object is constructed, from the external storage root at that
     * moment.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.demostudio/mainAds.txt";
    public boolean IsNativeAdVisible = false;
    private Intent intent;
    private int width;
    private int height;
    /**
     * Static, so any class can read it once onCreate has run; before that it is 0.
     */
    public static float theme_height;
    private int videoHeight;
    Animation bounceAnimation;
    static boolean adsLoaded = false;
    static boolean adsRequested = false;
    public UnifiedNativeAd adviewNative;
    private UnifiedNativeAd nativeAd;
    private LinearLayout galleryLayout;
    DisplayMetrics screenMetrics;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled (repeat count 0); held-key repeats and every other
        // key return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // While the ad container dview is showing, back empties bview and hides dview instead
            // of leaving the screen, and super is not called.
            if (dview != null && dview.getVisibility() == View.VISIBLE) {
                bview.removeAllViews();
                dview.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                return false;
            } else
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenMetrics = new DisplayMetrics();
        setContentView(R.layout.startlayout);

        // Asks for read and write storage together as soon as the layout is set, with request code
        // 0.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        galleryImage = findViewById(R.id.ivGallery);
        galleryLayout = findViewById(R.id.ivgal);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        ads = findViewById(R.id.adload);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Video dimensions must be even
        int evenWidth = 0;
        // Video dimensions are taken from the screen width rounded down to an even number, e.g. a
        // width of 1081 gives 1080 and 1080 stays 1080.
        if (width % 2 == 0) {
            evenWidth = width;
            MyApplication.VIDEO_WIDTH = width;
        } else {
            evenWidth = width - 1;
            MyApplication.VIDEO_WIDTH = width - 1;
        }
        // Height equals the even width, so video frames are square, e.g. 1080 by 1080.
        videoHeight = evenWidth;
        MyApplication.VIDEO_HEIGHT = videoHeight;
        // Float division, e.g. a screen height of 2160 gives 400.0.
        theme_height = height / 5.4f;

        // A second check on Android 6.0 and later that looks only at write access;
        // requestPermission may show a toast instead of a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
        // Integer arithmetic runs left to right: a width of 1080 gives 540, then 1620, then 405
        // pixels.
        galleryImage.getLayoutParams().width = displayMetrics.widthPixels / 2 * 3 / 4;


        // The animation is loaded once and reused for every tap; the picker opens only in
        // onAnimationEnd, so the bounce finishes before the screen changes.
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If reading or writing storage is not granted, the picker is not opened and
                // permission is requested again.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    // Same extras as StartingCheck sends to the picker: not from home, classic
                    // frames, six frames, image position 0, tab 1.
                    intent = new Intent(StartActivity.this, PhotoPickerActivity.class);
                    intent.putExtra("home", false);
                    intent.putExtra("key_frame_type", Constants.FrameType.CLASSIC);
                    intent.putExtra("no_of_frames", 6);
                    intent.putExtra("key_image_pos", 0);
                    intent.putExtra("key_tab_pos", 1);
                    overridePendingTransition(R.anim.bounce, R.anim.bounce);
                    startActivity(intent);

                }

            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                galleryLayout.startAnimation(bounceAnimation);

            }
        });
        // getActiveNetworkInfo returns null when no network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

    }


    /**
     * Only write access is checked here; read access is checked separately in the animation
     * callback.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If the system says a rationale should be shown, only a toast appears and no new prompt is
     * made; otherwise write access is requested with PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(StartActivity.this, "Write External Storage permission allows " +
                    "us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e("value", "Permission Granted, Now you can use local drive .");

                } else {

                    Log.e("value", "Permission Denied, You cannot use local drive .");

                }
                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Back finishes this screen directly.
        this.finish();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10 that came back with RESULT_OK closes this screen as well.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Returns null when the ad has no icon image or the image has no drawable; the drawable is
     * cast to BitmapDrawable, so any other drawable type throws ClassCastException.
     */
    public Bitmap getIcon(UnifiedNativeAd ad) {

        NativeAd.Image image = ad.getIcon();
        if (image == null) {
            return null;

        }
        Drawable drawable = image.getDrawable();
        if (drawable == null) {
            return null;

        }
        return ((BitmapDrawable) drawable).getBitmap();
    }


}
