/*
 * Shows a square heart-beat preview made from a default photo, its blurred copy and a chosen
 * sticker, and lets the user pick one of ten stickers before going on through a gallery pick and a
 * crop to MainActivity. onCreate reads the screen size, builds the loading dialog, starts
 * Load_Images on a background thread to decode and scale bitmaps, builds the sticker strip and
 * asks for storage permission. When loading ends on the main thread, it sets Constants.mflower and
 * calls addviewanniversary, which rebuilds the Love_HeartBeat view inside mainfront; each sticker
 * tap repeats that with another sticker. onActivityResult drives the gallery, crop and
 * MainActivity steps through the click field and passActivity, and static Constants fields hold
 * the shared bitmaps and screen size.
 */
package com.garnenix.birthdayvideomaker.love.love_Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.CropActivity;
import com.garnenix.birthdayvideomaker.birthday.Util.FileUtil;
import com.garnenix.birthdayvideomaker.love.love_Views.Love_HeartBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import stickers.Resource_Class;

public class LoveAnims2 extends AppCompatActivity {
    public Bitmap bg10;
    public ArrayList array;
    /**
     * Only overlayBitmaps gets a list here; dolphins and ripples start as null, which recycleList
     * accepts.
     */
    public ArrayList<Bitmap> dolphins, ripples, overlayBitmaps = new ArrayList<>();
    public int screenWidth, screenHeight;
    public SharedPreferences prefs;
    public Bitmap wingBitmap, shapeframe9, mask9, blurbitmap, defaultimage;
    public Bitmap aview, petalb, petal;
    public Animation loadingAnimation;
    public LinearLayout frames_lay, frives_lay;
    public Bitmap tileBitmap1, tileBitmap4, tileBitmap2, tileBitmap3, zebraBitmap, zebraBitmap1, zebraBitmap2, zebraBitmap3, zebraBitmap4, zebraBitmap5, zebraBitmap6, zebraBitmap10, zebraBitmap7, zebraBitmap8, zebraBitmap9, yellowBitmap, yellowBitmap1, yellowBitmap2, yellowBitmap3, yellowBitmap4, yellowBitmap5, yellowBitmap6, yellowBitmap7, yellowBitmap8, yellowBitmap9, yellowBitmap10;
    public ArrayList<Bitmap> shapeBitmaps, cview;
    public Bitmap wide_heart, dip_arrow;
    /**
     * REQUEST_CODE_CROP_IMAGE marks the CropActivity result in onActivityResult, while gallery
     * picks use the literal request code 789.
     */
    public static final int PICK_FROM_FILE = 1, REQUEST_CODE_CROP_IMAGE = 101;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public static String photos;
    /**
     * Static, so these bitmaps outlive this activity; finalBitmap is set from
     * CropActivity.croppedImage after a successful crop, or by saveImage.
     */
    public static Bitmap finalBitmap, finalBitmap2;
    public ArrayList<ImageView> imageViewArrayList;
    /**
     * Chooses the passActivity branch: 1 after a gallery pick, 2 after a crop, 901 on back press.
     */
    public int click;
    public final ArrayList<RelativeLayout> extraFrames = new ArrayList<>();
    public String imagePath = "";
    public ImageView bg_img;
    public int bview = 100;
    /**
     * Source path that saveImage decodes when lview is true.
     */
    public String dview = "";
    /**
     * One-shot switch for saveImage: when true, the next call writes dview to temf.jpg and then
     * clears it.
     */
    public boolean lview;
    public final ArrayList<RelativeLayout> stickerFrames = new ArrayList<>();
    public ArrayList<RelativeLayout> eview1 = new ArrayList<>(), eview2 = new ArrayList<>(), eview3 = new ArrayList<>();
    public ArrayList<Bitmap> iview = new ArrayList<>();
    public Bitmap tileBitmap, upperBitmap, trailBitmap, vignetteBitmap;

