/*
 * Renders a square animated card one frame at a time and, once recording is switched on, sends
 * each frame to a ScreenRecorder2 to build a video. get_bitmap draws the background and an
 * optional overlay, then moves and draws 150 falling bokeh particles built by initBoquefall. It
 * then lays two rows of five tiles and swaps them column by column, from frames 1 and 3 to frames
 * 0 and 2, as animationStep rises, while a text bitmap fades in through alpha2. onDraw previews
 * continuously until setsavetrue13 creates the recorder. It then captures 270 frames, reports
 * progress and the finished file to the context, which must implement Interfaceclass.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.FontCache;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Flower extends View {
    public int animationStep = 0;
    public Bitmap overlay;
    public ArrayList<Bitmap> frames = new ArrayList<>();
    public ArrayList<BokeshFalling2> bokehs = new ArrayList<>();
    public Random random = new Random();
    public int frameWidth;
    public Paint paint;
    public Bitmap textBitmap;
    public boolean recording = false;
    public Context context;
    public ArrayList<Bitmap> bokehBitmaps;
    public boolean initialized;
    public int recordedFrames;
    public int size;
    public Bitmap background;
    public final File file;
    public ScreenRecorder2 screen_recorder;
    public String music_path;

    public Flower(Context context, int size, Bitmap background, ArrayList<Bitmap> frames, ArrayList<Bitmap> bokehBitmaps) {
        super(context);
        new Random();
        this.context = context;
        this.size = size;
        this.background = background;
        this.frames = frames;
        // Sets the column spacing for both tile rows: the five tiles sit at 0, 1, 2, 3 and 4 times
        // the width of frames.get(1), so a width of 200 gives x values 0 to 800. frames needs at
        // least four bitmaps.
        frameWidth = frames.get(1).getWidth();
        this.bokehBitmaps = bokehBitmaps;
        paint = new Paint();
        // The font, the text size (size/10, so 90 for size 900), the fill and the centring all go
        // on this paint, which get_bitmap later reuses to draw the text bitmap with a changing
        // alpha.
        Typeface typeface = FontCache.getTypeface("blkchcry.ttf", context);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 10);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // emboss mask filter (created but not applied to the paint)
        float[] direction = new float[]{1f, 5f, 1f};

        // ambient light level
        float light = 0.5f;

        // bigger specular brings stronger highlights
        float specular = 10;

        // blur radius applied before lighting
        float blur = 7.5f;

        MaskFilter emboss = new EmbossMaskFilter(direction, light, specular, blur);
        // Video output path, fixed at construction; the same File goes to the recorder and is
        // handed to the context when capture ends.
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        // Builds the particles and the text bitmap here so that get_bitmap can already run for the
        // preview before any recording starts.
        initBoquefall(0, bokehBitmaps);
    }

    /**
     * Each call composes one frame and also moves the particles and advances animationStep, so
     * every call is one animation step. The top tile row sits at size/2, and the bottom row sits
     * at size minus the height of frames.get(1).
     */
    public Bitmap get_bitmap() {
        Bitmap my_bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(my_bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        // Every branch below replaces this colour with R.color.chock before the text is drawn.
        paint.setColor(Color.parseColor("#5E0F0F10"));

        // Each particle is drawn where it is now and only then moved, so the picture shows the
        // position from before this update.
        for (int i = 0; i < bokehs.size(); i++) {
            bokehs.get(i).drawLeaf(canvas);
            bokehs.get(i).handleFalling(0);
            if (recording) {
                bokehs.get(0).getY();
            }
        }
        // Base top row of five index-1 tiles. Every step branch redraws this row, so it appears
        // alone only in the reset frame, where no bottom row is drawn.
        canvas.drawBitmap(frames.get(1), 0, size / 2, null);
        canvas.drawBitmap(frames.get(1), frameWidth, size / 2, null);
        canvas.drawBitmap(frames.get(1), frameWidth * 2, size / 2, null);
        canvas.drawBitmap(frames.get(1), frameWidth * 3, size / 2, null);
        canvas.drawBitmap(frames.get(1), frameWidth * 4, size / 2, null);


        // Steps 0–9: no column is swapped yet.
        if (animationStep < 10) {

            canvas.drawBitmap(frames.get(1), 0, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth * 2, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth * 3, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth * 4, size / 2, null);

            canvas.drawBitmap(frames.get(3), 0, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth * 2, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth * 3, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth * 4, size - frames.get(1).getHeight(), null);

            animationStep++;
            paint.setColor(getResources().getColor(R.color.chock));
            paint.setAlpha(alpha2 = Math.min(alpha2 + 5, 255));
            canvas.drawBitmap(textBitmap, (size / 2) - (textBitmap.getWidth() / 2), size / 1.4f, paint);
        } else if (animationStep < 20) {
            // each step of ten frames swaps one more tile, then the text fades in

            canvas.drawBitmap(frames.get(0), 0, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth * 2, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth * 3, size / 2, null);
            canvas.drawBitmap(frames.get(1), frameWidth * 4, size / 2, null);

            canvas.drawBitmap(frames.get(2), 0, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth * 2, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth * 3, size - frames.get(1).getHeight(), null);
            canvas.drawBitmap(frames.get(3), frameWidth * 4, size - frames.get(1).getHeight(), null);

            // animationStep only moves forward inside these branches, one step per frame, together
            // with the text alpha.
            animationStep++;
            paint.setColor(getResources().getColor(R.color.chock));
            // alpha2 starts at 0 and gains 5 per frame up to 255, so the text is drawn at alpha 5
            // on the first frame and 150 after 30 frames.
            paint.setAlpha(alpha2 = Math.min(alpha2 + 5, 255));
            // Text is centred horizontally, and its top edge sits at size/1.4. For size 700 and a
            // text bitmap 300 wide, it lands at (200, 500).
            canvas.drawBitmap(textBitmap, (size / 2) - (textBitmap.getWidth() / 2), size / 1.4f, paint);
        } else if (animationStep >= 20) {


            // Steps 20–29: columns 0 and 1 show frames 0 on top and 2 below.
            if (animationStep < 30) {
                canvas.drawBitmap(frames.get(0), 0, size / 2, null);
                canvas.drawBitmap(frames.get(0), frameWidth, size / 2, null);
                canvas.drawBitmap(frames.get(1), frameWidth * 2, size / 2, null);
                canvas.drawBitmap(frames.get(1), frameWidth * 3, size / 2, null);
                canvas.drawBitmap(frames.get(1), frameWidth * 4, size / 2, null);

                canvas.drawBitmap(frames.get(2), 0, size - frames.get(1).getHeight(), null);
                canvas.drawBitmap(frames.get(2), frameWidth, size - frames.get(1).getHeight(), null);
                canvas.drawBitmap(frames.get(3), frameWidth * 2, size - frames.get(1).getHeight(), null);
                canvas.drawBitmap(frames.get(3), frameWidth * 3, size - frames.get(1).getHeight(), null);
                canvas.drawBitmap(frames.get(3), frameWidth * 4, size - frames.get(1).getHeight(), null);

                animationStep++;
                paint.setColor(getResources().getColor(R.color.chock));
                paint.setAlpha(alpha2 = Math.min(alpha2 + 5, 255));
                canvas.drawBitmap(textBitmap, (size / 2) - (textBitmap.getWidth() / 2), size / 1.4f, paint);
            } else if (animationStep >= 30) {
                // Steps 30–39: three columns are swapped.
                if (animationStep < 40) {
                    canvas.drawBitmap(frames.get(0), 0, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth * 2, size / 2, null);
                    canvas.drawBitmap(frames.get(1), frameWidth * 3, size / 2, null);
                    canvas.drawBitmap(frames.get(1), frameWidth * 4, size / 2, null);

                    canvas.drawBitmap(frames.get(2), 0, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth * 2, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(3), frameWidth * 3, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(3), frameWidth * 4, size - frames.get(1).getHeight(), null);

                    animationStep++;
                    paint.setColor(getResources().getColor(R.color.chock));
                    // Caps alpha2 at 255 before applying it, as the other branches do.
                    alpha2 += 5;
                    if (alpha2 > 255) {
                        alpha2 = 255;
                    }
                    paint.setAlpha(alpha2);
                    canvas.drawBitmap(textBitmap, (size / 2) - (textBitmap.getWidth() / 2), size / 1.4f, paint);
                } else if (animationStep < 50) {

                    // Steps 40–49: four columns are swapped.
                    canvas.drawBitmap(frames.get(0), 0, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth * 2, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth * 3, size / 2, null);
                    canvas.drawBitmap(frames.get(1), frameWidth * 4, size / 2, null);

                    canvas.drawBitmap(frames.get(2), 0, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth * 2, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth * 3, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(3), frameWidth * 4, size - frames.get(1).getHeight(), null);

                    animationStep++;

                    paint.setColor(getResources().getColor(R.color.chock));
                    paint.setAlpha(alpha2 = Math.min(alpha2 + 5, 255));
                    canvas.drawBitmap(textBitmap, (size / 2) - (textBitmap.getWidth() / 2), size / 1.4f, paint);
                } else if (animationStep < 60) {


                    // Steps 50–59: all five columns are swapped.
                    canvas.drawBitmap(frames.get(0), 0, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth * 2, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth * 3, size / 2, null);
                    canvas.drawBitmap(frames.get(0), frameWidth * 4, size / 2, null);

                    canvas.drawBitmap(frames.get(2), 0, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth * 2, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth * 3, size - frames.get(1).getHeight(), null);
                    canvas.drawBitmap(frames.get(2), frameWidth * 4, size - frames.get(1).getHeight(), null);

                    animationStep++;


                    paint.setColor(getResources().getColor(R.color.chock));
                    paint.setAlpha(alpha2 = Math.min(alpha2 + 5, 255));
                    canvas.drawBitmap(textBitmap, (size / 2) - (textBitmap.getWidth() / 2), size / 1.4f, paint);
                } else {

                    // After step 59 the cycle restarts at 1, not 0. Later cycles therefore cover
                    // steps 1–59 plus this reset frame, 60 frames in all, and this frame draws
                    // only the base top row and the text.
                    animationStep = 0;
                    animationStep++;
                    paint.setColor(getResources().getColor(R.color.chock));
                    paint.setAlpha(alpha2 = Math.min(alpha2 + 5, 255));

                    canvas.drawBitmap(textBitmap, (size / 2) - (textBitmap.getWidth() / 2), size / 1.4f, paint);
                }
            }
        }
        return my_bitmap;
    }

    /**
     * Clears and rebuilds the 150 particles and reloads the text bitmap at half its resource size.
     * Each particle gets a hue-shifted paint whose hue starts at the hue argument and rises by 100
     * per particle (0, 100, 200 and so on for 0). Each also gets one of bokehBitmaps indexes 3–6
     * (nextInt(4) + 3), so that list needs at least seven entries.
     */
    public void initBoquefall(int hue, ArrayList<Bitmap> bokehBitmaps) {
        bokehs.clear();
        textBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_draw_bday_text);
        textBitmap = Bitmap.createScaledBitmap(textBitmap, textBitmap.getWidth() / 2, textBitmap.getHeight() / 2, true);
        for (int i = 0; i < 150; i++) {
            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter filter = GraphicsHelper.createHueFilter(cm, hue, cm);
            Paint paint = GraphicsHelper.createFilteredPaint(filter);
            bokehs.add(new BokeshFalling2(bokehBitmaps.get(random.nextInt(4) + 3), size, paint));
            hue += 100;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recording) {
            // Captures 270 frames; progress is recordedFrames as a percentage of 270, so
            // recordedFrames 54 reports 20.
            if (recordedFrames < 270) {
                // On the first recorded frame the particles are rebuilt so the video starts from
                // newly placed bokehs; animationStep and alpha2 keep their values.
                if (!initialized) {
                    initBoquefall(0, bokehBitmaps);
                    initialized = true;
                }
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((((float) recordedFrames / 270f) * 100)));
                screen_recorder.recordBitmap(bitmap);
                // Schedules the next onDraw only while frames remain to capture.
                invalidate();

                recordedFrames++;
            } else if (recordedFrames == 270) {
                canvas.drawBitmap(get_bitmap(), 0, 0, null);
                // Only when finishRecording returns true does recording go off, recordedFrames go
                // back to 0 and the file go to the context. Either way no invalidate is issued
                // here, so drawing stops until something else redraws the view.
                boolean is_success = screen_recorder.finishRecording();
                if (is_success) {
                    recording = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            canvas.drawBitmap(get_bitmap(), 0, 0, null);
            invalidate();
        }
    }

    /**
     * Stores the overlay drawn over the background and the recording flag. It takes the track path
     * from the app's music data when there is any and builds a new ScreenRecorder2 for file with
     * the video size, 15f and FIXED_VAL. All of this happens before invalidate, so the recorder
     * exists by the first recorded onDraw. The 270 captured frames equal 18 × 15, matching the 15f
     * here and the 18 passed to mixure.
     */
    public void setsavetrue13(Bitmap overlay, boolean recording) {
        this.overlay = overlay;
        this.recording = recording;
        initialized = false;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }

    public boolean pause;
    /**
     * Passed as the last argument to every new ScreenRecorder2.
     */
    public int FIXED_VAL = 2000;
    /**
     * Holds the text alpha for get_bitmap; it starts at 0 and no code in this class resets it.
     */
    public int alpha2;
}
