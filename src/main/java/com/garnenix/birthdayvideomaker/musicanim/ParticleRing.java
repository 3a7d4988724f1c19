/*
 * An Android activity that previews a particle animation around a photo, lets the user choose one
 * of ten frame styles, and then hands off to picking, cropping and the next screen. onCreate
 * starts an AsyncTask that decodes and scales many bitmaps behind a loading dialog that can't be
 * cancelled, then builds ten frame thumbnails. Each thumbnail's listener loads a mask and shape
 * pair into static fields of Constants and rebuilds the preview through addviewtolayout. The
 * preview is a PipView4 inside a square container, fed the photo, its blurred copy, that pair, a
 * snow bitmap and a particle list that is refilled on every call. The save button starts an image
 * pick; onActivityResult and the click field then route to CropActivity and afterwards to
 * RingMainView, and onDestroy recycles the bitmaps the activity holds.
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
import com.garnenix.birthdayvideomaker.graphics.RingGraphicsHelper;
import com.garnenix.birthdayvideomaker.birthday.Util.FileUtil;
import com.garnenix.birthdayvideomaker.musicanim.Views.BdayView;
import com.garnenix.birthdayvideomaker.musicanim.Views.Flower;
import com.garnenix.birthdayvideomaker.musicanim.Views.Gietar;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView4;

import java.io.File;
import java.util.ArrayList;

import stickers.Resource_Class;

/**
 * Bitmap fields are written by Load_Images.loadImages on a worker thread and are read on the main
 * thread in onPostExecute and later previews, so the preview is built only after loading ends.
 */
public class ParticleRing extends AppCompatActivity {
    public LinearLayout frames_lay;
    /**
     * Holds each thumbnail's outer wrapper in creation order, so index i matches frameIcons[i] and
     * the Resource_Class arrays. The click handler walks the whole list to reset every background
     * before it highlights the chosen wrapper.
     */
    public final ArrayList<RelativeLayout> frameWrappers = new ArrayList<>();
    private int initialFrame;
    public ArrayList<Bitmap> dview = new ArrayList<Bitmap>();
    public ArrayList<Bitmap> eview = new ArrayList<Bitmap>();

    /**
     * Shown by Load_Images.onPreExecute and dismissed in onPostExecute or onDestroy.
     */
    public Dialog loadingDialog;
    /**
     * The bitmap loader started in onCreate. onDestroy cancels it.
     */
    public Load_Images loadTask;
    /**
     * Spins loadingImage for as long as the dialog is up.
     */
    public Animation rotationAnim;
    public ImageView loadingImage;
    /**
     * Thumbnail views in the same order as frameWrappers, where entry i carries the click listener
     * for frame i.
     */
    public ArrayList<ImageView> imageViewArrayList;

