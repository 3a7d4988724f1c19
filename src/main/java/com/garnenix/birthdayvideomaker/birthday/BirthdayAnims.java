/*
 * Shows a square preview area and a strip of 17 thumbnails, each thumbnail selecting one animated
 * birthday view for the preview. On start, a background task decodes and scales many drawables
 * into the activity's public bitmap fields, with sizes derived from the screen width; when it
 * finishes, the first animation is shown. Each tap on a thumbnail clears the preview and builds a
 * new view from those same shared fields. The pick button opens the gallery, and the chosen image
 * goes to CropActivity; after a successful crop, MainActivity starts. On destroy, a background task
 * still running is cancelled and its bitmaps are left to the garbage collector; otherwise every
 * bitmap held in a field is recycled.
 */
package com.garnenix.birthdayvideomaker.birthday;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.garnenix.birthdayvideomaker.birthday.Util.FileUtil;
import com.garnenix.birthdayvideomaker.birthday.Views.Balloons_Blast;
import com.garnenix.birthdayvideomaker.birthday.Views.BdayView;
import com.garnenix.birthdayvideomaker.birthday.Views.Cake_Cracker;
import com.garnenix.birthdayvideomaker.birthday.Views.Cake_Formation;
import com.garnenix.birthdayvideomaker.birthday.Views.Candles_Theme;
import com.garnenix.birthdayvideomaker.birthday.Views.Dancing_Bday;
import com.garnenix.birthdayvideomaker.birthday.Views.Emoji_Animation;
import com.garnenix.birthdayvideomaker.birthday.Views.FallingFlowers;
import com.garnenix.birthdayvideomaker.birthday.Views.Flower;
import com.garnenix.birthdayvideomaker.birthday.Views.Gietar;
import com.garnenix.birthdayvideomaker.birthday.Views.Love_Butterfly;
import com.garnenix.birthdayvideomaker.birthday.Views.MaskView;
import com.garnenix.birthdayvideomaker.birthday.Views.PipView3;
import com.garnenix.birthdayvideomaker.birthday.Views.PipView4;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView5;
import com.garnenix.birthdayvideomaker.musicanim.Views.Text_Masking;
import com.garnenix.birthdayvideomaker.birthday.Views.Text_Swing;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The bitmap fields are filled by Load_Images, and most of them are only read after it finishes,
 * through addviewtolayout. Several fields are handed to more than one view, so a bitmap recycled
 * or replaced here affects every view that received it.
 */
public class BirthdayAnims extends AppCompatActivity {


    /**
     * Decoded at original size into bgBitmaps and passed only to the Text_Swing view (thumbnail
     * 15).
     */
    public int[] bgIds = {R.drawable.bg8, R.drawable.bg9,R.drawable.bg4,R.drawable.bg5};
    public ArrayList<Bitmap> sunBitmaps;
    /**
     * Filled from bdayIds as squares screenWidth / 7 wide (1080 px gives 154 px). It is passed to
     * both PipView5 and BdayView.
     */
    public ArrayList<Bitmap> bdayBitmaps = new ArrayList<>();
    /**
     * Each entry becomes a screenWidth / 5 square in flowerBitmaps, for the Flower view.
     */
    public int[] flowerEmojiIds = {R.drawable.bd_floweremoji2,R.drawable.bd_floweremoji1,R.drawable.bd_rose,R.drawable.bd_flowergift};

