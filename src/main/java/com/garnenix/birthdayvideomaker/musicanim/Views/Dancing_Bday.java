/*
 * Renders a square birthday animation, either as a live preview or as a 270-frame recording. In
 * it, 100 tinted bokeh particles fall over a background, a rectangle covers the lower half, and a
 * sequence of front images cycles there. getimg both draws a frame and advances the particles and
 * the image index, so each call produces the next frame. onDraw drives the loop through
 * invalidate, rebuilds the particles when recording begins, and feeds frames to the
 * ScreenRecorder2 that setsavetrue5 creates, so setsavetrue5 has to run first.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Dancing_Bday extends View {
    public Context context;
    public int size;
    public ArrayList<Bitmap> frontImages = new ArrayList<>();
    public ArrayList<Bitmap> backImages = new ArrayList<>();
    public Bitmap background;
    /**
     * Watermark set by setsavetrue5. While it is null, getimg skips it.
     */
    public Bitmap frontBitmap = null;
    public boolean recording = false;
    public ArrayList<Bitmap> bokehImages;
    public ArrayList<BokeshFalling2> bokehs = new ArrayList<>();
    public Random random = new Random();
    public Paint overlayPaint, filterPaint;
    public int imageIndex = 0;
    public boolean pause = false;
    /**
     * frameCount paces the front-image cycle and keeps growing across preview and recording.
     * recordedFrames counts only recorded frames and returns to 0 when a recording starts or
     * finishes.
     */
    public int frameCount, recordedFrames;
    public int FIXED_VAL = 2000;
    public ScreenRecorder2 screen_recorder;
    public boolean first;
    public String music_path;
    public File file;

    public Dancing_Bday(Context context, int size, Bitmap background, ArrayList<Bitmap> bitmapArray, ArrayList<Bitmap> bokehImages) {
        super(context);
        this.context = context;
        this.size = size;
        this.background = background;
        frontImages = bitmapArray;
        // backImages is the same list object as frontImages, not a copy, so initBoquefall's
        // reassignment still points at the caller's list.
        backImages = frontImages;
        overlayPaint = new Paint();
        filterPaint = new Paint();

        ColorMatrix matrix = new ColorMatrix();
        Constants.adjustHue(matrix, 300f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);


        overlayPaint.setColor(Color.parseColor("#5E0F0F10"));
        filterPaint.setColorFilter(filter);
        this.bokehImages = bokehImages;
        initBoquefall(100, bokehImages);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
    }

    /**
     * Replaces all particles with 100 new ones. Particle k gets hue offset start + 100 × k (100,
     * 200, ... 10000 for start 100) and a random image from indices 3 to 7, so the list needs at
     * least 8 bitmaps.
     */
    private void initBoquefall(int start, ArrayList<Bitmap> bimpmaps) {
        frontImages = backImages;
        bokehs.clear();
        for (int i = 0; i < 100; i++) {
            ColorMatrix matrix = new ColorMatrix();

            bokehs.add(new BokeshFalling2(bimpmaps.get(random.nextInt(5) + 3), size, GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(matrix, start, matrix))));
            start += 100;
        }
    }


    /**
     * Composes one frame: background, optional watermark, each particle drawn and then stepped by
     * handleFalling(0), the overlay rectangle, and the current front image at (size/10, size/1.9).
     * For size 1000, that image sits at (100, 526.3).
     */
    public Bitmap getimg() {

        Bitmap newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, null);
        }
        for (int i = 0; i < bokehs.size(); i++) {
            bokehs.get(i).drawLeaf(canvas);
            bokehs.get(i).handleFalling(0);
            if (recording) {
                if (!(bokehs.get(0).getY() > size)) {
                    bokehs.get(0).getY();
                }
            }
        }
        canvas.drawRect(0, size / 2, size, size, overlayPaint);
        canvas.drawBitmap(frontImages.get(imageIndex), size / 10, size / 1.9f, null);

        // The index advances on frameCount 0, 8, 16 and so on, so each image stays for 8 calls.
        // The exception is image 0 on the very first call, which is replaced after one call. With
        // 4 images, the order is 0, 1, 2, 3, 0.
        if (frameCount % 8 == 0) {
            imageIndex += 1;
        }
        frameCount += 1;
        // The wrap runs after the increment, so the next call never reads past the end of the
        // list.
        if (imageIndex > frontImages.size() - 1)
            imageIndex = 0;
        return newBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilds the bokehs once when recording starts, so the video doesn't begin mid-fall. The
        // progress formula is the same as recordedFrames/270 × 100.
        if (recording) {
            if (recordedFrames < 270) {
                if (!first) {
                    initBoquefall(100, bokehImages);
                    first = true;
                }
                Bitmap b = getimg();
                canvas.drawBitmap(b, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (((recordedFrames / 270.0f) * 100)));
                screen_recorder.recordBitmap(b);
                invalidate();
                recordedFrames++;
            } else if (recordedFrames == 270) {
                Bitmap b = getimg();
                canvas.drawBitmap(b, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    recording = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            System.out.println("bcdbsvd    3333333");
            // Preview path: it redraws continuously, advancing the particles and images on every
            // draw.
            Bitmap b = getimg();
            canvas.drawBitmap(b, 0, 0, null);
            invalidate();
        }
    }

    /**
     * Starts a run: it stores the watermark, sets recording, rewinds recordedFrames, and builds a
     * new ScreenRecorder2 on the shared output file with the current track, whether or not
     * recordingflag is true. frameCount is left alone, so the front-image cycle continues from the
     * preview.
     */
    public void setsavetrue5(Bitmap wataerma, boolean recordingflag) {
        recording = recordingflag;
        recordedFrames = 0;
        frontBitmap = wataerma;

        pause = false;
        // Without music data, music_path keeps its previous value, which is null until an earlier
        // call set it.
        if ((MyApplication.getInstance().getMusicData() != null))
            music_path = MyApplication.getInstance().getMusicData().track_data;


        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);

        screen_recorder.mixure(music_path, 18);


        invalidate();
    }

}
