/*
 * Renders a looping reveal animation on a square canvas. A blurred background with a shape on top
 * is cleared strip by strip while a rotated hand image moves across it, birthday text shows inside
 * the same strip, and 100 tinted bokeh particles fall over everything. onDraw advances the shared
 * strip width and hand offset each frame, then getFinalimage layers maskpip, maskBirthdaypip, the
 * hand, the particles and an optional front overlay into result1. In preview the sweep restarts
 * after 120 frames and repeats until paused. After setsavetrue it runs 180 frames into a
 * ScreenRecorder2, reporting progress and the finished file to the Context, which must implement
 * Interfaceclass.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

public class PipView3 extends View {
    /**
     * Passed to ScreenRecorder2 together with the 15 fps rate when recording starts.
     */
    public int FIXED_VAL = 2000;
    public Bitmap balloon;
    public Bitmap bday_tex;
    public Bitmap blurbitmap;
    public ArrayList<BokeshFalling2> bitmaps_fall = new ArrayList<>();
    public Bitmap blurAndFogImage;
    public Context context;
    public int deviceWidth;
    /**
     * Horizontal offset of the hand image, applied before the 15-degree rotation; it starts at
     * minus half the image width, so the hand begins half outside the left edge.
     */
    public int handX;
    /**
     * Width of the cleared strip; it starts at deviceWidth/48 and grows by canvas width/48 per
     * frame, e.g. 22, 44, 66 ... on a 1080-wide canvas.
     */
    public int eraseWidth;
    public ArrayList<Bitmap> falls;
    public File file;
    public Bitmap frontbitmap;
    /**
     * Frame counter: 0..119 in preview, 0..180 while recording.
     */
    public int frameCount;
    public Bitmap mask;
    public Bitmap maskfinalbitmap;
    public int hueOffset;
    public String music_path;
    public boolean pause = false;
    public ArrayList<Bitmap> rainbitmaps;
    /**
     * Scratch square shared by maskpip and maskBirthdaypip; it is never cleared, so each frame
     * draws over the previous contents.
     */
    public Bitmap result;
    public Bitmap result1;
    public ScreenRecorder2 screen_recorder;
    public Bitmap shapeframe;
    public boolean videosave;

    /**
     * The mask argument is scaled to the size of shape and kept as maskfinalbitmap, while shape
     * itself becomes this.mask. blurbitmap, mask and deviceWidth must be assigned before getimage
     * runs, and falls before initBitmaps.
     */
    public PipView3(Context context, int width, Bitmap mask, Bitmap blurbitmap, Bitmap shape, Bitmap pip, ArrayList<Bitmap> bitmaps, Bitmap balloon, boolean revealMode, ArrayList<Bitmap> bokehBitmaps) {
        super(context);
        this.bday_tex = null;
        this.file = null;
        this.rainbitmaps = new ArrayList();
        this.context = context;
        this.blurbitmap = blurbitmap;
        this.mask = shape;
        this.deviceWidth = width;
        this.eraseWidth = width / 48;
        this.handX = (-pip.getWidth()) / 2;
        this.shapeframe = pip;
        this.maskfinalbitmap = Bitmap.createScaledBitmap(mask, shape.getWidth(), shape.getHeight(), true);
        this.balloon = balloon;
        this.rainbitmaps = bitmaps;
        this.blurAndFogImage = getimage();
        this.result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        this.result1 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        this.bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_hb);
        // The text is scaled to three quarters of the width by one ninth of it, e.g. 810 x 120 for
        // width 1080.
        this.bday_tex = Bitmap.createScaledBitmap(this.bday_tex, (width * 3) / 4, width / 9, true);
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.falls = bokehBitmaps;
        initBitmaps();
    }

    /**
     * Draw order sets the layering. maskpip's output is drawn before maskBirthdaypip runs because
     * both return the same result bitmap, and the second call draws the text onto it before it is
     * drawn again.
     */
    private Bitmap getFinalimage() {
        Canvas tempCanvas = new Canvas(this.result1);
        tempCanvas.drawBitmap(this.maskfinalbitmap, 0.0f, 0.0f, null);
        tempCanvas.drawBitmap(maskpip(), 0.0f, 0.0f, null);
        tempCanvas.drawBitmap(maskBirthdaypip(), 0.0f, 0.0f, null);
        tempCanvas.save();
        tempCanvas.rotate(15.0f);
        tempCanvas.drawBitmap(this.shapeframe, (float) this.handX, 0.0f, null);
        tempCanvas.restore();
        for (int i = 0; i < this.bitmaps_fall.size(); i++) {
            BokeshFalling2 fallObject = this.bitmaps_fall.get(i);
            fallObject.drawLeaf(tempCanvas);
            // Each particle is drawn at its current position and then advanced, so it moves once
            // per composited frame.
            fallObject.handleFalling(0);
        }
        if (this.frontbitmap != null) {
            tempCanvas.drawBitmap(this.frontbitmap, 0.0f, 0.0f, null);
        }
        return this.result1;
    }

    private void initBitmaps() {
        this.bitmaps_fall.clear();
        Random rand = new Random();
        int hueVal = 100;
        for (int counter = 0; counter < 100; counter++) {
            ColorMatrix temp = new ColorMatrix();
            // nextInt(5) + 3 picks an index from 3 to 7, so falls needs at least eight entries;
            // hueVal runs 100, 200 ... 10000 across the 100 particles.
            this.bitmaps_fall.add(new BokeshFalling2(this.falls.get(rand.nextInt(5) + 3), this.deviceWidth, GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(temp, hueVal, temp))));
            hueVal += 100;
        }
    }

    private Bitmap maskBirthdaypip() {
        Canvas tempCanvas = new Canvas(this.result);
        Paint paint = new Paint(1);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The text bitmap is only eraseWidth wide, so the text is clipped to the strip cleared so
        // far.
        Bitmap textStrip = getNamedBitmap(this.eraseWidth, tempCanvas.getHeight() / 2);

        System.out.println("csvjcsd          " + this.eraseWidth + "-------" + (tempCanvas.getHeight() / 2));
        tempCanvas.save();
        tempCanvas.rotate(15.0f);
        // Drawn with a plain Paint, so the text blends normally rather than through paint's DST_IN
        // mode; it sits one seventh of the width down, in the same rotated frame as maskpip's
        // strip.
        tempCanvas.drawBitmap(textStrip, 0.0f, ((float) tempCanvas.getWidth()) / 7.0f, new Paint());
        tempCanvas.restore();
        return this.result;
    }

    private Bitmap getNamedBitmap(int width, int height) {
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(textBitmap);
        Paint p = new Paint();
        // The text starts at deviceWidth/6.5 and is bottom-aligned, e.g. x≈166 and y=540-120=420
        // for width 1080, so none of it shows until eraseWidth passes about 166.
        c.drawBitmap(this.bday_tex, ((float) this.deviceWidth) / 6.5f, (float) (height - this.bday_tex.getHeight()), p);
        return textBitmap;
    }

    private Bitmap maskpip() {
        Canvas tempCanvas = new Canvas(this.result);
        Paint paint = new Paint(1);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The background is redrawn over the whole square first, then the transparent strip is
        // applied to it.
        tempCanvas.drawBitmap(this.blurAndFogImage, 0.0f, 0.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        System.out.println("bcdsbchjsdb      2222222222     " + this.eraseWidth + "----------" + this.handX);

        Bitmap clearStrip = Bitmap.createBitmap(this.eraseWidth, tempCanvas.getHeight() / 2, Bitmap.Config.ARGB_8888);
        System.out.println("csvjcsd          " + this.eraseWidth + "-------" + (tempCanvas.getHeight() / 2));
        tempCanvas.save();
        tempCanvas.rotate(15.0f);
        Paint p = new Paint();
        // A fully transparent bitmap drawn with DST_IN scales the destination by zero alpha. That
        // clears a rotated rectangle eraseWidth wide and half the height tall, one seventh down,
        // and widening it each frame uncovers the layers below.
        tempCanvas.drawBitmap(clearStrip, 0.0f, ((float) tempCanvas.getWidth()) / 7.0f, paint);
        tempCanvas.restore();
        return this.result;
    }

    /**
     * Draws the blur bitmap with the shape on top into a new deviceWidth square; setblurbitmap
     * calls it again so the background follows a new blur.
     */
    private Bitmap getimage() {
        Bitmap result = Bitmap.createBitmap(this.deviceWidth, this.deviceWidth, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result);
        tempCanvas.drawBitmap(this.blurbitmap, 0.0f, 0.0f, null);
        tempCanvas.drawBitmap(this.mask, 0.0f, 0.0f, null);
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.videosave) {
            if (this.frameCount < 180) {
                // Strip and hand advance only until the hand is within a fifth of its width of the
                // right edge; after that the frames repeat the final state.
                if (this.handX < canvas.getWidth() - (this.shapeframe.getWidth() / 5)) {
                    this.eraseWidth += canvas.getWidth() / 48;
                    this.handX += canvas.getWidth() / 48;

                    System.out.println("bcdsbchjsdb           " + this.eraseWidth + "----------" + this.handX);
                }
                // Progress is frameCount/180 as a percentage, e.g. frame 90 reports 50; the same
                // composited bitmap is shown, reported and recorded.
                Bitmap maskfinal = getFinalimage();
                canvas.drawBitmap(maskfinal, 0.0f, 0.0f, null);
                ((Interfaceclass) this.context).onframecapture((int) ((this.frameCount / 180.0f) * 100.0f));

                this.screen_recorder.recordBitmap(maskfinal);
                // This invalidate does not check pause, so recording keeps going until frame 180.
                invalidate();
                this.frameCount++;
            } else if (this.frameCount == 180) {
                canvas.drawBitmap(getFinalimage(), 0.0f, 0.0f, null);
                if (this.screen_recorder.finishRecording()) {
                    this.videosave = false;
                    this.frameCount = 0;
                    ((Interfaceclass) this.context).onframecapture(this.file);
                    return;
                }
                return;
            }
            return;
        }
        // Preview path: the sweep advances for 120 frames, then strip width, hand offset and
        // counter return to their starting values so the reveal loops.
        if (this.frameCount < 120) {
            if (this.handX < canvas.getWidth() - (this.shapeframe.getWidth() / 5)) {
                this.eraseWidth += canvas.getWidth() / 48;
                this.handX += canvas.getWidth() / 48;
            }
            this.frameCount++;
        } else {
            this.eraseWidth = this.deviceWidth / 48;
            this.handX = (-this.shapeframe.getWidth()) / 2;
            this.frameCount = 0;
        }
        Bitmap backmask = getFinalimage();
        canvas.drawBitmap(backmask, 0.0f, 0.0f, null);
        // pause only holds back the next invalidate; the current frame is still drawn.
        if (!this.pause) {
            invalidate();
        }
    }

    public void pauseVideo(boolean isVideoSave) {
        this.pause = isVideoSave;
        invalidate();
    }

    public void setblurbitmap(Bitmap blurbitmap2) {
        this.blurbitmap = blurbitmap2;
        this.blurAndFogImage = getimage();
        invalidate();
    }

    /**
     * Restarts the sweep from its starting state in recording mode, rebuilds the particles and
     * unpauses. music_path keeps its previous value when no music data exists. A new
     * ScreenRecorder2 writes to file at 15 fps with FIXED_VAL, and mixure receives the music path
     * and 12.
     */
    public void setsavetrue(Bitmap frontbitmap, boolean isVideoSaved) {
        this.frontbitmap = frontbitmap;
        this.videosave = isVideoSaved;
        this.eraseWidth = this.deviceWidth / 48;
        this.handX = (-this.shapeframe.getWidth()) / 2;
        this.frameCount = 0;
        initBitmaps();
        this.pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        this.screen_recorder = new ScreenRecorder2(this.context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, this.FIXED_VAL);
        this.screen_recorder.mixure(this.music_path, 12);
        invalidate();
    }
}
