/*
 * Renders a square animation, either as a live preview or as a 270-frame recording. In it, 150
 * tinted bokeh particles fall over a background, and the lower half holds ten tiles with three
 * frames each, in two rows of five, plus a strip of 13 lettered circles. get_bitmap draws one
 * frame and advances the particles and the tile frame together, so every call produces the next
 * frame. onDraw repeats through invalidate, rebuilds the particles at the first recorded frame,
 * and passes frames to the ScreenRecorder2 created by setsavetrue3, so setsavetrue3 must be called
 * before recording.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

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

public class Emoji_Animation extends View {
    public Context context;
    public  int size;
    public  Bitmap background,frontBitmap;
    public ArrayList<Bitmap> letterImages = new ArrayList<>();
    /**
     * Width of image 1, used as the horizontal step between tiles.
     */
    public int letterWidth;
    /**
     * letterIndex picks the frame (0 to 2) within each tile's group of three images, and tick
     * paces it.
     */
    public int letterIndex = 0,tick;
    public ArrayList<Bitmap> bokehImages;
    public ArrayList<BokeshFalling2> bokehs = new ArrayList<>();
    public Random random = new Random();
    public boolean pause =false;
    /**
     * One Paint is shared by the overlay, circles and text. Its colour is reset at the start of
     * each get_bitmap because the circle loop leaves it white.
     */
    public Paint paint;
    public final File file;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public int FIXED_VAL = 2000;
    public int recordedFrames;
    public boolean recording = false, started;

    /**
     * One entry per circle; the array length (13) sets how many circles get_bitmap draws.
     */
    public String[] letters = new String[]{"H", "A", "V", "E", "A", "N", " I", "C", "E", "D", "A", "Y", ""};

    public Emoji_Animation(Context context, int size, Bitmap background, ArrayList<Bitmap> bitmapArray, ArrayList<Bitmap> bokehImages) {
        super(context);
        this.context = context;
        this.size = size;
        this.background = background;
        letterImages = bitmapArray;
        // Reading index 1 needs at least two images, but get_bitmap reads indices up to 2 + 27 =
        // 29.
        letterWidth = bitmapArray.get(1).getWidth();
        this.bokehImages = bokehImages;
        paint = new Paint();
        paint.setTypeface(FontCache.getTypeface("font15.ttf", context));
        paint.setTextSize(size / 17);
        paint.setAntiAlias(true);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        initBoquefall(0, this.bokehImages);
    }


    public Bitmap get_bitmap() {
        Bitmap newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, null);
        }
        paint.setColor(Color.parseColor("#5E0F0F10"));
        for (int i = 0; i < bokehs.size(); i++) {
            bokehs.get(i).drawLeaf(canvas);
            bokehs.get(i).handleFalling(0);
            if (recording) {
                if (!(bokehs.get(0).getY() > size)) {
                    bokehs.get(0).getY();
                }
            }
        }
        canvas.drawRect(0, size / 2, size, size, paint);
        // Tile k uses image letterIndex + 3k, so images come in groups of three per tile (tile 0
        // uses 0–2, tile 9 uses 27–29). The top row starts at size/2, and the bottom row is
        // aligned to the bottom edge using the height of image 1.
        canvas.drawBitmap(letterImages.get(letterIndex), 0, size / 2, null);
        canvas.drawBitmap(letterImages.get(letterIndex + 3), letterWidth, size / 2, null);
        canvas.drawBitmap(letterImages.get(letterIndex + 6), letterWidth * 2, size / 2, null);
        canvas.drawBitmap(letterImages.get(letterIndex + 9), letterWidth * 3, size / 2, null);
        canvas.drawBitmap(letterImages.get(letterIndex + 12), letterWidth * 4, size / 2, null);
        canvas.drawBitmap(letterImages.get(letterIndex + 15), 0, size - letterImages.get(1).getHeight(), null);
        canvas.drawBitmap(letterImages.get(letterIndex + 18), letterWidth, size - letterImages.get(1).getHeight(), null);
        canvas.drawBitmap(letterImages.get(letterIndex + 21), letterWidth * 2, size - letterImages.get(1).getHeight(), null);
        canvas.drawBitmap(letterImages.get(letterIndex + 24), letterWidth * 3, size - letterImages.get(1).getHeight(), null);
        canvas.drawBitmap(letterImages.get(letterIndex + 27), letterWidth * 4, size - letterImages.get(1).getHeight(), null);
        // letterIndex steps on tick 0, 10, 20 and so on, and the reset above 2 cycles it through
        // 0, 1, 2. Frame 0 therefore shows for one call only at the very start.
        if (tick % 10 == 0) {
            letterIndex += 1;
        }
        tick++;
        if (letterIndex > 2)
            letterIndex = 0;

        for (int i = 0; i < letters.length; i++) {

            paint.setColor(Color.parseColor("#12c9ea"));
            // i * size is computed before dividing, so truncation happens once. For size 1040,
            // circle i is centred at x = 80i + 40, y ≈ 787.9, with radius 41, and its text starts
            // at x = 80i + 20 with the baseline at 812.5.
            canvas.drawCircle((i * size / 13)+(size/26), size/1.32f, size/25, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(letters[i], (i * size / 13)+(size/52), size/1.28f, paint);
        }
        return newBitmap;
    }

    /**
     * Replaces all particles with 150 new ones whose hue offsets step by 100 from start (0, 100,
     * ... 14900 for start 0). Each uses a random image from indices 3 to 6, so bokehImages needs
     * at least 7 bitmaps.
     */
    public void initBoquefall(int start, ArrayList<Bitmap> bokehImages) {
        bokehs.clear();

        for (int i = 0; i < 150; i++) {
            ColorMatrix matrix = new ColorMatrix();
            bokehs.add(new BokeshFalling2(bokehImages.get(random.nextInt(4) + 3), size, GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(matrix, start, matrix))));
            start += 100;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recording) {
            if (recordedFrames < 270) {
                // Particles are rebuilt only at the first recorded frame, after which started
                // stays true, so the video begins with a fresh fall.
                if (!started) {
                    initBoquefall(0, bokehImages);
                    started = true;
                }
                Bitmap b = get_bitmap();
                canvas.drawBitmap(b, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (((recordedFrames / 270.0f) * 100)));
                screen_recorder.recordBitmap(b);
                invalidate();
                recordedFrames++;
            } else if (recordedFrames == 270) {
                Bitmap b = get_bitmap();
                canvas.drawBitmap(b, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    recording = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            // Preview path: it redraws continuously, advancing the animation on every draw.
            Bitmap b = get_bitmap();
            canvas.drawBitmap(b, 0, 0, null);
            invalidate();
        }
    }
    /**
     * Prepares a run: it stores the watermark, sets recording, rewinds recordedFrames, and builds
     * a new ScreenRecorder2 on the shared file with the current track. tick and letterIndex are
     * not reset, so the tile cycle continues from the preview.
     */
    public void setsavetrue3(Bitmap wataerma, boolean recordingflag) {
        frontBitmap = wataerma;
        recording = recordingflag;
        recordedFrames = 0;
        pause = false;
        // Without music data, music_path keeps its previous value, which is null until an earlier
        // call set it.
        if ((MyApplication.getInstance().getMusicData() != null))
            music_path = MyApplication.getInstance().getMusicData().track_data;


        screen_recorder = new ScreenRecorder2(context,file, MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);

        screen_recorder.mixure(music_path, 18);


        invalidate();
    }
}