    public static final String TAG = "";
    public ArrayList<Bitmap> arrayList1 = new ArrayList<>();
    /**
     * Pixel width from the display metrics. Almost every bitmap size below is a fraction of it,
     * such as width/2 for the mask and shape.
     */
    public int screenWidth;
    public int screenHeight;
    public RelativeLayout mainfront;
    public BdayView bdayView;
    public TextView titleText;
    public CardView save_select2;
    public Bitmap mask2, mask4, mask6;
    public Bitmap shapeframe4, shapeframe6;
    public Bitmap spareBitmapV;
    public Bitmap starBitmap;
    public Bitmap dipArrow;
    public Bitmap heartArrowLarge;
    public Bitmap snow;
    public Bitmap heartArrow;
    public Bitmap ballonBitmap;
    /**
     * Request code for CropActivity. The gallery pick uses the literal 789, so the two must stay
     * distinct for onActivityResult to tell the results apart.
     */
    public int REQUEST_CODE_CROP_IMAGE = 99;
    /**
     * Set by onActivityResult just before passActivity runs: 1 means a picked image is ready to
     * crop, 2 means the crop is done. Any other value makes passActivity apply only the
     * transition.
     */
    public int click;
    /**
     * Uri returned by the picker, passed on as the data of the CropActivity intent.
     */
    public Uri selectedimage;
    /**
     * Default photo for the preview, scaled to a screenWidth square. blurredPhoto is a blurred
     * copy of it at the same size.
     */
    public Bitmap photoBitmap;
    public Bitmap blurredPhoto;
    /**
     * Takes CropActivity.croppedImage after a successful crop. Being static, it stays reachable
     * from other classes after this activity finishes.
     */
    public static Bitmap finalBitmap;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public Gietar guitarView;
    public Flower flowerView;
    public ArrayList<Bitmap> overlayImages = new ArrayList<Bitmap>();
    public Bitmap decorBitmap1, decorBitmap2, decorBitmap3, decorBitmap4, decorBitmap5, decorBitmap6, decorBitmap7;
    public Bitmap spareBitmapA, spareBitmapB;
    public Bitmap candlesBitmap, zview;
    public Bitmap balloonOne, gitar, stick;
    public ArrayList<Bitmap> lview = new ArrayList<Bitmap>();
    public ArrayList<Bitmap> oview;
    public ArrayList<Bitmap> sview;
    public ArrayList<Bitmap> tview;
    public ArrayList<Bitmap> uview;
    public ArrayList<Bitmap> vview;
    public ArrayList<Bitmap> wview;
    public ArrayList<Bitmap> fallImages;
    public ArrayList<Bitmap> pview;
    public ArrayList<Bitmap> qview;
    public ArrayList<Bitmap> newsview;
    public ArrayList<Bitmap> yview;
    public ArrayList<Bitmap> extraListI = new ArrayList<>();
    public ArrayList<Bitmap> extraListN = new ArrayList<>();
    public ArrayList<Bitmap> extraListP0 = new ArrayList<>();
    public ArrayList<Bitmap> decorList;
    public ArrayList<Bitmap> rview;

    /**
     * Eleven images, each scaled to width/7 into overlayImages during loading.
     */
    public int[] overlayImageIds = {R.drawable.bd_a1, R.drawable.bd_a2, R.drawable.bd_a3, R.drawable.bd_a4,
            R.drawable.bd_a5,
            R.drawable.bd_a6, R.drawable.bd_a7, R.drawable.bd_a8, R.drawable.bd_a9, R.drawable.bd_a10,
            R.drawable.bd_a11
    };