    public ArrayList<Bitmap> flowerBitmaps = new ArrayList<>();
    /**
     * Holds the rainimages drawables at original size, for PipView3. The list is created here
     * rather than in the task, so it is appended to, not replaced, whenever Load_Images runs.
     */
    public ArrayList<Bitmap> rainBitmaps = new ArrayList<>();
    /**
     * Contains thirty entries, several of them repeated. Each entry is decoded on its own, so a
     * repeat yields a separate bitmap rather than a shared one. All are scaled to screenWidth / 5
     * squares.
     */
    public int[] emojiIds = {R.drawable.bd_emoji_1, R.drawable.bd_emoji_9, R.drawable.bd_emoji_1, R.drawable.bd_emoji_2, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222, R.drawable.bd_emoji_3, R.drawable.bd_emoji_8, R.drawable.bd_emoji_3,R.drawable.bd_emoji_4,R.drawable.bd_emoji_44,R.drawable.bd_emoji_444, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_55, R.drawable.bd_emoji_6, R.drawable.bd_emoji_66, R.drawable.bd_emoji_33, R.drawable.bd_emoji_8, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_9, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222, R.drawable.bd_emoji_7,R.drawable.bd_emoji_77, R.drawable.bd_emoji_7, R.drawable.bd_emoji_44, R.drawable.bd_emoji_5,R.drawable.bd_emoji_444};
    public ArrayList<Bitmap> emojiBitmaps;
    /**
     * Scaled to screenWidth / 1.2 by screenWidth / 2.3. For a 1080 px screen that is 900 x 469.
     */
    public int[] dancingIds = {R.drawable.bd_dancing_1, R.drawable.bd_dancing_2, R.drawable.bd_dancing_3, R.drawable.bd_dancing_4};
    public ArrayList<Bitmap> dancingBitmaps;
    /**
     * Index 1 is scaled to screenWidth / 4.5 wide and the others to screenWidth / 5 wide; every
     * one keeps its decoded height.
     */
    public int[] balloonIds = {R.drawable.bd_ballon1, R.drawable.bd_ballon2, R.drawable.bd_ballon3};
    public ArrayList<Bitmap> balloonBitmaps;
    /**
     * Index 1 is scaled to screenWidth / 4.7 wide and the others to screenWidth / 5; all are
     * screenWidth / 5 tall.
     */
    public int[] giftIds = {R.drawable.bd_gift1, R.drawable.bd_gift2, R.drawable.bd_gift3,};
    public ArrayList<Bitmap> giftBitmaps;
    /**
     * Thirteen frames, each scaled to a screenWidth / 9 square (120 px on a 1080 px screen), for
     * the Gietar view.
     */
    public int[] guitarIds = {R.drawable.bd_gitar_a1, R.drawable.bd_gitar_a2, R.drawable.bd_gitar_a3, R.drawable.bd_gitar_a4, R.drawable.bd_gitar_a5, R.drawable.bd_gitar_a6, R.drawable.bd_gitar_a7, R.drawable.bd_gitar_a8, R.drawable.bd_gitar_a9, R.drawable.bd_gitar_a10, R.drawable.bd_gitar_a11, R.drawable.bd_gitar_a12,R.drawable.bd_gitar_a13};
    public ArrayList<Bitmap> fallingFlowerBitmaps = new ArrayList<>();
    /**
     * Thirteen entries, with two ids appearing twice; each one is decoded separately into
     * bdayBitmaps.
     */
    public int[] bdayIds = {R.drawable.bd_a1, R.drawable.bd_a2, R.drawable.bd_a3, R.drawable.bd_a4, R.drawable.bd_a5, R.drawable.bd_a6, R.drawable.bd_a7, R.drawable.bd_a8, R.drawable.bd_a9, R.drawable.bd_a10, R.drawable.bd_a11, R.drawable.bd_a2, R.drawable.bd_a5};
    /**
     * Compared against requestCode in onActivityResult to recognise the crop result. The crop
     * request in passActivity is started with this code.
     */
    public int REQUEST_CODE_CROP_IMAGE = 99;
    public ArrayList<Bitmap> confettiBitmaps;
    public ArrayList<Bitmap> leafBitmaps;

    public ArrayList<Bitmap> guitarBitmaps = new ArrayList<>();
    /**
     * photoBitmap is the bundled bd_photo scaled to a screenWidth square. The other two are made
     * from it at the same size.
     */
    public Bitmap photoMaskBitmap, photoBitmap, photoFrameBitmap;
    /**
     * Read from display metrics at the start of onCreate, before Load_Images runs. Nearly every
     * scale in the task divides these values, so they must be set first.
     */
    public int screenWidth, screenHeight;
    public Bitmap cakeBackBitmap, candlesBitmap, plateBitmap, cakePieceBitmap, cupCakeBitmap;
    public Bitmap cracker1Bitmap, cracker2Bitmap, blast1Bitmap, blast2Bitmap;
    public Bitmap balloonBitmap, balloonPopBitmap, smallBalloonBitmap, heartArrowBitmap, heartArrow2Bitmap, frameBitmap, pipArrowBitmap, giftBitmap;
    /**
     * These three drive the spinner shown while Load_Images runs. They are built in onCreate
     * before the task is executed, because onPreExecute uses them.
     */
    public Animation rotationAnimation;
    public Dialog loadingDialog;
    public ImageView loadingImage;
    /**
     * The task started in onCreate; onDestroy cancels it.
     */
    public Load_Images load_images;
    public BdayView bdayView;
    public Bitmap gitar, stick, balloon2;
    public Gietar gietarView;
    public ArrayList<Bitmap> musicNoteBitmaps;
    public static final String TAG = "";
    public FallingFlowers fallingFlowersView;
    public Flower flowerView;
    public ArrayList<Bitmap> pipBitmaps;
    public ArrayList<Bitmap> ribbonBitmaps;
    public ArrayList<Bitmap> mugguBitmaps;
    public ArrayList<Bitmap> extraBitmaps;
    /**
     * Thirteen candle images, each scaled to screenWidth / 13 wide with its height unchanged, into
     * candleBitmaps.
     */
    public int[] candleLetterIds = {R.drawable.bd_candle_letter1, R.drawable.bd_candle_letter2, R.drawable.bd_candle_letter3, R.drawable.bd_candle_letter4, R.drawable.bd_candle_letter5, R.drawable.bd_candle_letter6, R.drawable.bd_candle_letter7,R.drawable.bd_candle_letter13, R.drawable.bd_candle_letter8, R.drawable.bd_candle_letter9, R.drawable.bd_candle_letter12, R.drawable.bd_candle_letter10, R.drawable.bd_candle_letter11};
    public CardView save_select2;
    /**
     * Set from CropActivity.croppedImage after a successful crop. Being static, it can be reached
     * without a reference to this activity.
     */
    public static Bitmap finalBitmap;
    public LinearLayout frames_lay;
    /**
     * Holds one outer layout per thumbnail, with list index equal to thumbnail index. The click
     * handler walks it to clear the previous highlight.
     */
    public final ArrayList<RelativeLayout> frameLayouts = new ArrayList<>();
    public ArrayList<ImageView> imageViewArrayList;
    public Bitmap mask2, shapeframe2, mask5, shapeframe5, blurredPhotoBitmap, mask3, shapeframe3, color_img2, mask6, shapeframe6;
    /**
     * Container for the single animation view currently shown. onCreate sizes it to a screenWidth
     * square, matching the bitmaps scaled to screenWidth.
     */
    public RelativeLayout mainfront;
    public Bitmap mask4, shapeframe4, snow;
    public Bitmap color_img1;
    public ArrayList<Bitmap> candleBitmaps = new ArrayList<>();
    public ArrayList<Bitmap> musicBitmaps = new ArrayList<>();
    /**
     * Each entry is scaled to screenWidth / 5 by screenWidth / 2.9 (216 x 372 on a 1080 px screen)
     * into musicBitmaps, for the Gietar view.
     */
    public int[] musicIds = {R.drawable.bd_music1, R.drawable.bd_music2, R.drawable.bd_music3, R.drawable.bd_music4,R.drawable.flowy8,R.drawable.flowy9,R.drawable.flowy10};
    public ArrayList<Bitmap> flowyBitmaps = new ArrayList<>();
    public int[] rainimages = {R.drawable.bd_raindrops_wallpaper_rainimage1, R.drawable.bd_staticraindrop_small, R.drawable.bd_staticraindrop_big};
    /**
     * After the flowy loop this holds the last bitmap decoded there. That bitmap is the same
     * object as the last entry of flowyBitmaps.
     */
    public Bitmap flowyTempBitmap;
    public Bitmap arrowBitmap;
    public TextView nameText;