    public Bitmap shape3, sparkle, sparkle2, dolpin_mask;
    public Dialog dialog, progressbar;
    /**
     * The bitmap loader started in onCreate. onDestroy cancels it.
     */
    public Load_Images loadTask;
    /**
     * Defaults to 0, which selects the tosave text in the permission dialog; 1 selects toget and
     * makes "not now" show a toast.
     */
    public int permissionval;
    private int initialSticker;

    /**
     * Runs no background work: onPreExecute shows progressbar, and onPostExecute closes it and
     * calls the onFilesSaved hook. saveImage is a separate method that callers run themselves.
     */
    public class ProgressBar1 extends AsyncTask<Void, Void, Void> {
        /**
         * Decodes the source with downsampling through resize_Image, encodes it as PNG into
         * memory, then copies those bytes to a file. Any exception is printed and swallowed, and
         * the method always returns null.
         */
        public Void saveImage() {
            try {
                ByteArrayInputStream inputStream;
                FileOutputStream outputStream;
                if (lview) {
                    // Writes to the external storage root when the state is "mounted" and to the
                    // app's private files directory otherwise.
                    mFileTemp2 = "mounted".equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), "temf.jpg") : new File(getFilesDir(), "temf.jpg");
                    // Cleared before decoding, so even if this save fails, the next call takes the
                    // imagePath branch.
                    lview = false;
                    finalBitmap2 = resize_Image(dview);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 0 has no effect on the output.
                    finalBitmap2.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    byte[] bArray = bos.toByteArray();
                    inputStream = new ByteArrayInputStream(bArray);
                    outputStream = new FileOutputStream(mFileTemp2);

                } else {
                    // If imagePath cannot be decoded, resize_Image returns null and the compress
                    // call below throws into the catch, so no file is written.
                    finalBitmap = resize_Image(imagePath);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    byte[] bArray = bos.toByteArray();
                    inputStream = new ByteArrayInputStream(bArray);
                    outputStream = new FileOutputStream(mFileTemp);
                }
                copyStream(inputStream, outputStream);
                outputStream.close();
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressbar.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressbar.dismiss();
            onFilesSaved();
        }