    /**
     * Sets up the screen size, the loading dialog and background load, the ten frame thumbnails,
     * the square preview container and the save button. The load starts before the thumbnails are
     * built, so the dialog is already showing while they are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which find nothing until this layout is
        // inflated.
        setContentView(R.layout.bd_launch_anims_edited);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Starting FileUtil.createVideoFolders in a seperate thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing waits for this thread, so later code can't rely on the folders already
                // existing.
                FileUtil.createVideoFolders(ParticleRing.this);
                Log.d("folder created:  ", "FileUtil.createVideoFolders()");
            }
        }).start();

        frames_lay = findViewById(R.id.frames_layout);
        titleText = findViewById(R.id.text_name);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(),"f2.ttf"));
        rotationAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);
        loadingDialog = new Dialog(this);
        // It has to be requested before setContentView on the dialog.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        loadingDialog.setContentView(R.layout.bd_rocketloading1);
        loadingImage = loadingDialog.findViewById(R.id.imageload);
        // With cancelable off, the back key doesn't close the dialog; only onPostExecute or
        // onDestroy dismiss it.
        loadingDialog.setCancelable(false);
        imageViewArrayList = new ArrayList<>();
        loadTask = new Load_Images();
        // execute runs onPreExecute at once on this thread, which shows the dialog, and then runs
        // loadImages on a worker thread.
        loadTask.execute(new Void[0]);
        // Thumbnail image for each frame. Index i here is the same index used into
        // Resource_Class.pipmask, pipanim and particles1 to particles5 when frame i is chosen.
        int[] frameIcons = new int[]{
                R.drawable.bd_shape_a1a, R.drawable.bd_shape_a2a, R.drawable.bd_shape_a3a,
                R.drawable.bd_shape_a4a, R.drawable.bd_shape_a5a, R.drawable.bd_shape_a6a, R.drawable.bd_shape_a7a,
                R.drawable.bd_shape_a8a, R.drawable.bd_shape_a9a, R.drawable.bd_shape_a10a};
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        int i = 0;
        // The bound of 10 has to match the length of frameIcons.
        for (i = 0; i < 10; i++) {
            Log.d("haia0: 10", "haia0: " + i);

            // Each thumbnail nests as frameWrapper, then relativeLayout, then imageView. The
            // wrapper's background is what marks the selection.
            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            final RelativeLayout frameWrapper = new RelativeLayout(this);
            frameWrapper.setId(i);
            frameWrapper.setBackground(getDrawable(R.drawable.gradient66));
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(2, 2, 2, 2);
            relativeLayout.setPadding(2, 2, 2, 2);
            imageView.setLayoutParams(layoutParams);
            // Copied into a final local so each listener keeps its own index, since the changing
            // loop variable i can't be captured by the inner class.
            final int frameIndex = i;
            relativeLayout.setId(frameIndex);
            frameWrapper.setPadding(1,1,1,1);
            Log.d("haiimg0: "+frameIndex, "iArr[i]: "+frameIcons[i]);

            // Fixed 150 px height, not scaled for density. The width stays wrap_content.
            imageView.getLayoutParams().height = 150;
            imageView.setImageResource(frameIcons[i]);
            imageView.setBackground(getDrawable(R.drawable.gradient66));
            relativeLayout.addView(imageView);
            frameWrapper.addView(relativeLayout);
            frames_lay.addView(frameWrapper);
            frameWrappers.add(frameWrapper);
            imageViewArrayList.add(imageView);
            Log.d("hai0: "+i, "hai0: "+i);
            // Tapping thumbnail i resets every wrapper to the gradient, turns wrapper i white,
            // loads mask and shape pair i at width/2 by width/1.15 and rebuilds the preview. For a
            // width of 1080 the pair becomes 540 by 939 px.
            imageViewArrayList.get(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int j = 0;
                    while (j < frameWrappers.size() ) {
                        frameWrappers.get(j).setBackground(getDrawable(R.drawable.gradient66));
                        j++;
                    }
                    frameWrapper.setBackgroundColor(getResources().getColor(R.color.white));
                    Log.d("h: ", "hai11: " + frameIndex);
                    // These static fields are what addviewtolayout hands to PipView4, so they are
                    // set before that call to give the new view frame i's pair.
                    Constants.mask = BitmapFactory.decodeResource(getResources(), Resource_Class.pipmask[frameIndex]);
                    Constants.mask = Bitmap.createScaledBitmap(Constants.mask, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    Constants.shape = BitmapFactory.decodeResource(getResources(), Resource_Class.pipanim[frameIndex]);
                    Constants.shape = Bitmap.createScaledBitmap(Constants.shape, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    addviewtolayout(frameIndex);
                }
            });

            // Runs on every pass but always targets wrapper 0, so the first frame starts
            // highlighted, matching the frame that onPostExecute shows.
            frameWrappers.get(0).setBackgroundColor(getResources().getColor(R.color.white));
        }


        this.mainfront = findViewById(R.id.fallview2);
        // mainfront is a square of screenWidth on each side, centred in its parent.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.mainfront.setLayoutParams(layoutParams2);
        this.save_select2 = findViewById(R.id.save_select2);
        // The bounce plays on the pressed view and the gallery opens only in onAnimationEnd, so
        // nothing happens until the animation finishes.
        this.save_select2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_bounce_anim);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationEnd(Animation animation) {
                        gallery1();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                view.startAnimation(loadAnimation);
            }
        });

    }


    
    // Async task
    public class Load_Images extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on a worker thread. loadImages writes the activity's bitmap fields here, and the
         * main thread reads them in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            loadImages();
            return null;
        }

        /**
         * Runs on the main thread before the worker starts, so the dialog and spinner are up while
         * the bitmaps decode.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            loadingDialog.show();
            loadingImage.startAnimation(rotationAnim);
        }


        /**
         * Runs on the main thread after loadImages returns, but not if the task was cancelled. It
         * hides the dialog and builds the first preview from frame 0.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
            // initialFrame is never written in this class and keeps its default of 0. This loads
            // the same pair as the first frame's listener.
            Constants.mask = BitmapFactory.decodeResource(getResources(), Resource_Class.pipmask[initialFrame]);
            Constants.mask = Bitmap.createScaledBitmap(Constants.mask, screenWidth / 2, (int) (screenWidth / 1.15f), true);
            Constants.shape = BitmapFactory.decodeResource(getResources(), Resource_Class.pipanim[initialFrame]);
            Constants.shape = Bitmap.createScaledBitmap(Constants.shape, screenWidth / 2, (int) (screenWidth / 1.15f), true);
            addviewtolayout(0);
        }

        /**
         * Decodes each resource and scales it from screenWidth. With a width of 1080, mask2 is
         * 540, mask6 and shapeframe6 are 675, the heart arrows are 720, the balloon 108, the star
         * 216, gitar 540 and stick 360 px squares.
         */
        public Void loadImages() {
            mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5_mask);
            mask2 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 2.0f), (int) (screenWidth / 2.0f), true);

            mask6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_mask1),
                    (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
            shapeframe6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_frame1),
                    (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);

            oview = new ArrayList<>();
            sview = new ArrayList<>();
            newsview = new ArrayList<>();
            tview = new ArrayList<>();
            uview = new ArrayList<>();
            wview = new ArrayList<>();
            fallImages = new ArrayList<>();
            vview = new ArrayList<>();
            yview = new ArrayList<>();
            starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_s323);
            dipArrow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
            heartArrowLarge = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
            ballonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_ballon);
            heartArrow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);
            heartArrowLarge = Bitmap.createScaledBitmap(heartArrowLarge, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            heartArrow = Bitmap.createScaledBitmap(heartArrow, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            ballonBitmap = Bitmap.createScaledBitmap(ballonBitmap, (int) (screenWidth / 10.0f), (int) (screenWidth / 10.0f), true);
            // 0.05 × 4 makes the star 0.2 of the screen width.
            starBitmap = Bitmap.createScaledBitmap(starBitmap, (int) (screenWidth * 0.05f * 4.0f),
                    (int) (screenWidth * 0.05f * 4.0f), true);
            gitar = BitmapFactory.decodeResource(getResources(), R.drawable.bd_geitar);
            stick = BitmapFactory.decodeResource(getResources(), R.drawable.bd_stick);
            gitar = Bitmap.createScaledBitmap(gitar, (screenWidth / 2), (screenWidth / 2), true);
            stick = Bitmap.createScaledBitmap(stick, (screenWidth / 3),
                    (screenWidth / 3), true);

            // All eleven overlayImageIds images go into overlayImages at width/7 each. For example,
            // 1080 gives 154 px.
            for (int id : overlayImageIds) {
                overlayImages.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id),
                        (screenWidth / 7), (screenWidth / 7), true));
            }

            candlesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candels);

            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_leaf1, tview);
            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_leaf3, tview);
            // After the helper's ring bitmaps, tview gets three 15 px shapes: a circle, a square
            // and a wedge.
            tview.add(createCircleBitmap(0xffea1028, 15, new Paint()));
            tview.add(createSquareBitmap(0xff59f2e8, 15, new Paint()));
            tview.add(createTriangleBitmap(0xff8acc0e, 15, new Paint()));

            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_confetti_1, sview);
            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_confetti_2, sview);
            sview.add(createCircleBitmap(0xffea1028, 15, new Paint()));
            sview.add(createSquareBitmap(0xff59f2e8, 15, new Paint()));
            sview.add(createTriangleBitmap(0xff8acc0e, 15, new Paint()));

            // More helper bitmaps follow the three shapes, so sview mixes resource images and
            // drawn shapes in this order.
            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_confetti_4, sview);
            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_confetti_3, sview);
            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_confetti_5, sview);
            // The ribbon is a fixed 90 by 90 px, not scaled to the screen, and is followed by a 25
            // px circle.
            wview.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon), 90, 90, true));

            wview.add(createCircleBitmap(0xffea1028, 25, new Paint()));

            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_muggu1, fallImages);
            RingGraphicsHelper.addRingBitmap(ParticleRing.this, R.drawable.bd_muggu2, fallImages);
            balloonOne = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1);
            // Width/7 by width/3.9. For 1080 that is 154 by 276 px.
            balloonOne = Bitmap.createScaledBitmap(balloonOne, screenWidth / 7, (int) (screenWidth / 3.9f), true);

            photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
            photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            // Blurred at radius 25 from the already scaled photo, then scaled again so it is
            // certain to be a screenWidth square like photoBitmap.
            blurredPhoto = Constants.fastblur(photoBitmap, 25.0f, getApplicationContext());
            blurredPhoto = Bitmap.createScaledBitmap(blurredPhoto, screenWidth, screenWidth, true);
            return null;
        }

    }

    /**
     * Rebuilds the preview for frame pos. It records pos in Constants.pager_postion, removes the
     * old view, loads snow at width/4.8 (225 px for 1080), refills the particle list with five
     * frame images plus three 30 px shapes, and adds a new PipView4. Constants.mask and
     * Constants.shape must already hold the pair for pos, and both callers set them first.
     */
    public void addviewtolayout(int pos) {
        Constants.pager_postion = pos;
        mainfront.removeAllViews();

        this.snow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_snow);
        this.snow = Bitmap.createScaledBitmap(this.snow, (int) (screenWidth / 4.8),
                (int) (screenWidth / 4.8), true);

        // This empties the shared static list. Anyone else holding it sees the change.
        Constants.bmparray.clear();
        // pos is a thumbnail index from 0 to 9, or 0 from onPostExecute, and it picks the same
        // frame from every particles array.
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles1[pos]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles2[pos]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles3[pos]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles4[pos]));
        Constants.bmparray.add(BitmapFactory.decodeResource(getResources(), Resource_Class.particles5[pos]));

        Constants.bmparray.add(createCircleBitmap(0xffea1028, 30, new Paint()));
        Constants.bmparray.add(createSquareBitmap(0xff59f2e8, 30, new Paint()));
        Constants.bmparray.add(createTriangleBitmap(0xff8acc0e, 30, new Paint()));


        Log.d("Constants.bmparray: " + pos, "Constants.11111: " + initialFrame);

        // Built only after the list is cleared and refilled, so the view receives exactly the
        // eight entries for this frame.
        PipView4 view = new PipView4(ParticleRing.this, screenWidth, photoBitmap, blurredPhoto, Constants.mask, Constants.shape, snow,
                null, Constants.bmparray, false);
        mainfront.addView(view);
    }


    /**
     * Both branches of onActivityResult come through here to reach passActivity.
     */
    private void displayInterstitial() {
        passActivity();
    }

    /**
     * Asks for an image with ACTION_PICK on external media. If starting that throws, for example
     * when no app handles it, it falls back to a GET_CONTENT chooser. Both use request code 789,
     * which onActivityResult matches.
     */
    public void gallery1() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 789);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    /**
     * With click 1 it sends the picked Uri to CropActivity and waits for a result. With click 2 it
     * opens RingMainView and finishes this activity. The slide transition is applied in every
     * case.
     */
    public void passActivity() {
        if (this.click == 1) {
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.setData(this.selectedimage);
            startActivityForResult(intent, this.REQUEST_CODE_CROP_IMAGE);
        } else if (this.click == 2) {
            startActivity(new Intent(getApplicationContext(), RingMainView.class));
            finish();
        }
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }

    /**
     * Draws a filled circle that touches all four edges of a transparent size-by-size bitmap. Size
     * 30 gives radius 15 centred at (15,15). The caller's Paint keeps the colour set here.
     */
    public Bitmap createCircleBitmap(int color, int size, Paint paint) {
        Bitmap imageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        paint.setColor(color);
        float radius = size / 2.0f;
        canvas.drawCircle(radius, radius, radius, paint);
        return imageBitmap;
    }

    /**
     * Traces the four corners, so the colour fills the entire size-by-size bitmap as a solid
     * square.
     */
    public Bitmap createSquareBitmap(int color, int size, Paint paint) {
        Bitmap imageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        paint.setColor(color);
        Path path = new Path();
        float side = (float) size;
        path.moveTo(0.0f, 0.0f);
        path.lineTo(side, 0.0f);
        path.lineTo(side, side);
        path.lineTo(0.0f, side);
        path.close();
        canvas.drawPath(path, paint);
        return imageBitmap;
    }

    /**
     * Everything outside the wedge stays transparent, because a new ARGB_8888 bitmap starts fully
     * clear.
     */
    public Bitmap createTriangleBitmap(int color, int size, Paint paint) {
        Bitmap imageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        paint.setColor(color);
        Path path = new Path();
        float side = (float) size;
        // The angle is π/12 radians (15°). For a 15 px bitmap, tan(15°) ≈ 0.268 puts opposite at
        // about 4.02, so the triangle runs (0,0) → (15,4.02) → (4.02,15). It is a thin wedge that
        // fits inside the square.
        float opposite = (float) Math.tan(0.26179939560137916d) * side;
        path.moveTo(0.0f, 0.0f);
        path.lineTo(side, opposite);
        path.lineTo(opposite, side);
        path.close();
        canvas.drawPath(path, paint);
        return imageBitmap;
    }

    /**
     * A finished crop sets click to 2, which goes on to RingMainView. A pick with
     * a returned intent sets click to 1, which goes on to the crop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The crop branch requires RESULT_OK, while the pick branch checks only that an intent
        // came back, not the result code.
        if (requestCode == this.REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
            System.out.println("vvvvv");
            // Reads CropActivity's static croppedImage directly, not anything carried in the
            // result intent.
            finalBitmap = CropActivity.croppedImage;
            this.click = 2;
            displayInterstitial();
        }
        if (requestCode == 789 && intent != null) {
            System.out.println("gggggg");
            this.selectedimage = intent.getData();
            this.click = 1;
            displayInterstitial();
        }
    }

    /**
     * The dialog is dismissed before the window goes away. Each bitmap recycled below can't be
     * drawn afterwards. Constants.mask, Constants.shape, Constants.bmparray and finalBitmap are
     * static and are left alone here. A load still running is cancelled, so its onPostExecute
     * never runs on this destroyed activity, and its bitmaps are left to the garbage collector,
     * since its thread may still be scaling them.
     */
    @Override
    public void onDestroy() {
        System.out.println("cbshdbcjhsd   onDestroy   ");

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // cancel(false) returns true only if the task had not already finished or been cancelled.
        // In that case the recycling below is skipped and super.onDestroy still runs.
        if (loadTask.cancel(false)) {
            super.onDestroy();
            return;
        }

        recyBitmap(dipArrow);
        recyBitmap(heartArrowLarge);
        recyBitmap(heartArrow);
        recyBitmap(ballonBitmap);
        recyBitmap(starBitmap);
        recyBitmap(spareBitmapV);
        recyBitmap(mask4);
        recyBitmap(shapeframe4);
        recyBitmap(snow);
        recyBitmap(mask2);
        recyBitmap(shapeframe6);
        recyBitmap(decorBitmap1);
        recyBitmap(decorBitmap2);
        recyBitmap(decorBitmap3);
        recyBitmap(decorBitmap4);
        recyBitmap(decorBitmap5);
        recycleList(decorList);
        recyBitmap(decorBitmap6);
        recyBitmap(decorBitmap7);
        recyBitmap(candlesBitmap);
        recyBitmap(balloonOne);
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
        recyBitmap(spareBitmapA);
        recyBitmap(spareBitmapB);
        recyBitmap(blurredPhoto);
        recycleList(extraListI);
        recyBitmap(gitar);
        recyBitmap(stick);
        recycleList(arrayList1);
        recycleList(extraListN);
        recycleList(extraListP0);
        super.onDestroy();
    }

    /**
     * Hands the result to the superclass and does nothing else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Recycles each non-null entry but leaves it in the list, so the list still holds references
     * to unusable bitmaps. A null list is ignored.
     */
    public void recycleList(ArrayList<Bitmap> listBitmaps) {
        if (listBitmaps != null) {
            for (int i = 0; i < listBitmaps.size(); i++) {
                if (listBitmaps.get(i) != null) {
                    listBitmaps.get(i).recycle();
                }
            }
        }
    }

    /**
     * Null is ignored, so onDestroy can pass fields that were never assigned.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
