/*
 * Shows a square, screen-wide preview of a birthday particle animation, lets the user pick one of
 * six frame styles, and then starts a photo pick, crop and hand-off. onCreate reads the screen
 * size, builds the loading dialog, starts Load_Images and fills a strip of six frame thumbnails.
 * The background task decodes and scales bitmaps into fields, and its onPostExecute loads frame
 * 0's mask and shape into Constants and builds the first preview through addviewtolayout. Tapping
 * a thumbnail reloads Constants.mask6 and shape6 for that index and rebuilds the preview. The save
 * button leads to the gallery, and onActivityResult uses the click field and passActivity to chain
 * the gallery result to CropActivity and then CircleMainView.
 */
package com.garnenix.birthdayvideomaker.musicanim;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.CropActivity;
import com.garnenix.birthdayvideomaker.graphics.CircleGraphicsHelper;
import com.garnenix.birthdayvideomaker.birthday.Util.FileUtil;
import com.garnenix.birthdayvideomaker.musicanim.Views.BdayView;
import com.garnenix.birthdayvideomaker.musicanim.Views.Flower;
import com.garnenix.birthdayvideomaker.musicanim.Views.Gietar;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView5;

import java.io.File;
import java.util.ArrayList;

import stickers.Resource_Class;

public class ParticleCircle extends AppCompatActivity {
    public static final String TAG = "";
    public Animation spinAnimation;
    public Dialog loadingDialog;
    /**
     * The bitmap loader started in onCreate. onDestroy cancels it.
     */
    public Load_Images loadTask;
    public ImageView loadingImage;
    public int screenWidth;
    public int screenHeight;
    public BdayView bdayView;
    public Gietar gietarView;
    public Flower flowerView;
    public TextView nameText;
    /**
     * Step selector read by passActivity: 1 sends selectedimage to CropActivity, 2 opens
     * CircleMainView and finishes, and any other value only plays the transition.
     */
    public int click;
    /**
     * Uri returned by the gallery pick, passed as intent data to CropActivity.
     */
    public Uri selectedimage;
    public RelativeLayout mainfront;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Static so the cropped image outlives this activity, which finishes when CircleMainView
     * starts; it is filled from CropActivity.croppedImage after a successful crop.
     */
    public static Bitmap finalBitmap;
    public Bitmap s323Bitmap, dipArrowBitmap, auxBitmapA, auxBitmapB, blurredPhoto, balloonBitmap, heartArrowBitmap, heartArrow2Bitmap;
    public Bitmap spareBitmapN, spareBitmapO, spareBitmapP, spareBitmapQ, spareBitmapR, spareBitmapT, spareBitmapU, spareBitmapV0, spareBitmapV, mask2, mask4, mask6, shapeframe4, shapeframe6, balloon1Bitmap, snow, stick;
    public ArrayList<Bitmap> arrayList1 = new ArrayList<>(), fallImages, yview, newsview, lview = new ArrayList<>(), spareBitmapListI = new ArrayList<>(), spareBitmapListN = new ArrayList<>(), spareBitmapListP = new ArrayList<>();
    /**
     * One wrapper per thumbnail, in the same order as frameIcons; the click handler resets all of
     * them to the gradient and whitens the tapped one.
     */
    public final ArrayList<RelativeLayout> frameLayouts = new ArrayList<>();
    public Bitmap gitar;
    public ArrayList<Bitmap> oview, sview, tview, uview, wview, vview, qview, pview, rview, sparkBitmaps, overlayImages = new ArrayList<>(), dview  = new ArrayList<>(), eview  = new ArrayList<>();
    public Bitmap photoBitmap, zview;
    public CardView save_select2;
    public ArrayList<ImageView> imageViewArrayList;
    /**
     * A private int left unassigned here, so it starts at 0; onPostExecute uses it to index
     * pipmask6 and pipanim6, which matches thumbnail 0, the one highlighted in onCreate.
     */
    private int initialFrame;
    /**
     * Request code for CropActivity; gallery picks use 789, so onActivityResult can tell the two
     * results apart.
     */
    public int REQUEST_CODE_CROP_IMAGE = 99;
    public LinearLayout frames_lay;

