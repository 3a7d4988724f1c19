/*
 * Renders a looping birthday animation into a reusable square bitmap. Each frame draws the blur
 * background, text that fades in, a pip image swinging back and forth about its top edge, 100
 * tinted bokeh particles and an optional front overlay. getBitmap both draws and advances this
 * state, so each call is one frame. In preview onDraw calls it until paused. After setsavetrue it
 * produces 180 frames for a ScreenRecorder2 and reports progress and the finished file through the
 * Context, which must implement Interfaceclass.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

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
import com.garnenix.birthdayvideomaker.musicanim.Views.Snow_Falling;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView4 extends View {
    public int FIXED_VAL = 2000;
    public Bitmap blurbitmap;
    /**
     * Text alpha, raised by 4 per frame and held at 255.
     */
    public int alpha = 0;
    public Bitmap bday_tex;
    public Bitmap bubble;
    public ArrayList<BokeshFalling2> fallingBitmaps = new ArrayList<>();
    public ArrayList<Snow_Falling> flowerList = new ArrayList<>();
    public File file;
    public Bitmap frontbitmap;
    public ArrayList<Bitmap> falls;
    private int index;
    public Bitmap mask;
    public Bitmap maskpipimage;
    /**
     * Frame counter for recording, kept as a float and compared with 180.
     */
    public float recordedFrames;
    public Bitmap finalimage;
    public String music_path;
    public boolean pause = false;
    /**
     * Swing angle in degrees; it starts at 10 and moves by rotationStep each frame.
     */
    public float rotation;
    public float rotationStep = 1.0f;
    public Bitmap shapeframe;
    public Bitmap maskfinalbitmap;
    public ScreenRecorder2 screen_recorder;
    public boolean videosave;
    public Bitmap result;
    public Context context;
    public int deviceWidth;

    /**
     * The pip argument is scaled to the shape width and to shape height/1.8. maskfinalbitmap,
     * mask, shapeframe and result must all be set before maskpip runs. When pipImage is given it
     * is used as it is and maskpip is skipped.
     */
    public PipView4(Context context, int deviceWidth, Bitmap pip, Bitmap blurbitmap, Bitmap shape, Bitmap frame, Bitmap bubble, Bitmap pipImage, ArrayList<Bitmap> bokehBitmaps, boolean revealMode) {
        super(context);
        this.bday_tex = null;
        this.file = null;
        this.rotation = 10.0f;
        this.context = context;
        this.blurbitmap = blurbitmap;
        this.mask = shape;
        this.shapeframe = frame;
        this.deviceWidth = deviceWidth;
        this.maskfinalbitmap = Bitmap.createScaledBitmap(pip, shape.getWidth(), (int) (((float) shape.getHeight()) / 1.8f), true);
        this.falls = bokehBitmaps;
        this.bubble = bubble;
        this.finalimage = Bitmap.createBitmap(deviceWidth, deviceWidth, Bitmap.Config.ARGB_8888);
        this.result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        this.bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_happy_birthday_text);
        this.bday_tex = Bitmap.createScaledBitmap(this.bday_tex, deviceWidth / 2, deviceWidth / 4, true);
        if (pipImage != null) {
            this.maskpipimage = pipImage;
        } else {
            this.maskpipimage = maskpip();
        }
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());
        initBitmaps();
    }

    private void initBitmaps() {
        this.fallingBitmaps.clear();
        Random rand = new Random();
        int hueVal = 100;
        for (int c = 0; c < 100; c++) {
            ColorMatrix temp = new ColorMatrix();
            this.fallingBitmaps.add(new BokeshFalling2(this.falls.get(rand.nextInt(5) + 3), this.deviceWidth, GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(temp, hueVal, temp))));
            hueVal += 100;
        }
    }

    /**
     * Places the scaled pip 1/2.5 of the way down result and keeps it only where mask is opaque,
     * via DST_IN. It then clears the xfermode and draws the frame on top with normal blending.
     */
    private Bitmap maskpip() {
        Canvas tempCanvas = new Canvas(this.result);
        Paint paint = new Paint(1);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        tempCanvas.drawBitmap(this.maskfinalbitmap, 0.0f, ((float) tempCanvas.getHeight()) / 2.5f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(this.mask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        tempCanvas.drawBitmap(this.shapeframe, 0.0f, 0.0f, paint);
        return this.result;
    }

    public Bitmap getBitmap() {
        Paint paint;
        Canvas c = new Canvas(this.finalimage);
        c.drawBitmap(this.blurbitmap, 0.0f, 0.0f, null);
        c.save();
        paint = new Paint();
        paint.setAlpha(this.alpha);
        Bitmap bitmap = this.bday_tex;
        int i = this.deviceWidth;
        c.drawBitmap(bitmap, (float) (i / 2), (float) (i - bitmap.getHeight()), paint);
        // Alpha runs 0, 4, 8 ... and is clamped once 4n passes 255, at the 64th frame.
        this.alpha += 4;
        if (this.alpha > 255) {
            this.alpha = 255;
        }
        // The limit is canvas width/48, e.g. 22 for 1080. Starting at 10, the angle climbs by 1 to
        // 23, then swings between the limits in 0.6-degree steps.
        this.rotation += this.rotationStep;
        Log.d("bvalue: " + this.rotation, "(canvas.getWidth() / 48): " + (c.getWidth() / 48));
        Matrix matrix = new Matrix();
        // Moves the pip's top centre to the origin, raised by width/48, and rotates about that
        // point. It then shifts the image sideways by divideWidthDifference, so the image pivots
        // about its top edge.
        matrix.postTranslate((float) (-(this.maskpipimage.getWidth() / 2)), (float) (-(c.getWidth() / 48)));
        matrix.postRotate(this.rotation);
        matrix.postTranslate((float) GraphicsHelper.divideWidthDifference(this.maskpipimage, c.getWidth(), 2), (float) (-(c.getWidth() / 48)));
        c.drawBitmap(this.maskpipimage, matrix, null);
        c.restore();
        // Past the upper limit the swing turns back at 0.6 degrees per frame.
        if (this.rotation > ((float) (c.getWidth() / 48))) {
            this.rotationStep = -0.6f;
        }
        // At or below the lower limit it turns forward again.
        if (this.rotation <= ((float) (-(c.getWidth() / 48)))) {
            this.rotationStep = 0.6f;
        }
        // Each particle is drawn and then advanced once per frame as index walks the whole list.
        this.index = 0;
        while (true) {
            if (this.index >= this.fallingBitmaps.size()) {
                break;
            }
            BokeshFalling2 fallObject2 = this.fallingBitmaps.get(this.index);
            fallObject2.drawLeaf(c);
            fallObject2.handleFalling(0);
            this.index++;
        }
        // The front overlay set by setsavetrue lies above everything else.
        if (this.frontbitmap != null) {
            c.drawBitmap(this.frontbitmap, 0.0f, 0.0f, null);
        }
        return this.finalimage;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Snow_Falling is added per drawn frame until the list holds 101 entries.
        if (this.flowerList.size() < 101) {
            this.flowerList.add(new Snow_Falling(this.bubble, canvas.getHeight(), canvas.getWidth(), "tomas"));
        }
        if (this.videosave) {
            // Frames below 180 are shown, reported as a percentage (e.g. 90 gives 50) and
            // recorded, and the next frame is scheduled.
            if (this.recordedFrames < 180.0f) {
                Bitmap backmask = getBitmap();
                canvas.drawBitmap(backmask, 0.0f, 0.0f, null);
                ((Interfaceclass) this.context).onframecapture((int) ((this.recordedFrames / 180.0f) * 100.0f));
                this.screen_recorder.recordBitmap(backmask);
                invalidate();
                this.recordedFrames += 1.0f;
                return;
            }
            // At 180 the last frame is drawn and no further frame is scheduled. When finishRecording
            // returns true recording goes off, the counter resets and the file goes to the Context.
            if (this.recordedFrames == 180.0f) {
                canvas.drawBitmap(getBitmap(), 0.0f, 0.0f, null);
                if (this.screen_recorder.finishRecording()) {
                    this.videosave = false;
                    this.recordedFrames = 0.0f;
                    ((Interfaceclass) this.context).onframecapture(this.file);
                    return;
                }
                return;
            }
            return;
        }
        // Preview has no frame limit; the swing and the fade simply continue.
        canvas.drawBitmap(getBitmap(), 0.0f, 0.0f, null);
        if (!this.pause) {
            invalidate();
        }
    }

    public void pauseVideo(boolean isVideoSave) {
        this.pause = isVideoSave;
        invalidate();
    }

    /**
     * No cached image depends on blurbitmap here, since getBitmap reads it every frame.
     */
    public void setblurbitmap(Bitmap blurbitmap2) {
        this.blurbitmap = blurbitmap2;
        invalidate();
    }

    /**
     * Switches to recording from frame 0, unpauses and rebuilds the particles, but leaves rotation
     * and text alpha where they are. music_path keeps its old value if no music data exists. The
     * recorder runs at 15 fps with FIXED_VAL, and mixure gets the path and 12.
     */
    public void setsavetrue(Bitmap frontbitmap, boolean isVideoSaved) {
        this.frontbitmap = frontbitmap;
        this.videosave = isVideoSaved;
        this.recordedFrames = 0.0f;
        this.pause = false;
        initBitmaps();
        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        this.screen_recorder = new ScreenRecorder2(this.context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, this.FIXED_VAL);
        this.screen_recorder.mixure(this.music_path, 12);
        invalidate();
    }
}
