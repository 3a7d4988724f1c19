/*
 * Animates a square birthday card frame made of a blurred background, a "happy birthday" text
 * image that fades in, a masked picture that swings about a pivot near its top, and a hundred
 * hue-tinted falling sprites. getBitmap paints all of these into one reused bitmap and advances
 * the animation state each time it is called. onDraw shows that bitmap in a loop while previewing.
 * After setsavetrue it instead renders 180 frames, passes each one to a ScreenRecorder2 and
 * reports progress, then finishes the recording and hands the output file to the hosting context.
 * The hosting context must implement Interfaceclass, because onDraw casts it while recording.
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
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView17 extends View {

    public float recordedFrames;
    public Context context;
    public Bitmap blurbitmap;

    public String music_path;

    public int deviceWidth;
    public boolean pause = false;

    public Bitmap mask;
    public Bitmap bday_tex;

    public Bitmap shapeframe;
    public Bitmap result;
    public Bitmap finalimage;

    public ArrayList<Bitmap> falls;

    public ArrayList<BokeshFalling2> bokehFallingList = new ArrayList<>();
    public ArrayList<Snow_Falling> flowerList = new ArrayList<>();

    private int index;
    public Bitmap maskfinalbitmap;
    public Bitmap maskpipimage;

    public ScreenRecorder2 screen_recorder;

    public boolean videosave;
    public float rotateSpeed = 1;

    public int alpha = 0;

    public float rotation = 10;
    public int FIXED_VAL = 2000;
    public File file;

    public Bitmap bubble;

    public Bitmap frontbitmap;

    /**
     * maskfinalbitmap is rescaled before maskpip can use it, and result is allocated at the
     * frame's size before maskpip runs, so these assignments must keep this order. A
     * caller-supplied maskpipimage skips the compositing step entirely.
     */
    public PipView17(Context context, int deviceWidth, Bitmap maskfinalbitmap, Bitmap blurbitmap, Bitmap mask,
                     Bitmap shapeframe, Bitmap balloon, Bitmap maskpipimage, ArrayList<Bitmap> fallingbitmaplist,
                     boolean is_from_share) {
        super(context);

        this.context = context;

        this.blurbitmap = blurbitmap;
        this.mask = mask;

        this.shapeframe = shapeframe;
        this.deviceWidth = deviceWidth;

        int width = mask.getWidth();
        // The picture keeps the mask's width but gets only 1/1.8 of its height; for example, a
        // 600x900 mask gives a 600x500 picture.
        int height = (int) (mask.getHeight() / 1.8f);
        maskfinalbitmap = Bitmap.createScaledBitmap(maskfinalbitmap, width, height, true);
        this.maskfinalbitmap = maskfinalbitmap;

        falls = fallingbitmaplist;

        this.bubble = balloon;

        finalimage = Bitmap.createBitmap(deviceWidth, deviceWidth, Bitmap.Config.ARGB_8888);
        result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);

        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_happy_birthday_text);
        // The text is sized to half the view width by a quarter of it; for example, a width of
        // 1080 gives 540x270.
        bday_tex = Bitmap.createScaledBitmap(bday_tex, deviceWidth / 2, deviceWidth / 4, true);

        if (maskpipimage != null) {
            this.maskpipimage = maskpipimage;
        } else {
            this.maskpipimage = maskpip();
        }

        // The output path is chosen once, and every recording this view makes writes to it.
        file = new File(Constants.birthday_creation, Constants.getVideoName());

        initBitmaps();

    }

    /**
     * Builds 100 sprites. Each takes a random entry from falls at index 3 to 7, so falls needs at
     * least 8 bitmaps. The hue offset goes 100, 200, 300 and so on, so neighbouring sprites are
     * tinted differently.
     */
    private void initBitmaps() {
        bokehFallingList.clear();
        Random random = new Random();
        int colorOffset = 100;
        for (int i1 = 0; i1 < 100; i1++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, colorOffset, colorMatrix));
            bokehFallingList.add(new BokeshFalling2(falls.get(random.nextInt(5) + 3), deviceWidth, paint));
            colorOffset += 100;
        }
    }

    /**
     * Draws the picture 1/2.5 of the frame height down, then uses DST_IN with the mask to keep
     * only the pixels where the mask is opaque. The xfermode is cleared before the frame is drawn,
     * so the frame itself is not cut by the mask. The returned bitmap is the shared result field.
     */
    private Bitmap maskpip() {

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(maskfinalbitmap, 0, (canvas.getHeight() / 2.5f), paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        // draw the frame on resulting bitmap
        canvas.drawBitmap(shapeframe, 0, 0, paint);

        return result;
    }

    /**
     * Everything is painted into the same finalimage on every call, so the returned bitmap is
     * overwritten by the next frame.
     */
    public Bitmap getBitmap() {
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(blurbitmap, 0, 0, null);

        canvas.save();
        Paint paint = new Paint();
        paint.setAlpha(alpha);

        //FOR BDAYTEXT IMAGE

        canvas.drawBitmap(bday_tex, deviceWidth / 2, deviceWidth - (int) (bday_tex.getHeight()), paint);

        // The text alpha climbs 4 per frame and is capped at 255. It goes 0, 4, … 252, then 255,
        // so the text is fully opaque after 64 frames.
        if (alpha + 4 > 255) {
            alpha = 255;
        } else {
            alpha += 4;
        }

        // swing the picture back and forth around its top centre
        rotation = rotation + rotateSpeed;
        Log.d("bvalue: " + rotation, "(canvas.getWidth() / 48): " + (canvas.getWidth() / 48));
        Matrix matrix = new Matrix();
        // These steps move the point at the picture's horizontal centre, canvas width/48 down, to
        // the origin, rotate about it, and then place the result using divideWidthDifference.
        matrix.postTranslate(-(maskpipimage.getWidth() / 2), -(canvas.getWidth() / 48));
        matrix.postRotate(rotation);
        matrix.postTranslate(GraphicsHelper.divideWidthDifference(maskpipimage, canvas.getWidth(), 2), -(canvas.getWidth() / 48));
        canvas.drawBitmap(maskpipimage, matrix, null);
        canvas.restore();


        // The swing is bounded to ±(width/48) degrees, computed with integer division. For a width
        // of 1080 the bound is 22: rotation starts at 10, rises 1 per frame until it exceeds 22,
        // then moves at -0.6 per frame.
        if (rotation > (canvas.getWidth() / 48)) {
            rotateSpeed = -0.6f;
        }

        // At the lower bound the swing turns round again at +0.6 per frame, so after the first
        // pass both directions move at the same speed.
        if (rotation <= -(canvas.getWidth() / 48)) {
            rotateSpeed = 0.6f;
        }

        // The loop counter is the index field rather than a local variable.
        for (index = 0; index < bokehFallingList.size(); index++) {
            bokehFallingList.get(index).drawLeaf(canvas);
            bokehFallingList.get(index).handleFalling(0);
        }


        // The optional front overlay is drawn last so it covers every other layer.
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return finalimage;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adds one Snow_Falling per draw until the list holds 101 entries; nothing in this class
        // draws them.
        if (flowerList.size() < 101) {
            flowerList.add(new Snow_Falling(bubble, canvas.getHeight(), canvas.getWidth(), "sam"));
        }

        if (videosave) {
            // Frames 0 to 179 are recorded. Progress is reported as a percentage, for example
            // recordedFrames 90 gives 50. Frame 180 only finalises the recording.
            if (recordedFrames < 180) {


                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((recordedFrames / 180) * 100));
                screen_recorder.recordBitmap(bitmap);

                invalidate();
                recordedFrames = recordedFrames + 1;
            } else if (recordedFrames == 180) {

                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // The counter is reset and the file is reported only when finishRecording returns
                // true.
                if (screen_recorder.finishRecording()) {
                    videosave = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }

            }
        } else {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            // The preview keeps itself redrawing through invalidate until pause is set.
            if (!pause) {
                invalidate();
            }
        }
    }

    /**
     * invalidate is needed here because a paused preview has stopped scheduling redraws, so
     * resuming would otherwise not restart the loop.
     */
    public void pauseVideo(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    public void setblurbitmap(Bitmap bitmap) {
        this.blurbitmap = bitmap;
        invalidate();
    }

    /**
     * Starts a recording. It restarts the frame counter, unpauses, rebuilds the sprites and
     * creates a new recorder for the fixed output file. music_path is only replaced when music
     * data exists, so otherwise it keeps whatever value it had before.
     */
    public void setsavetrue(Bitmap bitmap, boolean isSave) {
        frontbitmap = bitmap;
        videosave = isSave;
        recordedFrames = 0;
        pause = false;
        initBitmaps();
        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,
                MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);

        screen_recorder.mixure(music_path, 12);

        invalidate();

    }
}