    /**
     * Thirteen entries, with bd_a2 and bd_a5 appearing twice; each is decoded and scaled to a
     * square screenWidth / 7 wide (1080 px gives 154 px).
     */
    public static int[] overlayImageIds = {
            R.drawable.bd_a1, R.drawable.bd_a2, R.drawable.bd_a3, R.drawable.bd_a4, R.drawable.bd_a5,
            R.drawable.bd_a6, R.drawable.bd_a7, R.drawable.bd_a8, R.drawable.bd_a9, R.drawable.bd_a10,
            R.drawable.bd_a11, R.drawable.bd_a2, R.drawable.bd_a5

    };
    /**
     * Rebuilds the preview for a frame index. It needs Load_Images finished, because PipView5 is
     * built from photoBitmap, blurredPhoto, overlayImages and fallImages, and it needs
     * Constants.mask6 and shape6 already set for that index, which both callers do first. The
     * index must be valid for every Resource_Class particles array.
     */
    public void addviewtolayout(int pager_postion) {
        Constants.pager_postion=pager_postion;
        // Clearing first keeps a single PipView5 in the preview; without it each tap would stack
        // another view on top.
        mainfront.removeAllViews();
        snow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_snow);
        // Snow is a square screenWidth / 4.8 wide, so 1080 px gives 225 px.
        snow = Bitmap.createScaledBitmap(snow, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);
        // Clearing before refilling keeps the shared list at exactly eight entries: five particle
        // drawables for this index, then three generated 30 px shapes.
        Constants.bmparray.clear();
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles1[pager_postion]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles2[pager_postion]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles3[pager_postion]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles4[pager_postion]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles5[pager_postion]));
        // The same three colours are used for the 15 px confetti shapes in Load_Images; here they
        // are drawn at 30 px.
        Constants.bmparray.add(createCircleBitmap(-1437656, 30, new Paint()));
        Constants.bmparray.add(createSquareBitmap(-10882328, 30, new Paint()));
        Constants.bmparray.add(createTriangleBitmap(-7681010, 30, new Paint()));
        Log.d("Constants.bmparray: " + pager_postion, "Constants.11111: " + initialFrame);
        PipView5 pipView = new PipView5(this, screenWidth, photoBitmap, blurredPhoto, Constants.mask6, Constants.shape6, null, balloon1Bitmap, overlayImages, false, fallImages, screenHeight);
        mainfront.addView(pipView);
    }
    /**
     * Only forwards to passActivity; onActivityResult calls it after each step of the
     * pick-and-crop chain.
     */
    private void displayInterstitial() {
        passActivity();
    }
    /**
     * Tries the media-store picker first. If starting it throws, it falls back to a GET_CONTENT
     * chooser for any image type. Both use request code 789, so onActivityResult handles either
     * result the same way.
     */
    public void gallery1() {
        try {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 789);
        } catch (Exception ex) {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(Intent.createChooser(i, "Select Picture"), 789);
        }
    }
    /**
     * The click == 2 branch calls finish(), so pressing back from CircleMainView does not return
     * here. The transition is applied whichever branch runs.
     */
    public void passActivity() {
        if (click == 1) {
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.setData(selectedimage);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        } else if (click == 2) {
            Intent i = new Intent(getApplicationContext(), CircleMainView.class);
            startActivity(i);
            finish();
        }
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }
    /**
     * size is both width and height, and the circle touches all four edges, leaving the corners
     * transparent. The passed Paint has its color overwritten, so callers pass a fresh one.
     */
    public Bitmap createCircleBitmap(int color, int size, Paint paint) {
        Bitmap imageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        paint.setColor(color);
        canvas.drawCircle(size / 2.0f, size / 2.0f, size / 2.0f, paint);
        return imageBitmap;
    }
    /**
     * The path covers the whole bitmap, so the result is a fully filled size by size square. Like
     * the circle, it overwrites the colour of the Paint passed in.
     */
    public Bitmap createSquareBitmap(int color, int size, Paint paint) {
        Bitmap imageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        paint.setColor(color);
        Path pathSquare = new Path();
        pathSquare.moveTo(0, 0);
        pathSquare.lineTo(size, 0);
        pathSquare.lineTo(size, size);
        pathSquare.lineTo(0, size);
        pathSquare.close();
        canvas.drawPath(pathSquare, paint);
        return imageBitmap;
    }
    /**
     * The angle is pi / 12 (15 degrees), so opposite is about 0.268 of the side; for 30 px that is
     * about 8.04. The vertices (0,0), (30,8.04) and (8.04,30) form a narrow triangle mirrored
     * about the top-left diagonal, and every point stays inside the bitmap because opposite is
     * less than sideLength.
     */
    public Bitmap createTriangleBitmap(int color, int sideLength, Paint paint) {
        Bitmap imageBitmap = Bitmap.createBitmap(sideLength, sideLength, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        paint.setColor(color);
        Path pathTriangle = new Path();
        float angle = (float) Math.PI / 12f;
        float opposite = (float) (sideLength) * (float) Math.tan(angle);
        pathTriangle.moveTo(0, 0);
        pathTriangle.lineTo(sideLength, opposite);
        pathTriangle.lineTo(opposite, sideLength);
        pathTriangle.close();
        canvas.drawPath(pathTriangle, paint);
        return imageBitmap;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
            System.out.println("vvvvv");
            finalBitmap = CropActivity.croppedImage;
            click = 2;
            displayInterstitial();
        }
        if (requestCode == 789) {
            if (data != null) {
                System.out.println("gggggg");
                selectedimage = data.getData();
                click = 1;
                displayInterstitial();
            }
        }
    }
    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground fills the bitmap fields off
     * the UI thread, and onPostExecute reads those fields back on the UI thread once loading is
     * finished, then builds the first preview.
     */
    public class Load_Images extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return loadAllImages();
        }

        public Void loadAllImages() {

            {

                mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5_mask);
                // Half the screen width, so 1080 px gives a 540 px mask.
                int scaledSize = (int) (screenWidth / 2.0f);
                mask2 = Bitmap.createScaledBitmap(mask2, scaledSize, scaledSize, true);
                int shapemasksize = screenWidth;

                oview = new ArrayList<>();
                sview = new ArrayList<>();
                newsview = new ArrayList<>();
                tview = new ArrayList<>();
                uview = new ArrayList<>();
                wview = new ArrayList<>();
                fallImages = new ArrayList<>();
                vview = new ArrayList<>();
                yview = new ArrayList<>();
                s323Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_s323);
                dipArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
                heartArrow2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
                balloonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_ballon);
                heartArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);
                // Both heart arrows are squares screenWidth / 1.5 wide, which is 720 px on a 1080
                // px screen.
                heartArrow2Bitmap = Bitmap.createScaledBitmap(heartArrow2Bitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                heartArrowBitmap = Bitmap.createScaledBitmap(heartArrowBitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                // Balloon is screenWidth / 10 (108 px at 1080), and s323 is screenWidth * 0.2 (216
                // px at 1080).
                balloonBitmap = Bitmap.createScaledBitmap(balloonBitmap, (int) (screenWidth / 10f), (int) (screenWidth / 10f), true);
                s323Bitmap = Bitmap.createScaledBitmap(s323Bitmap, (int) (screenWidth * .05f * 4), (int) (screenWidth * .05f * 4), true);
                gitar = BitmapFactory.decodeResource(getResources(), R.drawable.bd_geitar);
                stick = BitmapFactory.decodeResource(getResources(), R.drawable.bd_stick);
                // Guitar is half the screen width and the stick a third of it, so 540 px and 360
                // px at 1080.
                gitar = Bitmap.createScaledBitmap(gitar, screenWidth / 2, screenWidth / 2, true);
                stick = Bitmap.createScaledBitmap(stick, screenWidth / 3, screenWidth / 3, true);
                for (int i = 0; i < overlayImageIds.length; i++) {
                    overlayImages.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), overlayImageIds[i]), screenWidth / 7, screenWidth / 7, true));
                }

                spareBitmapV = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candels);
                // tview, sview and fallImages are filled by passing a drawable id and the target
                // list to CircleGraphicsHelper.addCircleBitmap, mixed with 15 px generated shapes.
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_leaf1, tview);
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_leaf3, tview);
                tview.add(createCircleBitmap(-1437656, 15, new Paint()));
                tview.add(createSquareBitmap(-10882328, 15, new Paint()));
                tview.add(createTriangleBitmap(-7681010, 15, new Paint()));
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_confetti_1, sview);
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_confetti_2, sview);
                sview.add(createCircleBitmap(-1437656, 15, new Paint()));
                sview.add(createSquareBitmap(-10882328, 15, new Paint()));
                sview.add(createTriangleBitmap(-7681010, 15, new Paint()));
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_confetti_4, sview);
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_confetti_3, sview);
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_confetti_5, sview);
                // wview sizes are fixed pixel values (a 90 px ribbon and a 25 px circle), not
                // fractions of the screen like the other bitmaps.
                wview.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon), 90, 90, true));
                wview.add(createCircleBitmap(-1437656, 25, new Paint()));
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_muggu1, fallImages);
                CircleGraphicsHelper.addCircleBitmap(ParticleCircle.this, R.drawable.bd_muggu2, fallImages);

                balloon1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1);
                // The default photo is scaled to a square screenWidth wide, matching the preview
                // area built in onCreate.
                photoBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bd_photo);
                photoBitmap = Bitmap
                        .createScaledBitmap(photoBitmap, screenWidth,
                                screenWidth, true);
                // The blur is rescaled to screenWidth square afterwards, so the sharp and blurred
                // layers match in size whatever size fastblur returns.
                blurredPhoto = Constants.fastblur(photoBitmap, 25, getApplicationContext());
                blurredPhoto = Bitmap.createScaledBitmap(blurredPhoto,
                        screenWidth, screenWidth, true);

            }

            // Void tasks have no result, so null is the only value to return.
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
            for (int i = 0; i < overlayImageIds.length; i++) {
                overlayImages.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), overlayImageIds[i]), screenWidth / 7, screenWidth / 7, true));
            }
            Constants.mask6 = BitmapFactory.decodeResource(getResources(), Resource_Class.pipmask6[initialFrame]);
            Constants.mask6 = Bitmap.createScaledBitmap(Constants.mask6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
            Constants.shape6 = BitmapFactory.decodeResource(getResources(), Resource_Class.pipanim6[initialFrame]);
            Constants.shape6 = Bitmap.createScaledBitmap(Constants.shape6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
            addviewtolayout(0);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            loadingImage.startAnimation(spinAnimation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_launch_anims_edited);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Creating the folders runs on a separate thread so file work does not block startup;
        // nothing here waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders(ParticleCircle.this);
                Log.d("folder created:  ", "FileUtil.createVideoFolders()");
            }
        }).start();
        frames_lay = findViewById(R.id.frames_layout);
        nameText = findViewById(R.id.text_name);
        nameText.setTypeface(Typeface.createFromAsset(getAssets(), "f2.ttf"));
        spinAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        loadingDialog.setContentView(R.layout.bd_rocketloading1);
        loadingImage = loadingDialog.findViewById(R.id.imageload);
        // A non-cancelable dialog keeps the screen covered until onPostExecute dismisses it, so
        // thumbnails cannot be tapped before the bitmaps exist.
        loadingDialog.setCancelable(false);
        imageViewArrayList = new ArrayList<>();
        loadTask = new Load_Images();
        loadTask.execute();
        final int[] frameIcons = new int[]{R.drawable.bd_circle_1a,R.drawable.bd_circle_2a, R.drawable.bd_circle_3a, R.drawable.bd_circle_4a, R.drawable.bd_circle_5a, R.drawable.bd_circle_6a};

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // Six thumbnails. Index i is also used for pipmask6, pipanim6 and the particle arrays, so
        // each of those needs at least six entries.
        for (int i = 0; i < 6; i++) {
            Log.d("haia0: 6", "haia0: " + i);
            RelativeLayout relativeLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(layoutParams);
            RelativeLayout constraintLayout = new RelativeLayout(this);
            constraintLayout.setId(i);
            constraintLayout.setBackground(getDrawable(R.drawable.gradient66));
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams layoutParams1 = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(2, 2, 2, 2);
            relativeLayout.setPadding(2, 2, 2, 2);
            imageView.setLayoutParams(layoutParams1);
            relativeLayout.setId(i);
            constraintLayout.setPadding(1, 1, 1, 1);
            Log.d("haiimg0: " + i, "iArr[i]: " + frameIcons[i]);
            // A fixed 150 px height; the width wraps the image.
            imageView.getLayoutParams().height = 150;
            imageView.setImageResource(frameIcons[i]);
            imageView.setBackground(getDrawable(R.drawable.gradient66));
            relativeLayout.addView(imageView);
            constraintLayout.addView(relativeLayout);
            frames_lay.addView(constraintLayout);
            frameLayouts.add(constraintLayout);
            imageViewArrayList.add(imageView);
            Log.d("hai0: " + i, "hai0: " + i);
            // The listener captures this local copy of i.
            int finalI = i;
            imageViewArrayList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resetting every wrapper before whitening the tapped one leaves exactly one
                    // thumbnail highlighted.
                    for (int j = 0; j < frameLayouts.size(); j++) {
                        frameLayouts.get(j).setBackground(getDrawable(R.drawable.gradient66));
                    }
                    constraintLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    Log.d("h: ", "hai11: " + finalI);
                    Constants.mask6 = BitmapFactory.decodeResource(getResources(), Resource_Class.pipmask6[finalI]);
                    Constants.mask6 = Bitmap.createScaledBitmap(Constants.mask6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                    Constants.shape6 = BitmapFactory.decodeResource(getResources(), Resource_Class.pipanim6[finalI]);
                    Constants.shape6 = Bitmap.createScaledBitmap(Constants.shape6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                    addviewtolayout(finalI);

                }
            });
            // This runs on every pass but always highlights thumbnail 0, the default that matches
            // initialFrame.
            frameLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));
        }
        mainfront = findViewById(R.id.fallview2);
        // The preview area is a square screenWidth wide, centred in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainfront.setLayoutParams(params);
        save_select2 = findViewById(R.id.save_select2);
        // The gallery opens only in onAnimationEnd, so the bounce plays fully before the picker
        // appears.
        save_select2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_bounce_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gallery1();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                v.startAnimation(animation);
            }

        });
    }

    /**
     * The dialog is dismissed first so its window is not left attached to a destroyed activity.
     * Bitmaps held in Constants and finalBitmap are not recycled here. A load still running is
     * cancelled, so its onPostExecute never runs on this destroyed activity, and its bitmaps are
     * left to the garbage collector, since its thread may still be scaling them.
     */
    @Override
    public void onDestroy() {
        System.out.println("cbshdbcjhsd   onDestroy   ");
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // cancel returns false when the load has already completed, so every field it set is in
        // place, no background thread still uses them, and recycling below goes ahead.
        if (loadTask.cancel(false)) {
            super.onDestroy();
            return;
        }
        recyBitmap(dipArrowBitmap);
        recyBitmap(heartArrow2Bitmap);
        recyBitmap(heartArrowBitmap);
        recyBitmap(balloonBitmap);
        recyBitmap(s323Bitmap);
        recyBitmap(spareBitmapV0);
        recyBitmap(mask4);
        recyBitmap(shapeframe4);
        recyBitmap(snow);
        recyBitmap(mask2);
        recyBitmap(shapeframe6);
        recyBitmap(spareBitmapN);
        recyBitmap(spareBitmapO);
        recyBitmap(spareBitmapP);
        recyBitmap(spareBitmapQ);
        recyBitmap(spareBitmapR);
        recycleList(sparkBitmaps);
        recyBitmap(spareBitmapT);
        recyBitmap(spareBitmapU);
        recyBitmap(spareBitmapV);
        recyBitmap(balloon1Bitmap);
        recycleList(overlayImages);
        recycleList(dview);
        recycleList(eview);
        recyBitmap(mask6);
        recycleList(lview);
        recycleList(oview);
        recycleList(pview);
        recycleList(qview);
        recycleList(rview);
        recycleList(sview);
        recycleList(tview);
        recycleList(uview);
        recycleList(wview);
        recycleList(fallImages);
        recycleList(yview);

        recyBitmap(zview);
        recyBitmap(auxBitmapA);
        recyBitmap(auxBitmapB);
        recyBitmap(blurredPhoto);
        recycleList(spareBitmapListI);
        recyBitmap(gitar);
        recyBitmap(stick);

        recycleList(arrayList1);
        recycleList(spareBitmapListN);
        recycleList(spareBitmapListP);

        super.onDestroy();
    }

    /**
     * Skips null fields that were never loaded. A recycled bitmap can no longer be drawn, so this
     * should only run once views have stopped drawing, as in onDestroy.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * A null list and null entries are skipped. The list is not cleared, so it keeps holding the
     * recycled bitmaps.
     */
    public void recycleList(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null)
                    bitmaps.get(i).recycle();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