        /**
         * Empty hook that runs after the dialog closes; a subclass can override it to use the
         * saved files.
         */
        public void onFilesSaved() {

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and an
     * IOException stops the copy with the output only partly written.
     */
    public static void copyStream(InputStream input, OutputStream output) {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        try {
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the position in Constants.pager_postion and clears mainfront. Only position 0 (case 1
     * after adding 1) rebuilds the preview; any other position leaves mainfront empty.
     */
    public void addviewtolayout(int pager_postion) {
        Constants.pager_postion = pager_postion;
        Log.d("Constants: " + Constants.pager_postion, "pager_postion: " + Constants.pager_postion);
        mainfront.removeAllViews();

        switch (pager_postion + 1) {
            case 1:
                Bitmap photo = defaultimage;
                // Unlike the sticker tap, this keeps mflower at the resource's own size, so the
                // mask in heart_beat_opacity uses that size.
                Constants.mflower = BitmapFactory.decodeResource(getResources(), Resource_Class.animhb[pager_postion]);
                // Petal sizes come from the screen width: at 1080 px the small petal is 54x54 and
                // the second one 180x180.
                Constants.mflowerpetal = Bitmap.createScaledBitmap(Constants.mflower, (int) (screenWidth * 0.05f), (int) (screenWidth * 0.05f), true);
                Constants.flowerpetalsec = Bitmap.createScaledBitmap(Constants.mflower, (int) ((screenWidth) / 6f), ((screenWidth) / 6), true);


                Love_HeartBeat love_heartBeatOne = new Love_HeartBeat(LoveAnims2.this, screenWidth, photo, blurbitmap, heart_beat_opacity(photo, Constants.mflower), Constants.mflowerpetal, null,
                        Constants.flowerpetalsec);
                mainfront.addView(love_heartBeatOne);
                break;
        }

    }

    /**
     * Rebuilds the preview from the current Constants.mflower, which must already be non-null;
     * Load_Images.onPostExecute and the sticker taps set it first. pager_postion is only logged.
     */
    public void addviewanniversary(int pager_postion) {

        int petalsize = (int) (screenWidth * 0.05f);
        mainfront.removeAllViews();

        Log.d("Hai: " + pager_postion, "hai: " + pager_postion);

        Bitmap photo = defaultimage;
        // Both petal copies are scaled from the current sticker, so a sticker change also changes
        // the falling petals. At a width of 1000, (int)(1000/6f) and 1000/6 both give 166.
        Constants.mflowerpetal = Bitmap.createScaledBitmap(Constants.mflower, petalsize, petalsize, true);
        Constants.flowerpetalsec = Bitmap.createScaledBitmap(Constants.mflower, (int) ((screenWidth) / 6f), ((screenWidth) / 6), true);


        // The photo is masked by the sticker's shape before it is passed in, while the blurred
        // copy goes in unmasked.
        Love_HeartBeat love_heartBeatOne = new Love_HeartBeat(LoveAnims2.this, screenWidth, photo, blurbitmap, heart_beat_opacity(photo, Constants.mflower), Constants.mflowerpetal, null,
                Constants.flowerpetalsec);
        mainfront.addView(love_heartBeatOne);

    }

    public RelativeLayout mainfront;

    /**
     * Divides the longer side by reqwidth and rounds. For example, 4000x3000 with 1000 gives 4,
     * and 1400 gives 1. A 400-wide image gives 0, which the decoder treats as 1, and values that
     * are not powers of two, such as 3, are rounded down to 2.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqwidth) {

        int height = options.outHeight;
        int width = options.outWidth;
        int dim = width;
        if (width < height)
            dim = height;
        int inSampleSize = Math.round((float) dim / (float) reqwidth);
        System.out.println("scaleFactor:" + inSampleSize);

        return inSampleSize;
    }

    /**
     * Preferences hold numbers as strings and are parsed here, so a stored value that is not
     * numeric throws NumberFormatException. The parsed values go to init1.
     */
    private void changedSharedPref1() {


        int density, updaterate, wind;
        float snowWeight;
        int snowsize;

        // "> 21" sends API 22 and later to this branch, with lighter weight and larger size
        // defaults; API 21 and lower take the else branch.
        if (Build.VERSION.SDK_INT > 21) {
            density = Integer.parseInt(prefs.getString("density", "90"));
            snowWeight = Float.parseFloat(prefs.getString("snowWeight", "5"));
            snowsize = Integer.parseInt(prefs.getString("snowSize", "45"));
            wind = Integer.parseInt(prefs.getString("wind", "1"));


        } else {
            density = Integer.parseInt(prefs.getString("density", "90"));
            snowWeight = Float.parseFloat(prefs.getString("snowWeight", "10"));
            snowsize = Integer.parseInt(prefs.getString("snowSize", "30"));
            wind = Integer.parseInt(prefs.getString("wind", "4"));

        }


        updaterate = Integer.parseInt(prefs.getString("updaterate", "1"));

        boolean useForeground = prefs.getBoolean("useForeGround", false);


        init1(density, snowWeight, snowsize, wind, updaterate, useForeground);

    }

    /**
     * Decodes and scales every shared bitmap off the main thread. The fields it writes are read by
     * onPostExecute, which runs only after doInBackground returns.
     */
    public class Load_Images extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {


            defaultimage = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);

            // Makes the default photo a square that is screenWidth on each side, the same size as
            // mainfront.
            defaultimage = Bitmap.createScaledBitmap(defaultimage, screenWidth, screenWidth, true);
            blurbitmap = Constants.fastblur(defaultimage, 10f, getApplicationContext());
            // Scales the blurred result back to screenWidth square, so it matches defaultimage
            // whatever size fastblur returns.
            blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
            shapeBitmaps = new ArrayList<Bitmap>();

            // The three shapes are 15 px each, each drawn with its own Paint because the create
            // methods change the paint's color.
            shapeBitmaps.add(createCircleBitmap(0xffea1028, 15, new Paint()));
            shapeBitmaps.add(createSquareBitmap(0xff59f2e8, 15, new Paint()));
            shapeBitmaps.add(createTriangleBitmap(0xff8acc0e, 15, new Paint()));

            wide_heart = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
            // At 1080 px wide, this gives 744x635 (1080/1.45 and 1080/1.7, truncated).
            wide_heart = Bitmap.createScaledBitmap(wide_heart, (int) (screenWidth / 1.45f), (int) (screenWidth / 1.7f), true);


            cview = new ArrayList<>();
            // Each fraction keeps that share of wide_heart's width, so at 744 px the slices are
            // 186, 372 and 558 wide, all 635 high.
            final float[] fractions = new float[]{0.25f, 0.5f, 0.75f};

            for (int i = 0; i < fractions.length; i++) {
                cview.add(createScaledHeartBitmap(fractions[i]));
            }

            Constants.flowerpetal = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
            // Scaled from the full decoded bitmap before the next line replaces flowerpetal with
            // its small copy; swapping the two would enlarge the 5% petal instead.
            Constants.flowerpetalsec = Bitmap.createScaledBitmap(Constants.flowerpetal, (int) ((screenWidth) / 6f), ((screenWidth) / 6), true);
            Constants.flowerpetal = Bitmap.createScaledBitmap(Constants.flowerpetal, (int) (screenWidth * 0.05f), (int) (screenWidth * 0.05f), true);
            Constants.flower1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
            Constants.flower2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat01);
            Constants.flower3 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat02);
            // Each of the three hearts becomes a square two thirds of the screen width, 720 px at
            // 1080.
            Constants.flower1 = Bitmap.createScaledBitmap(Constants.flower1, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            Constants.flower2 = Bitmap.createScaledBitmap(Constants.flower2, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            Constants.flower3 = Bitmap.createScaledBitmap(Constants.flower3, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);


            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressbar.show();
            loadingImage.startAnimation(loadingAnimation);


        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressbar.dismiss();
            // initialSticker is never written, so the first preview shows sticker 0.
            Constants.mflower = BitmapFactory.decodeResource(getResources(), Resource_Class.animhb[initialSticker]);

            // Scales the sticker to two thirds of the screen width, the same as a sticker tap, so
            // the first preview matches later ones.
            Constants.mflower = Bitmap.createScaledBitmap(Constants.mflower, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            // Sticker 0 is also the frame that onCreate highlights, so the strip and the preview
            // agree at start.
            addviewanniversary(0);

        }


    }

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes with the sample
     * size it chose. Exact 320x480 screens aim for about 400 px on the long side, and all others
     * aim for about 1000 px.
     */
    public Bitmap resize_Image(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (screenWidth == 320 && screenHeight == 480) {
            options.inSampleSize = calculateImageSize(options, 400);
            System.out.println("options.inSampleSize : iff" + options.inSampleSize);

        } else {
            options.inSampleSize = calculateImageSize(options, 1000);
            System.out.println("options.inSampleSize : else" + options.inSampleSize);

        }

        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The result takes front's size. DST_IN keeps backImg pixels only where front is opaque, so
     * the photo takes the sticker's shape. Then front is drawn again at alpha 150 of 255, about
     * 59%, as a tint. backImg is drawn from the origin, so with a 720 px sticker over a 1080 px
     * photo only the photo's top-left 720x720 shows. If backImg is null, only the faint sticker
     * remains.
     */
    public static Bitmap heart_beat_opacity(Bitmap backImg, Bitmap front) {
        Bitmap result = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (backImg != null)
            canvas.drawBitmap(backImg, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(front, 0, 0, paint);
        paint.setXfermode(null);
        paint.setAlpha(150);
        canvas.drawBitmap(front, 0, 0, paint);
        return result;
    }

    /**
     * Keeps the full height but only fraction of wide_heart's width, so the final plain draw is
     * clipped to the heart's left part. For example, 0.5 on a 744 px heart keeps the left 372 px.
     * wide_heart must already be set.
     */
    public Bitmap createScaledHeartBitmap(float fraction) {
        int widthOne = wide_heart.getWidth(), heightOne = wide_heart.getHeight();
        widthOne = (int) (widthOne * fraction);
        Bitmap result = Bitmap.createBitmap(widthOne, heightOne, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(Bitmap.createBitmap(widthOne, heightOne, Bitmap.Config.ARGB_8888), 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(wide_heart, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(wide_heart, 0, 0, paint);
        return result;
    }

    /**
     * Only logs its arguments. Its one effect on state is to empty array, or to create it on the
     * first call.
     */
    private void init1(final int particalDensity, final float partical_Bitmap_Weight, final int particalBitmapSize, final int wind, final int updateRate, final boolean useForeground) {
        System.out.println("jjj  " + particalDensity + " " + partical_Bitmap_Weight + "    " + particalBitmapSize + "  " + wind + "   " + updateRate + " " + useForeground);
        if (array != null) {
            array.clear();
        } else {
            array = new ArrayList<>();
        }
    }

    /**
     * The caller's paint is changed to the given color. For an edge of 15, the circle has radius
     * 7.5 centered at (7.5, 7.5), touching all four sides.
     */
    public Bitmap createCircleBitmap(int color, int squareEdge, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(squareEdge, squareEdge, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color);
        float radius = squareEdge / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    /**
     * The path covers the whole bitmap, so the result is a solid square of the given color.
     */
    public Bitmap createSquareBitmap(int color, int squareEdge, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(squareEdge, squareEdge, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(squareEdge, 0);
        path.lineTo(squareEdge, squareEdge);
        path.lineTo(0, squareEdge);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public Bitmap createTriangleBitmap(int color, int squareEdge, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(squareEdge, squareEdge, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color);
        Path path = new Path();
        float angle = (float) (15 * Math.PI / 180);
        // tan(15°) is about 0.268, so for an edge of 15, h is about 4.02, giving a thin triangle
        // at (0,0), (15,4.02) and (4.02,15), mirrored across the diagonal.
        float h = (float) Math.tan(angle) * squareEdge;
        path.moveTo(0, 0);
        path.lineTo(squareEdge, h);
        path.lineTo(h, squareEdge);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled crop does nothing.
        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {

            System.out.println("vvvvv");
            finalBitmap = CropActivity.croppedImage;
            click = 2;
            passActivity();
        }


        if (requestCode == 789 && data != null) {
            System.out.println("gggggg");

            selectedimage = data.getData();
            click = 1;
            passActivity();
        }
    }

    /**
     * Sends the selectedimage field to CropActivity, then closes progressbar once the crop screen
     * is launched.
     */
    private void startCropImage(Uri sourcePath) {

        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(selectedimage);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        progressbar.dismiss();
    }

    private Uri selectedimage;
    public ImageView loadingImage;
    Intent intent2;
    Intent intent3;

    /**
     * Starts the next step based on click. For 1, the picked image goes to CropActivity for a
     * result; 2 opens MainActivity with max=1 and closes this screen; 901 only closes it. The
     * slide transition is applied in every case, even when no branch matches.
     */
    public void passActivity() {

        if (click == 1) {
            Intent iNext = new Intent(getApplicationContext(), CropActivity.class);
            iNext.setData(selectedimage);
            startActivityForResult(iNext, REQUEST_CODE_CROP_IMAGE);

        } else if (click == 2) {
            Intent sNext = new Intent(getApplicationContext(), MainActivity.class);
            sNext.putExtra("max", 1);
            startActivity(sNext);
            finish();
        }

        else if (click == 901) {
            finish();
        }
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }

    /**
     * Tries the media picker first. If starting it throws, for example when no app handles
     * ACTION_PICK, it falls back to a GET_CONTENT chooser. Both use request code 789.
     */
    public void gallery1() {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 789);

        } catch (Exception e) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    @Override
    public void onBackPressed() {

        click = 901;
        passActivity();

        return;
    }

    /**
     * Temporary files: mFileTemp is set in onCreate, and mFileTemp2 in saveImage when lview is
     * set.
     */
    public File mFileTemp, mFileTemp2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_launch_anims_edited);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        prefs.edit();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Copies the screen size into static Constants fields for other code that reads them.
        Constants.widt = screenWidth;
        Constants.hight = screenHeight;
        bg_img = findViewById(R.id.bg_image);
        bg_img.setImageResource(R.drawable.bd_photo);

        // Creates the video folders on a plain thread that runs alongside the rest of onCreate,
        // with nothing waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders(LoveAnims2.this);
            }
        }).start();

        frives_lay = findViewById(R.id.frames_layout);
        TextView text = findViewById(R.id.text_name);

        // createFromAsset throws if the asset cannot be loaded, which would end onCreate here.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "f2.ttf");

        Environment.getExternalStorageState();

        text.setTypeface(custom_font);

        loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lv_rotation);

        progressbar = new Dialog(this);
        progressbar.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (progressbar.getWindow() != null)
            progressbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The loading dialog has no title, a transparent background and cannot be cancelled, so it
        // closes only when code calls dismiss.
        progressbar.setContentView(R.layout.lv_rocketloading1);

        loadingImage = progressbar.findViewById(R.id.imageload);
        progressbar.setCancelable(false);
        imageViewArrayList = new ArrayList<>();
        // Must start after progressbar, loadingImage, loadingAnimation and screenWidth are set,
        // since onPreExecute and doInBackground read them. Its onPostExecute runs on the main thread
        // after onCreate returns, so mainfront (assigned further down) is ready by then.
        loadTask = new Load_Images();
        loadTask.execute();

        final int[] stickerIds = {
                R.drawable.stickers_1, R.drawable.stickers_2,
                R.drawable.stickers_3, R.drawable.stickers_4,
                R.drawable.stickers_5, R.drawable.stickers_6,
                R.drawable.stickers_7, R.drawable.stickers_8,
                R.drawable.stickers_9, R.drawable.stickers_10};


        // Same location rule as in saveImage, so the temp file is on external storage only when it
        // is mounted.
        mFileTemp = "mounted".equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME) : new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

        // Ten stickers: the count must match stickerIds, and Resource_Class.animhb needs at least
        // ten entries for the click handler.
        for (int i = 0; i < 10; i++) {

            Log.d("haia0: " + 10, "haia0: " + i);
            // Each sticker is nested as frives_lay > AN_Layout > Ani_Layout > ImageView, and both
            // layouts get id i.
            final RelativeLayout Ani_Layout = new RelativeLayout(this);
            Ani_Layout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            // Outer frame holding the sticker thumbnail; highlighted when selected
            final RelativeLayout AN_Layout = new RelativeLayout(this);
            AN_Layout.setId(i);
            AN_Layout.setBackground(getDrawable(R.drawable.gradient66));
            ImageView effectsLayout = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(2, 2, 2, 2);
            Ani_Layout.setPadding(2, 2, 2, 2);

            effectsLayout.setLayoutParams(params);

            Ani_Layout.setId(i);
            AN_Layout.setPadding(1, 1, 1, 1);

            Log.d("haiimg0: " + i, "stickerIds[i]: " + stickerIds[i]);
            // The thumbnail comes from stickerIds[i] but the preview uses
            // Resource_Class.animhb[i], so the two arrays must list the same stickers in the same
            // order.
            effectsLayout.setImageResource(stickerIds[i]);
            effectsLayout.setBackground(getDrawable(R.drawable.gradient66));

            Ani_Layout.addView(effectsLayout);
            AN_Layout.addView(Ani_Layout);
            frives_lay.addView(AN_Layout);
            stickerFrames.add(AN_Layout);
            imageViewArrayList.add(effectsLayout);


            Log.d("hai0: " + i, "hai0: " + i);

            final int finalI = i;
            imageViewArrayList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every frame to the gradient before highlighting the tapped one, so
                    // only one frame is white at a time.
                    for (int k = 0; k < stickerFrames.size(); k++) {
                        stickerFrames.get(k).setBackground(getDrawable(R.drawable.gradient66));
                    }
                    AN_Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    Log.d("hai11: " + finalI, "hai11: " + finalI);
                    Constants.mflower = BitmapFactory.decodeResource(getResources(), Resource_Class.animhb[finalI]);
                    Constants.mflower = Bitmap.createScaledBitmap(Constants.mflower, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                    addviewanniversary(finalI);
                }
            });
            // Marks sticker 0 as selected to match the first preview. It runs on every pass but
            // only ever touches frame 0.
            stickerFrames.get(0).setBackgroundColor(getResources().getColor(R.color.white));
        }

        mainfront = findViewById(R.id.fallview2);
        // A screenWidth-square box centered in its parent, the same size as defaultimage and
        // blurbitmap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainfront.setLayoutParams(layoutParams);

        // The next button starts the gallery, crop and MainActivity chain.
        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gallery1();
            }
        });

        requestPermission();
    }

    /**
     * Null-safe; after this the bitmap can no longer be drawn.
     */
    public void recycleBitmap(Bitmap b) {
        if (b != null) {
            b.recycle();
        }
    }

    /**
     * Recycles each non-null entry but leaves them in the list, so the list must not be drawn from
     * afterwards.
     */
    public void recycleList(ArrayList<Bitmap> bmplist) {
        if (bmplist != null) {
            for (int i = 0; i < bmplist.size(); i++) {
                if (bmplist.get(i) != null) {
                    bmplist.get(i).recycle();
                }
            }
        }
    }

    /**
     * A load still running is cancelled, so its onPostExecute never runs on this destroyed
     * activity: its dialog is closed here, and its bitmaps are left to the garbage collector,
     * since its thread may still be scaling them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask.cancel(false)) {
            progressbar.dismiss();
            return;
        }
        // Reached only when the load had already finished, so no background thread is still
        // writing these bitmaps.
        recycleBitmap(petalb);
        recycleBitmap(petal);
        recycleBitmap(wingBitmap);
        recycleBitmap(shapeframe9);
        recycleBitmap(mask9);
        recycleList(dolphins);
        recycleList(ripples);
        recycleList(overlayBitmaps);
        recycleList(shapeBitmaps);
        recycleBitmap(bg10);
        // Constants.flower1 and flowerpetalsec are not recycled: MainActivity, started just before,
        // still draws them.


        recycleBitmap(shape3);
        recycleBitmap(sparkle);
        recycleBitmap(sparkle2);
        recycleBitmap(dolpin_mask);
        recycleBitmap(wide_heart);
        recycleBitmap(defaultimage);
        recycleBitmap(tileBitmap);
        recycleBitmap(zebraBitmap);
        recycleBitmap(yellowBitmap);
        recycleBitmap(aview);
        recycleBitmap(upperBitmap);
        recycleBitmap(trailBitmap);
        recycleBitmap(vignetteBitmap);

    }

    /**
     * When Android says a rationale should be shown for either permission, a custom dialog
     * explains first, and its continue button makes the request. Otherwise, for example on a first
     * request, both permissions are requested at once. Both paths use request code 0.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale
                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.lv_permissions_dialog);
            TextView notnow = dialog.findViewById(R.id.notnow);
            TextView dialogtext = dialog.findViewById(R.id.dialogtext);
            if (permissionval == 0)
                dialogtext.setText(getResources().getString(R.string.tosave));
            else
                dialogtext.setText(getResources().getString(R.string.toget));

            TextView continue1 = dialog.findViewById(R.id.continue1);
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast appears only in the toget case, when declining would leave no
                    // images to show.
                    if (permissionval == 1) {
                        Toast.makeText(getApplicationContext(),
                                "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();

                }
            });
            continue1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(LoveAnims2.this
                            , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , 0);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(LoveAnims2.this
                    , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 0);
        }
    }

    /**
     * On request permissions result.
     *
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the superclass; a grant or denial does not change this screen's state.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