    /**
     * Decoded at original size into sunBitmaps, for Text_Swing.
     */
    public int[] sunIds = {R.drawable.bd_sun1, R.drawable.bd_sun2, R.drawable.bd_sun_rays, R.drawable.bd_flower, R.drawable.bd_flower_circle};
    public ArrayList<Bitmap> bgBitmaps;
    /**
     * The image URI returned by the gallery, forwarded to CropActivity as intent data.
     */
    public Uri selectedimage;
    /**
     * Selects what passActivity does: 1 opens the cropper, and 2 opens MainActivity and finishes.
     * onActivityResult sets it just before calling passActivity.
     */
    public int click;


    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";


    /**
     * Replaces the preview with the animation for a 0-based thumbnail index; the switch adds one,
     * so index 0 maps to case 1. It reads bitmaps that Load_Images prepares, so it is only called
     * from onPostExecute and from thumbnail clicks after loading.
     */
    public void addviewtolayout(int pager_postion) {

        // Publishes the selected index through the shared Constants class, so code outside this
        // activity can read it.
        Constants.pager_postion = pager_postion;

        // Decoded again on every call into a new local list, with each flower scaled to a
        // screenWidth / 10 square (108 px at 1080). Cases 4 and 15 use this local list, so each of
        // those views gets its own bitmaps.
        int[] fallingFlowerIds = {R.drawable.bd_bfl1, R.drawable.bd_bfl2, R.drawable.bd_bfl3, R.drawable.bd_bfl4, R.drawable.bd_bfl5, R.drawable.bd_bfl6, R.drawable.bd_bfl7, R.drawable.bd_bfl8};
        ArrayList<Bitmap> fallingFlowerBitmaps = new ArrayList<>();
        for (int flowerId : fallingFlowerIds) {
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), flowerId);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, screenWidth / 10, screenWidth / 10, true);
            fallingFlowerBitmaps.add(scaledBitmap);
        }
        // Clearing first keeps at most one animation view in the container. The previous view is
        // detached before its replacement is added.
        mainfront.removeAllViews();
        // Indexes 0 to 16 match the 17 thumbnails. Any other value matches no case, so the
        // container is left empty.
        switch (pager_postion + 1) {

            case 1:
                // Builds the first thumbnail's view from the half-width mask4 and shapeframe4
                // pair, the snow bitmap and the pipBitmaps particles.
                PipView4 pendulumView = new PipView4(this, screenWidth, photoBitmap, blurredPhotoBitmap, mask4, shapeframe4, snow, null, pipBitmaps, false);
                mainfront.addView(pendulumView);

                break;
            case 2:
                // Uses the mask6 and shapeframe6 pair (each a screenWidth / 1.6 square), together
                // with the balloon, bday and muggu bitmaps and the screen height.
                PipView5 piview_mask = new PipView5(this, screenWidth, photoBitmap, blurredPhotoBitmap, mask6, shapeframe6, null, balloonBitmap, bdayBitmaps, false, mugguBitmaps, screenHeight);
                mainfront.addView(piview_mask);

                break;
            case 3:
                PipView3 pipview_heartframe = new PipView3(this, screenWidth, photoBitmap, blurredPhotoBitmap, mask3, shapeframe3, rainBitmaps, balloonBitmap, false, confettiBitmaps);
                mainfront.addView(pipview_heartframe);

                break;

            case 4:
                Love_Butterfly butterflyView = new Love_Butterfly(this, screenWidth, photoBitmap, photoBitmap, fallingFlowerBitmaps, color_img2, false, null);
                mainfront.addView(butterflyView);


                break;
            case 5:
                // The view is also kept in the gietarView field, so it stays reachable after this
                // method returns.
                gietarView = new Gietar(this, screenHeight, screenWidth, photoBitmap, gitar, stick, guitarBitmaps, musicNoteBitmaps, balloon2, musicBitmaps);
                mainfront.addView(gietarView);

                break;
            case 6:
                // Like gietarView, this view is stored in a field rather than only in a local
                // variable.
                bdayView = new BdayView(this, bdayBitmaps, screenWidth, screenHeight, photoBitmap, balloonBitmap);
                mainfront.addView(bdayView);

                break;
            case 7:
                Candles_Theme candleThemeView = new Candles_Theme(this, candleBitmaps, photoBitmap, screenWidth, color_img1);
                mainfront.addView(candleThemeView);

                break;
            case 8:
                Emoji_Animation emojiView = new Emoji_Animation(this, screenWidth, photoBitmap, emojiBitmaps, confettiBitmaps);
                mainfront.addView(emojiView);


                break;
            case 9:
                Balloons_Blast balloonsView = new Balloons_Blast(this, photoBitmap, balloonBitmap, screenWidth, balloonPopBitmap);
                mainfront.addView(balloonsView);


                break;
            case 10:
                // Passes the screenWidth-square copies of the photo, plus the heart, arrow,
                // balloon and frame bitmaps scaled in Load_Images.
                MaskView mask_photoView = new MaskView(this, pipArrowBitmap, photoMaskBitmap, screenWidth, heartArrow2Bitmap, heartArrowBitmap, smallBalloonBitmap, frameBitmap, photoFrameBitmap, false, null);
                mainfront.addView(mask_photoView);

                break;
            case 11:
                Cake_Formation cakeView = new Cake_Formation(this, screenWidth, plateBitmap, cakePieceBitmap, candlesBitmap, photoBitmap, cakeBackBitmap, false, null);
                mainfront.addView(cakeView);

                break;
            case 12:
                Cake_Cracker crackerView = new Cake_Cracker(this, photoBitmap, cupCakeBitmap, cracker1Bitmap, cracker2Bitmap, blast1Bitmap, blast2Bitmap, screenWidth);
                mainfront.addView(crackerView);

                break;
            case 13:
                Dancing_Bday dancingView = new Dancing_Bday(this, screenWidth, photoBitmap, dancingBitmaps, confettiBitmaps);
                mainfront.addView(dancingView);
                break;

            case 14:
                // The shader image is decoded at full size each time this thumbnail is chosen; it
                // is not cached in a field.
                Bitmap shaderImage = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shader_img);
                Text_Masking textMaskingView = new Text_Masking(this, photoBitmap, shaderImage, screenWidth, confettiBitmaps);
                mainfront.addView(textMaskingView);


                break;

            case 15:
                // The bird image, like the shader above, is decoded again on every selection of
                // this thumbnail.
                Bitmap bird = BitmapFactory.decodeResource(getResources(), R.drawable.bd_bird);
                Text_Swing textSwingView = new Text_Swing(this, photoBitmap, bgBitmaps, screenWidth, bird, sunBitmaps, fallingFlowerBitmaps);
                mainfront.addView(textSwingView);


                break;
            case 16:
                flowerView = new Flower(this, screenWidth, photoBitmap, flowerBitmaps, leafBitmaps);
                mainfront.addView(flowerView);

                break;

            case 17:
                // Uses the field through this., not the local list decoded at the top of this
                // method.
                fallingFlowersView = new FallingFlowers(this, photoBitmap, screenWidth, flowyBitmaps, this.fallingFlowerBitmaps);
                mainfront.addView(fallingFlowersView);
                break;

        }


    }

    /**
     * Only called from onActivityResult; it forwards straight to passActivity.
     */
    private void displayInterstitial() {
        passActivity();
    }


    public void gallery1() {
        try {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, 789);//one can be replaced with any action code
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    /**
     * Picks the next screen from click. A value of 1 starts CropActivity with selectedimage,
     * expecting a result under REQUEST_CODE_CROP_IMAGE. A value of 2 opens MainActivity and
     * finishes this activity.
     */
    public void passActivity() {
        if (click == 1) {
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.setData(selectedimage);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

        } else if (click == 2) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }


        // Runs for every value of click, including when neither branch above started anything.
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }


    /**
     * Decodes all animation bitmaps off the UI thread. onPreExecute and onPostExecute run on the
     * UI thread and bracket the work with the loading dialog. doInBackground only writes fields;
     * it adds no views.
     */
    public class Load_Images extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Requires loadingDialog and loadingImage, which onCreate creates before calling
            // execute. The dialog is not cancellable, so it stays up until onPostExecute dismisses
            // it.
            loadingDialog.show();
            loadingImage.startAnimation(rotationAnimation);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // mask3 becomes a full screenWidth square. shapeframe3 becomes screenWidth / 2.29 by
            // screenWidth (471 x 1080 on a 1080 px screen).
            mask3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_fog_mage);
            shapeframe3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_hand);

            mask3 = Bitmap.createScaledBitmap(mask3, screenWidth, screenWidth, true);
            shapeframe3 = Bitmap.createScaledBitmap(shapeframe3, (int) (screenWidth / 2.29f), screenWidth, true);

            mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5_mask);
            // mask2 is a half-width square (540 px at 1080).
            mask2 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);

            // Built from the already scaled mask2, so a 540 px bitmap is enlarged to screenWidth /
            // 1.6 (675 px) instead of being taken from the original decode.
            mask5 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
            // mask6 and its frame share the same screenWidth / 1.6 square size, so they line up
            // when PipView5 overlays them.
            mask6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_mask1), (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
            shapeframe6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_frame1), (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);


            for (int rainId : rainimages) {
                rainBitmaps.add(BitmapFactory.decodeResource(getResources(), rainId));
            }

            shapeframe2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5);
            shapeframe2 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);
            // Like mask5, this is enlarged from the half-width shapeframe2 rather than from the
            // decoded drawable.
            shapeframe5 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);

            mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3_mask);
            shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3);
            // The mask and its frame get identical sizes, screenWidth / 2 by screenWidth / 1.15
            // (540 x 939 at 1080), so they overlay exactly.
            mask4 = Bitmap.createScaledBitmap(mask4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
            shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screenWidth / 2, (int) (screenWidth / 1.15f), true);


            snow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_snow);
            // Dividing by the double 4.8 gives a 225 px square on a 1080 px screen.
            snow = Bitmap.createScaledBitmap(snow, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);


            // These lists are null until this point in the task, and each run replaces them with
            // empty ones.
            bgBitmaps = new ArrayList<>();
            emojiBitmaps = new ArrayList<>();
            confettiBitmaps = new ArrayList<>();
            leafBitmaps = new ArrayList<>();
            musicNoteBitmaps = new ArrayList<>();
            pipBitmaps = new ArrayList<>();
            ribbonBitmaps = new ArrayList<>();
            mugguBitmaps = new ArrayList<>();
            extraBitmaps = new ArrayList<>();

            cakeBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cakeback);
            color_img1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candles_back);
            // Full-width square backgrounds, for the candles, cake and butterfly views.
            color_img1 = Bitmap.createScaledBitmap(color_img1, screenWidth, screenWidth, true);
            cakeBackBitmap = Bitmap.createScaledBitmap(cakeBackBitmap, screenWidth, screenWidth, true);
            color_img2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_butterflyback);
            color_img2 = Bitmap.createScaledBitmap(color_img2, screenWidth, screenWidth, true);
            frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_s323);
            pipArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
            heartArrow2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
            smallBalloonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_ballon);
            heartArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);
            heartArrow2Bitmap = Bitmap.createScaledBitmap(heartArrow2Bitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            heartArrowBitmap = Bitmap.createScaledBitmap(heartArrowBitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            smallBalloonBitmap = Bitmap.createScaledBitmap(smallBalloonBitmap, (int) (screenWidth / 10f), (int) (screenWidth / 10f), true);
            // screenWidth * 0.05 * 4 equals screenWidth / 5, which is 216 px at 1080.
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, (int) (screenWidth * 0.05f * 4), (int) (screenWidth * 0.05f * 4), true);
            gitar = BitmapFactory.decodeResource(getResources(), R.drawable.bd_geitar);
            stick = BitmapFactory.decodeResource(getResources(), R.drawable.bd_stick);
            gitar = Bitmap.createScaledBitmap(gitar, screenWidth / 2, screenWidth / 2, true);
            stick = Bitmap.createScaledBitmap(stick, screenWidth / 3, screenWidth / 3, true);
            for (int candleLetterId : candleLetterIds) {
                Bitmap candle = BitmapFactory.decodeResource(getResources(), candleLetterId);
                // Each candle becomes screenWidth / 13 wide (83 px at 1080) and keeps its own
                // height, so the thirteen candles together span roughly the screen width.
                candleBitmaps.add(Bitmap.createScaledBitmap(candle, screenWidth / 13, candle.getHeight(), true));
            }
            for (int bdayId : bdayIds) {
                // Each bday image becomes a screenWidth / 7 square (154 px at 1080).
                int sizeB = screenWidth / 7;
                bdayBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), bdayId), sizeB, sizeB, true));
            }
            for (int guitarId : guitarIds) {
                int sizeG = screenWidth / 9;
                guitarBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), guitarId), sizeG, sizeG, true));
            }
            // Kept at decoded size; Cake_Formation receives it unscaled.
            candlesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candels);
            // Leaves, music notes, confetti, pip particles and muggu images are each handed to
            // GraphicsHelper.addAnimBitmap together with their target list. The order of these
            // calls, mixed with the inline shape bitmaps, is the order the entries take in each
            // list.
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_leaf1, leafBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_leaf3, leafBitmaps);
            // Adds three 15 px solid shapes (circle, square, triangle) in fixed colours, mixed in
            // among the leaf images.
            leafBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
            leafBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
            leafBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_leaf3, leafBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_leaf2, leafBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_leaf1, leafBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_music1, musicNoteBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_music2, musicNoteBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_music3, musicNoteBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_music4, musicNoteBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_music3, musicNoteBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_confetti_1, confettiBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_confetti_2, confettiBitmaps);
            // The confetti list gets the same three 15 px shapes, placed between the confetti
            // images.
            confettiBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
            confettiBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
            confettiBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_confetti_4, confettiBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_confetti_3, confettiBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_confetti_5, confettiBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_confetti_1, pipBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_confetti_3, pipBitmaps);
            // The pip particles use the same three shapes at 20 px.
            pipBitmaps.add(createCircleBitmap(0xFFEA1028, 20, new Paint()));
            pipBitmaps.add(createSquareBitmap(0xFF59F2E8, 20, new Paint()));
            pipBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 20, new Paint()));
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_pip_ribbon, pipBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_pip_paper, pipBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_pip_ribbon, pipBitmaps);
            // The ribbon is scaled to a fixed 90 x 90 px, independent of screen width. A 25 px
            // circle follows it.
            ribbonBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon), 90, 90, true));
            ribbonBitmaps.add(createCircleBitmap(0xFFEA1028, 25, new Paint()));
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_muggu1, mugguBitmaps);
            GraphicsHelper.addAnimBitmap(BirthdayAnims.this, R.drawable.bd_muggu2, mugguBitmaps);
            // Background images are decoded at original size.
            for (int bgId : bgIds) {
                bgBitmaps.add(BitmapFactory.decodeResource(getResources(), bgId));
            }
            for (int flowerEmojiId : flowerEmojiIds) {
                int side = screenWidth / 5;
                flowerBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), flowerEmojiId), side, side, true));
            }
            for (int emojiId : emojiIds) {
                int side = screenWidth / 5;
                emojiBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), emojiId), side, side, true));
            }
            dancingBitmaps = new ArrayList<>();
            for (int dancingId : dancingIds) {
                // Converting to float makes the divisions below fractional before the cast
                // truncates them. For example, 1080 / 2.3 gives 469.56, which becomes 469.
                float screenWidthF = screenWidth;
                dancingBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), dancingId), (int) (screenWidthF / 1.2f), (int) (screenWidthF / 2.3f), true));
            }
            balloonBitmaps = new ArrayList<>();
            for (int i = 0; i < balloonIds.length; i++) {
                Bitmap balloon = BitmapFactory.decodeResource(getResources(), balloonIds[i]);
                // At 1080 px, index 1 becomes 240 px wide and the others 216 px; heights stay as
                // decoded.
                balloonBitmaps.add(Bitmap.createScaledBitmap(balloon, i == 1 ? (int) (screenWidth / 4.5f) : screenWidth / 5, balloon.getHeight(), true));
            }
            giftBitmaps = new ArrayList<>();
            for (int g = 0; g < giftIds.length; g++) {
                // At 1080 px, index 1 is 229 x 216 and the other gifts are 216 x 216.
                giftBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), giftIds[g]), g == 1 ? (int) (screenWidth / 4.7f) : screenWidth / 5, screenWidth / 5, true));
            }
            sunBitmaps = new ArrayList<>();
            for (int sunId : sunIds) {
                sunBitmaps.add(BitmapFactory.decodeResource(getResources(), sunId));
            }
            //switch case  9
            balloonPopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon_pop);
            // Decoded here at full size; it is only scaled further down, after the music and flowy
            // loops.
            balloonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1);
            for (int musicId : musicIds) {
                Bitmap music = BitmapFactory.decodeResource(getResources(), musicId);
                musicBitmaps.add(Bitmap.createScaledBitmap(music, screenWidth / 5, (int) (screenWidth / 2.9f), true));
            }

            // Each flowy image becomes a screenWidth / 4 square (270 px at 1080).
            int[] flowyIds = {R.drawable.bd_flowy, R.drawable.bd_flowy1, R.drawable.bd_flowy2, R.drawable.bd_flowy3, R.drawable.flowy5};
            for (int flowyId : flowyIds) {

                flowyTempBitmap = BitmapFactory.decodeResource(getResources(), flowyId);
                flowyTempBitmap = Bitmap.createScaledBitmap(flowyTempBitmap, screenWidth / 4, screenWidth / 4, true);
                flowyBitmaps.add(flowyTempBitmap);
            }
            // Decoded from the bd_music3 drawable and given the same size as the musicBitmaps
            // entries.
            balloon2 = BitmapFactory.decodeResource(getResources(), (R.drawable.bd_music3));
            balloon2 = Bitmap.createScaledBitmap(balloon2, screenWidth / 5, (int) (screenWidth / 2.9f), true);
            // Scaled to screenWidth / 7 by screenWidth / 3.9 (154 x 276 at 1080). The same bitmap
            // goes to several views, including PipView5, PipView3, BdayView and Balloons_Blast.
            balloonBitmap = Bitmap.createScaledBitmap(balloonBitmap, screenWidth / 7, (int) (screenWidth / 3.9f), true);

            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_arrow);

            giftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_gift1);

            int side = screenWidth / 5;
            giftBitmap = Bitmap.createScaledBitmap(giftBitmap, side, side, true);
            plateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_plate);
            cakePieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_piece);
            // The plate fills the screen width. The cake piece is two thirds of it (720 px at
            // 1080). Both keep their decoded heights.
            plateBitmap = Bitmap.createScaledBitmap(plateBitmap, screenWidth, plateBitmap.getHeight(), true);
            cakePieceBitmap = Bitmap.createScaledBitmap(cakePieceBitmap, (int) (screenWidth / 1.5f), cakePieceBitmap.getHeight(), true);
            cupCakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cup_cake);
            cracker2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker2);
            cracker1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker1);
            blast1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast1);
            blast2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast2);
            // The preview always starts from the bundled bd_photo drawable, not from an image the
            // user picked.
            photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
            photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            // These copies share photoBitmap's screenWidth square size and feed MaskView.
            photoMaskBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            photoFrameBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            // cracker1 keeps its width and becomes screenWidth / 2 tall. cracker2 takes cracker1's
            // width and becomes screenWidth / 2.5 tall (432 px at 1080), so the two crackers line
            // up in width.
            try {
                cracker1Bitmap = Bitmap.createScaledBitmap(cracker1Bitmap, cracker1Bitmap.getWidth(), (screenWidth / 2), true);
                cracker2Bitmap = Bitmap.createScaledBitmap(cracker2Bitmap, cracker1Bitmap.getWidth(), (int) ((screenWidth / 2.5f)), true);
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap cracker1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker1);
                cracker1Bitmap = Bitmap.createScaledBitmap(cracker1Bitmap, cracker1.getWidth(), (screenWidth / 2), true);
                cracker2Bitmap = Bitmap.createScaledBitmap(cracker2Bitmap, cracker1.getWidth(), (int) ((screenWidth / 2.5f)), true);
            }
            // Blurs the photo with radius 25 through Constants.fastblur. The result is then
            // rescaled to a screenWidth square, so it matches photoBitmap whatever size fastblur
            // returns.
            blurredPhotoBitmap = Constants.fastblur(photoBitmap, 25f, getApplicationContext());
            blurredPhotoBitmap = Bitmap.createScaledBitmap(blurredPhotoBitmap, screenWidth, screenWidth, true);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread, so views can be added here. The first thumbnail's animation
            // appears as soon as loading ends.
            loadingDialog.dismiss();
            addviewtolayout(0);

        }
    }

    /**
     * Returns a size-by-size transparent ARGB_8888 bitmap filled by a circle of radius size / 2 at
     * its centre; size 15 gives radius 7.5 centred at (7.5, 7.5). It changes the colour of the
     * Paint it is given, so callers pass a new Paint each time.
     */
    public static Bitmap createCircleBitmap(int color, int size, Paint paint) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint.setColor(color);
        float mRadius = size / 2f;
        canvas.drawCircle(mRadius, mRadius, mRadius, paint);
        return output;
    }

    /**
     * The closed path traces the full bitmap border, so the result is a size-by-size square
     * entirely filled with the colour.
     */
    public static Bitmap createSquareBitmap(int color, int size, Paint paint) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size, size);
        path.lineTo(0, size);
        path.close();
        canvas.drawPath(path, paint);
        return output;
    }

    /**
     * Builds a triangle with corners at (0,0), (size, a) and (a, size). With tan(pi / 12) about
     * 0.268 and size 15, a is about 4.02, giving corners (15, 4.02) and (4.02, 15).
     */
    public static Bitmap createTriangleBitmap(int color, int size, Paint paint) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint.setColor(color);
        Path path = new Path();
        // offset giving each side a 15 degree angle to the bitmap edge
        float a = (float) Math.tan((float) Math.PI / 12.f) * size;
        path.moveTo(0, 0);
        path.lineTo(size, a);
        path.lineTo(a, size);
        path.close();
        canvas.drawPath(path, paint);
        return output;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_CROP_IMAGE) && (resultCode == RESULT_OK)) {
            System.out.println("vvvvv");
            // Reads CropActivity's static croppedImage, so this relies on CropActivity having set
            // it before returning RESULT_OK.
            finalBitmap = CropActivity.croppedImage;
            click = 2;
            displayInterstitial();
        }
        // The gallery branch checks only that data is non-null, not resultCode. A result with no
        // intent data does nothing.
        if (requestCode == 789) {
            if (data != null) {
                System.out.println("gggggg");
                selectedimage = data.getData();
                click = 1;
                displayInterstitial();

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_launch_anims_edited);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Every bitmap size in Load_Images derives from these two values, so they must be set
        // before the task is executed below.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Folder creation runs on its own thread and is not waited for; the rest of onCreate
        // continues at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders(BirthdayAnims.this);
                Log.d("folder created:  ", "FileUtil.createVideoFolders()");
            }
        });

        thread.start();
        frames_lay = findViewById(R.id.frames_layout);
        nameText = findViewById(R.id.text_name);
        // Gives the name label the f2.ttf font from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "f2.ttf");
        nameText.setTypeface(typeface);


        rotationAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);
        // Built before Load_Images.execute, because onPreExecute shows this dialog and animates
        // its image.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.setContentView(R.layout.bd_rocketloading1);
        loadingImage = loadingDialog.findViewById(R.id.imageload);
        loadingDialog.setCancelable(false);

        imageViewArrayList = new ArrayList<>();
        load_images = new Load_Images();
        // The task runs asynchronously, but onPostExecute is delivered on this same UI thread. It
        // therefore cannot run until onCreate returns, by which point mainfront has been assigned
        // below.
        load_images.execute();

        // Seventeen thumbnail drawables, ordered to match cases 1 to 17 of addviewtolayout.
        int[] imageNameArray = new int[]{R.drawable.bd_ic_pendulum_pip, R.drawable.bd_ic_frame_pip, R.drawable.bd_ic_hand_pip, R.drawable.bd_ic_butterfly, R.drawable.bd_ic_voilin, R.drawable.bd_ic_baloon, R.drawable.bd_ic_candies, R.drawable.bd_ic_emoji, R.drawable.bd_ic_balloon, R.drawable.bd_ic_love, R.drawable.bd_ic_cake, R.drawable.bd_ic_crackers, R.drawable.bd_ic_hb, R.drawable.bd_ic_gift, R.drawable.bd_ic_sun, R.drawable.bd_ic_flower, R.drawable.bd_ic_flowersun};


        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // The count of 17 must equal imageNameArray's length and the number of switch cases. A
        // larger count would overrun the array.
        for (int i = 0; i < 17; i++) {
            final RelativeLayout imageLayout = new RelativeLayout(this);
            imageLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            final RelativeLayout frameLayout = new RelativeLayout(this);
            // Both layouts get the loop index as their id, so thumbnail ids run from 0 to 16.
            frameLayout.setId(i);
            frameLayout.setBackgroundResource(R.drawable.bd_gradient66);
            final ImageView image = new ImageView(this);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageParams.setMargins(3, 3, 3, 3);
            imageLayout.setPadding(3, 3, 3, 3);
            image.setLayoutParams(imageParams);
            imageLayout.setId(i);
            frameLayout.setPadding(2, 2, 2, 2);
            image.setImageResource(imageNameArray[i]);
            image.setBackgroundResource(R.drawable.bd_gradient66);
            imageLayout.addView(image);
            frameLayout.addView(imageLayout);
            frames_lay.addView(frameLayout);

            frameLayouts.add(frameLayout);
            imageViewArrayList.add(image);
            final int finalI = i;
            // Resets every thumbnail to the gradient, marks the tapped one white, then rebuilds
            // the preview for that index. finalI captures the loop value for the listener.
            imageViewArrayList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < frameLayouts.size(); j++) {
                        frameLayouts.get(j).setBackgroundResource(R.drawable.bd_gradient66);
                    }
                    frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    addviewtolayout(finalI);
                }
            });
            // Runs on every pass of the loop, so the first thumbnail starts highlighted once the
            // strip is built.
            frameLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));
        }
        ImageView imageview = findViewById(R.id.bg_image);
        mainfront = findViewById(R.id.fallview2);
        // Makes the preview a centred screenWidth square, the size used for the photo and
        // background bitmaps.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        parms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.mainfront.setLayoutParams(parms);
        imageview.setImageResource(R.drawable.bd_photo);

        save_select2 = findViewById(R.id.save_select2);

        // The gallery opens only in onAnimationEnd, so the bounce animation plays fully before the
        // picker appears.
        save_select2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_bounce_anim);

