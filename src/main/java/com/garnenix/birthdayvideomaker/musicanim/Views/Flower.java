/*
 * Renders a square animated birthday frame: two rows of flowers change column by column from one
 * bitmap to another, 150 hue-shifted bokeh sprites fall across the scene and a title bitmap fades
 * in. While recording is on, it passes 270 frames to a ScreenRecorder2. get_bitmap composites one
 * frame and advances phase, alpha2 and the sprites. onDraw draws that frame and calls invalidate
 * to request the next one. setsavetrue13 creates the recorder, so it must run before recording
 * starts. The Context must implement Interfaceclass to receive progress values and the finished
 * file.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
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
    public Context context;
    public int size;
    public Bitmap background;
    /**
     * This frame counter drives the flower rows. It rises by one per frame through the bands
     * checked in get_bitmap, and after 59 it wraps back to 0.
     */
    public int phase = 0;
    public boolean recording = false;
    public ArrayList<Bitmap> flowerBitmaps = new ArrayList<>();
    /**
     * This is the column step for both rows, taken from flowerBitmaps[1]. Five columns are drawn,
     * at offsets 0 to 4 times this width from the left edge.
     */
    public int flowerWidth;

    public ArrayList<Bitmap> sourceBitmaps;

    public int frameCount;
    public ScreenRecorder2 screen_recorder;

    public Paint textPaint;
    public Bitmap titleBitmap;
    public ArrayList<BokeshFalling2> fallingBokeh = new ArrayList<>();
    public Random random = new Random();
    public Bitmap overlay;
    public boolean initialized;
    /**
     * The title's alpha rises by 5 every frame and nothing shown here resets it.
     */
    public int alpha2;
    /**
     * The output path is fixed once per view, so the recorder built in setsavetrue13 and the file
     * reported at the end are the same.
     */
    public final File file;
    public String music_path;
    public boolean pause = false;
    public int FIXED_VAL = 2000;

    /**
     * flowerBitmaps must hold at least four entries, because indexes 0 to 3 are drawn. chock_da
     * must hold at least seven, because initBoquefall picks indexes 3 to 6. The text size is a
     * tenth of the side; for example, size 720 gives 72.
     */
    public Flower(Context context, int size, Bitmap background, ArrayList<Bitmap> flowerBitmaps, ArrayList<Bitmap> chock_da) {
        super(context);
        new Random();
        this.context = context;
        this.size = size;
        this.background = background;
        this.flowerBitmaps = flowerBitmaps;
        flowerWidth = flowerBitmaps.get(1).getWidth();
        this.sourceBitmaps = chock_da;
        textPaint = new Paint();
        textPaint.setTypeface(FontCache.getTypeface("blkchcry.ttf", context));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(size / 10);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        EmbossMaskFilter embossFilter = new EmbossMaskFilter(new float[]{1, 5, 1}, 0.5f, 10, 7.5f);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        // The sprites and the title bitmap are built here so the preview can draw before recording
        // is switched on.
        initBoquefall(0, sourceBitmaps);
    }

    /**
     * Each call allocates a fresh bitmap and draws its layers in this order: background, overlay,
     * sprites, flower rows, title. Later layers cover earlier ones.
     */
    public Bitmap get_bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null)
            canvas.drawBitmap(overlay, 0, 0, null);
        textPaint.setColor(Color.parseColor("#5E0F0F10"));
        // Each sprite is drawn at its current position before handleFalling moves it, so the first
        // frame shows the sprites where they start.
        for (int k = 0; k < fallingBokeh.size(); k++) {
            fallingBokeh.get(k).drawLeaf(canvas);
            fallingBokeh.get(k).handleFalling(0);
            if (recording) {
                fallingBokeh.get(0).getY();
            }
        }
        // The upper row sits at size/2. The lower row's top is placed at size minus the height of
        // flowerBitmaps[1], so it rests on the bottom edge. During phases 0 to 9 this block and
        // the next one both run, and the next block draws over the same positions.
        if (phase < 10) {
            canvas.drawBitmap(flowerBitmaps.get(1), 0, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 2, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 3, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 4, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(3), 0, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 2, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 3, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 4, size - flowerBitmaps.get(1).getHeight(), null);
        }
        // Each band of ten phases swaps one more column, counting from the left: index 1 becomes 0
        // in the upper row and index 3 becomes 2 in the lower row. Phases 0 to 19 swap one column,
        // 20 to 29 swap two, and 50 to 59 swap all five.
        if (phase < 20) {
            canvas.drawBitmap(flowerBitmaps.get(0), 0, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 2, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 3, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 4, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(2), 0, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 2, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 3, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 4, size - flowerBitmaps.get(1).getHeight(), null);
            phase++;
            textPaint.setColor(getResources().getColor(R.color.chock));
            alpha2 = Math.min(alpha2 + 5, 255);
            textPaint.setAlpha(alpha2);
            // The title bitmap is drawn with textPaint, so the paint's alpha fades it in. It is
            // centred horizontally and its top sits at size/1.4; for example, size 700 puts it at
            // 500.
            canvas.drawBitmap(titleBitmap, (size / 2) - (titleBitmap.getWidth() / 2), size / 1.4F, textPaint);
        } else if (phase < 30) {
            canvas.drawBitmap(flowerBitmaps.get(0), 0, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 2, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 3, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 4, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(2), 0, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 2, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 3, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 4, size - flowerBitmaps.get(1).getHeight(), null);
            phase++;
            textPaint.setColor(getResources().getColor(R.color.chock));
            alpha2 = Math.min(alpha2 + 5, 255);
            textPaint.setAlpha(alpha2);
            canvas.drawBitmap(titleBitmap, (size / 2) - (titleBitmap.getWidth() / 2), size / 1.4F, textPaint);
        } else if (phase < 40) {
            canvas.drawBitmap(flowerBitmaps.get(0), 0, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth * 2, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 3, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 4, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(2), 0, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth * 2, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 3, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 4, size - flowerBitmaps.get(1).getHeight(), null);
            phase++;
            textPaint.setColor(getResources().getColor(R.color.chock));
            alpha2 = Math.min(alpha2 + 5, 255);
            textPaint.setAlpha(alpha2);
            canvas.drawBitmap(titleBitmap, (size / 2) - (titleBitmap.getWidth() / 2), size / 1.4F, textPaint);
        } else if (phase < 50) {
            canvas.drawBitmap(flowerBitmaps.get(0), 0, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth * 2, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth * 3, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(1), flowerWidth * 4, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(2), 0, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth * 2, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth * 3, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(3), flowerWidth * 4, size - flowerBitmaps.get(1).getHeight(), null);
            phase++;
            textPaint.setColor(getResources().getColor(R.color.chock));
            alpha2 = Math.min(alpha2 + 5, 255);
            textPaint.setAlpha(alpha2);
            canvas.drawBitmap(titleBitmap, (size / 2) - (titleBitmap.getWidth() / 2), size / 1.4F, textPaint);
        } else if (phase < 60) {
            canvas.drawBitmap(flowerBitmaps.get(0), 0, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth * 2, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth * 3, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(0), flowerWidth * 4, size / 2, null);
            canvas.drawBitmap(flowerBitmaps.get(2), 0, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth * 2, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth * 3, size - flowerBitmaps.get(1).getHeight(), null);
            canvas.drawBitmap(flowerBitmaps.get(2), flowerWidth * 4, size - flowerBitmaps.get(1).getHeight(), null);
            // The cycle wraps here, so the next frame draws phase 0's rows and no frame is left
            // without flowers.
            phase = phase + 1 < 60 ? phase + 1 : 0;
            textPaint.setColor(getResources().getColor(R.color.chock));
            alpha2 = Math.min(alpha2 + 5, 255);
            textPaint.setAlpha(alpha2);
            canvas.drawBitmap(titleBitmap, (size / 2) - (titleBitmap.getWidth() / 2), size / 1.4F, textPaint);
        } else {
            phase = 0;
            phase++;
            textPaint.setColor(getResources().getColor(R.color.chock));
            alpha2 = Math.min(alpha2 + 5, 255);
            textPaint.setAlpha(alpha2);
            canvas.drawBitmap(titleBitmap, (size / 2) - (titleBitmap.getWidth() / 2), size / 1.4F, textPaint);
        }
        return bitmap;
    }

    /**
     * Clears and rebuilds all 150 sprites, so calling it again restarts the falling animation. k
     * is the first hue value and rises by 100 per sprite; for example, k=0 gives 0, 100, ...,
     * 14900. The title is also reloaded at half its decoded width and height.
     */
    public void initBoquefall(int k, ArrayList<Bitmap> bitmaps) {
        fallingBokeh.clear();
        Bitmap titleBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_draw_bday_text);
        titleBitmap = titleBitmap1;
        titleBitmap = Bitmap.createScaledBitmap(titleBitmap1, titleBitmap1.getWidth() / 2, titleBitmap1.getHeight() / 2, true);
        for (int i = 0; i < 150; i++) {
            ColorMatrix matrix = new ColorMatrix();
            // random.nextInt(4) + 3 picks one of indexes 3 to 6 from bitmaps.
            fallingBokeh.add(new BokeshFalling2(bitmaps.get(random.nextInt(4) + 3), size,
                    GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(matrix, k, matrix))));
            k += 100;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recording) {
            if (frameCount < 270) {
                // The first recording frame rebuilds the sprites so the video starts from their
                // initial layout. phase and alpha2 carry on from the preview.
                if (!initialized) {
                    initBoquefall(0, sourceBitmaps);
                    initialized = true;
                }
                // The progress sent to the host is frameCount/270 as a percentage, truncated to an
                // int; for example, frame 27 reports 10.
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) (context)).onframecapture((int) ((float) frameCount / (float) 270 * 100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                frameCount++;
            } else if (frameCount == 270) {
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    recording = false;
                    frameCount = 0;
                    ((Interfaceclass) (context)).onframecapture(file);
                }
            }
        } else {
            Bitmap bitmap = get_bitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }
    }

    /**
     * Stores the overlay and the recording flag. If the application has no music data, music_path
     * keeps its previous value. It then builds a new recorder on file with FIXED_VAL, passes the
     * recorder that path together with 18, and invalidates to start drawing.
     */
    public void setsavetrue13(Bitmap overlay, boolean isSave) {
        this.overlay = overlay;
        this.recording = isSave;
        frameCount = 0;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0F, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
