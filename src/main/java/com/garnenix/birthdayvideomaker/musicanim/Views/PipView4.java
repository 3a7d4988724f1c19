/*
 * Builds an animated square frame from a blurred background, a swinging picture-in-picture image,
 * a rotating circular badge, a text overlay and falling bokeh particles, and shows it on this
 * view. onDraw calls getBitmap on every pass and calls invalidate again to keep the animation
 * running. Once saving is switched on through setsavetrue, each of 250 frames is also passed to a
 * ScreenRecorder2, and progress goes to the context as an Interfaceclass. On frame 250 the
 * recording is finished and the output file is reported. Each getBitmap call advances the shared
 * animation state (alpha, rotationAngle, rotationStep, textAngle) by one step.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.RingGraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView4 extends View {
    public boolean videosave;
    /**
     * Counts the frames handed to the recorder during a save, from 0 up to 250.
     */
    public float recordedFrames;
    public Context context;
    public Bitmap finalimage;
    public ArrayList<Bitmap> falls;
    public Bitmap maskfinalbitmap;
    public Bitmap result;
    public Bitmap shapeframe;
    public Bitmap mask;
    public Bitmap blurbitmap;
    public int deviceWidth;
    public int FIXED_VAL = 2000;
    public ScreenRecorder2 screen_recorder;
    public Bitmap bubble;
    public File file;
    public float rotationStep = 1;
    public int alpha = 0;
    /**
     * Starts at 10 and changes by rotationStep on every frame; the step changes sign at plus or
     * minus canvas width / 48.
     */
    public float rotationAngle = 10;
    public ArrayList<BokeshFalling2> bokehFalls = new ArrayList<>();
    public ArrayList<Snow_Falling> flowerList = new ArrayList<>();
    public boolean pause = false;
    public String music_path;
    public Bitmap frontbitmap;
    private int fallIndex;
    private Bitmap bitmaptop;
    private int textAngle;
    public Bitmap bday_tex;
    public Bitmap maskpipimage;

    public PipView4(Context context, int height, Bitmap pic, Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap bubble, Bitmap maskpip, ArrayList<Bitmap> falls,boolean isFrontFaceCamera) {
        super(context);
        this.context = context;
        this.blurbitmap = blurbitmap;
        this.mask = mask;
        this.shapeframe = shapeframe;
        // The height argument serves as the side length of the square output and sets the badge
        // size.
        this.deviceWidth = height;

        // The picture is scaled to the mask's width and to the mask's height divided by 1.8, so a
        // mask 900 pixels tall gives a picture 500 pixels tall.
        maskfinalbitmap = Bitmap.createScaledBitmap(pic, mask.getWidth(),
                (int) ((float) mask.getHeight() / 1.8f), true);
        this.falls = falls;
        this.bubble = bubble;

        // One square buffer is reused for every frame, so getBitmap returns the same Bitmap object
        // each time.
        finalimage = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);

        result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_circle_1a);
        bday_tex = Bitmap.createScaledBitmap(bday_tex, deviceWidth / 3, deviceWidth / 3, true);

        // A supplied image is used as it is; otherwise one is composited once from the picture,
        // the mask and the frame.
        if(maskpip!=null){
            this.maskpipimage  = maskpip;
        }else {
            this.maskpipimage = maskpip();
        }
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        initBitmaps();
    }

    /**
     * Rebuilds 100 particles, each using a random one of the first five bitmaps in falls, so falls
     * needs at least five entries or get throws. Called again before recording so that a save
     * starts from fresh particles.
     */
    private void initBitmaps() {
        bokehFalls.clear();
        Random r = new Random();
        for (int i = 0; i < 100; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            bokehFalls.add(new BokeshFalling2(falls.get(r.nextInt(5)), deviceWidth, null));
        }
    }

    /**
     * Draws into the shared result buffer and returns that buffer. The picture is drawn at y =
     * height / 2.5, so a result 1000 pixels tall places it at 400.
     */
    private Bitmap maskpip() {
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(maskfinalbitmap, 0, canvas.getHeight() / 2.5f, paint);
        // DST_IN keeps the picture's pixels only where the mask is opaque, scaled by the mask's
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        // The transfer mode is cleared so the frame is drawn over the masked picture normally
        // instead of masking it.
        paint.setXfermode(null);
        canvas.drawBitmap(shapeframe, 0, 0, paint);
        return result;
    }

    public Bitmap getBitmap() {
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        canvas.save();

        Paint paint1 = new Paint();
        paint1.setAlpha(alpha);
        Bitmap bday_tex = this.bday_tex;
        int x = deviceWidth;
        alpha = alpha + 4;
        if (alpha > 255) alpha = 255;

        rotationAngle += rotationStep;
        Log.d("bvalue: " + rotationAngle, "(canvas.getWidth() / 48): " + (canvas.getWidth() / 48));

        Matrix matrix = new Matrix();
        // Shifting by half the image width and by width/48 makes the image point (w/2, width/48)
        // the pivot of the rotation. Both divisions are integer, so a 1080-pixel canvas gives 22.
        matrix.postTranslate(-maskpipimage.getWidth() / 2, -canvas.getWidth() / 48);
        matrix.postRotate(rotationAngle);
        matrix.postTranslate(RingGraphicsHelper.divideWidthDifference(this.maskpipimage, canvas.getWidth(), 2), -canvas.getWidth() / 48);
        canvas.drawBitmap(maskpipimage, matrix, null);


        Matrix matrix1 = new Matrix();
        // The badge turns about its own centre, with textAngle growing by 3 degrees per frame. It
        // is placed at x / 1.5 on both axes, so 720 for x = 1080.
        matrix1.setRotate(textAngle, bday_tex.getWidth() / 2, bday_tex.getHeight() / 2);
        matrix1.postTranslate((float) x / 1.5f, (float) x / 1.5f);
        canvas.drawBitmap(bday_tex, matrix1, null);
        textAngle = textAngle + 2 + 1;
        bitmaptop = BitmapFactory.decodeResource(getResources(), R.drawable.bd_happy_birthday_texttop);
        // The text is drawn with its top-left corner at the centre plus half its own size.
        canvas.drawBitmap(this.bitmaptop, ((float) x / 2.0f) + (float) (this.bitmaptop.getWidth() / 2),
                ((float) x / 2.0f) + (float) (this.bitmaptop.getHeight() / 2), null);
        canvas.restore();

        // Past the upper bound the swing turns back; at the lower bound it turns forward again.
        if(rotationAngle > canvas.getWidth() / 48 ){
            // With a 1080-pixel canvas the bound is 22. The angle rises from 10 by 1 per frame
            // until it passes 22, then swings at 0.6 per frame between -22 and 22.
            rotationStep = -0.6f;
        }else if(rotationAngle <= -canvas.getWidth() / 48){
            rotationStep = 0.6f;
        }
        // Each particle is drawn at its current position first and then advanced for the next
        // frame.
        for (fallIndex = 0; fallIndex < bokehFalls.size(); fallIndex++) {
            bokehFalls.get(fallIndex).drawLeaf(canvas);
            bokehFalls.get(fallIndex).handleFalling(0);
        }

        // The front overlay is drawn last, so it covers everything else in the frame.
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return finalimage;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The list grows by one entry per draw and stops at 101 entries.
        if (flowerList.size() < 101) {
            flowerList.add(new Snow_Falling(bubble, canvas.getHeight(), canvas.getWidth(), "jordan"));
        }

        if (videosave) {
            // Frames 0 to 249 are recorded, and each one schedules the next draw.
            if (recordedFrames < 250) {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Progress is recordedFrames / 250 as a percent, so frame 125 reports 50.
                ((Interfaceclass) context).onframecapture((int) ((recordedFrames / 250) * 100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();

                recordedFrames = recordedFrames + 1;

            } else if (recordedFrames == 250) {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    videosave = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {

            // The preview keeps redrawing itself until it is paused.
            Bitmap bitmap = getBitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            if (!pause) {
                invalidate();
            }
        }


    }

    /**
     * Calls invalidate once so the current state is drawn; unpausing restarts the redraw loop in
     * onDraw.
     */
    public void pauseVideo(boolean pause) {
        this.pause = pause;

        invalidate();

    }

    public void setblurbitmap(Bitmap blurbitmap) {
        this.blurbitmap = blurbitmap;

        invalidate();

    }

    /**
     * Resets the frame count, the pause flag and the particles. It takes the music path from the
     * application's music data when that data exists and otherwise keeps the earlier music_path.
     */
    public void setsavetrue(Bitmap frontbitmap, boolean isSave) {

        this.frontbitmap = frontbitmap;
        this.videosave = isSave;
        recordedFrames = 0;
        pause = false;
        initBitmaps();
        if(MyApplication.getInstance().getMusicData()!=null){
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // A new recorder writing to the same output file is created on each call, at 18.0f, with
        // the music mixed in.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 18.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);

        invalidate();
    }

}