// Set up animation listener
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

// Start animation
                v.startAnimation(animation);

            }
        });


    }

    @Override
    public void onDestroy() {
        System.out.println("cbshdbcjhsd   onDestroy   ");

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // A task still loading keeps using these bitmaps on its own thread: cancelling it stops
        // onPostExecute, and its bitmaps are not recycled here.
        if (load_images != null && load_images.cancel(false)) {
            super.onDestroy();
            return;
        }
        // After these calls the bitmaps cannot be drawn, so no view may still be rendering them.
        // Views built in addviewtolayout received these same objects.
        recyBitmap(color_img2);
        recyBitmap(pipArrowBitmap);
        recyBitmap(heartArrow2Bitmap);
        recyBitmap(heartArrowBitmap);
        recyBitmap(smallBalloonBitmap);
        recyBitmap(frameBitmap);
        recyBitmap(photoMaskBitmap);
        recyBitmap(photoFrameBitmap);
        recyBitmap(mask4);
        recyBitmap(shapeframe4);
        recyBitmap(snow);
        recyBitmap(shapeframe2);
        recyBitmap(shapeframe5);
        recyBitmap(mask2);
        recyBitmap(mask5);
        recyBitmap(mask3);
        recyBitmap(shapeframe3);
        recyBitmap(shapeframe6);
        recyBitmap(cupCakeBitmap);
        recyBitmap(cracker1Bitmap);
        recyBitmap(cracker2Bitmap);
        recyBitmap(blast1Bitmap);
        recyBitmap(blast2Bitmap);
        recycleList(sunBitmaps);
        recyBitmap(cakePieceBitmap);
        recyBitmap(plateBitmap);
        recyBitmap(candlesBitmap);
        recyBitmap(cakeBackBitmap);
        recyBitmap(balloonBitmap);
        recyBitmap(balloonPopBitmap);
        recycleList(bdayBitmaps);
        recycleList(flowerBitmaps);
        recycleList(rainBitmaps);
        recyBitmap(mask6);
        recycleList(bgBitmaps);
        recycleList(fallingFlowerBitmaps);
        recycleList(emojiBitmaps);
        recycleList(dancingBitmaps);
        recycleList(balloonBitmaps);
        recycleList(giftBitmaps);
        recycleList(confettiBitmaps);
        recycleList(leafBitmaps);
        recycleList(musicNoteBitmaps);
        recycleList(pipBitmaps);
        recycleList(ribbonBitmaps);
        recycleList(mugguBitmaps);
        recycleList(extraBitmaps);
        recyBitmap(giftBitmap);
        recyBitmap(arrowBitmap);
        recyBitmap(flowyTempBitmap);
        recyBitmap(blurredPhotoBitmap);
        recycleList(candleBitmaps);
        recyBitmap(color_img1);
        recyBitmap(gitar);
        recyBitmap(stick);
        recycleList(guitarBitmaps);
        recyBitmap(balloon2);
        recycleList(musicBitmaps);
        recycleList(flowyBitmaps);
        super.onDestroy();
    }

    /**
     * The null check covers fields still unset.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Skips a null list and null entries. The list is not cleared, so it keeps references to the
     * recycled bitmaps.
     */
    public void recycleList(ArrayList<Bitmap> arrayList) {
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i) != null) {
                    arrayList.get(i).recycle();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
