/*
 * Produces the frames of an animated square card and, once recording is switched on, feeds each
 * frame to a ScreenRecorder2 to build a video. get_bitmap composes each frame from the background,
 * an optional overlay, a text bitmap drifting diagonally, two bottom-corner flowers that alternate
 * between two poses, and 50 falling leaves shown only in the second pose. onDraw previews
 * endlessly until setsavetrue13 creates the recorder. It then captures 270 frames and reports
 * progress and the finished file to the context, which must implement Interfaceclass.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FallingFlowers extends View {
    public Bitmap overlay;
    public Context context;
    public boolean save;
    public int recordedFrames;
    public int size;
    public ScreenRecorder2 screen_recorder;
    public Random random = new Random();
    public int x, y;
    public Paint paint;
    public boolean decrese;
    public String music_path;
    public int cycleCount;
    public int count;
    public ArrayList<Bitmap> flowerBitmaps;
    /**
     * Order matters: get_bitmap puts 0 and 1 at the bottom right and 2 and 3 at the bottom left.
     * It uses 0 and 2 in the first pose and 1 and 3 in the second.
     */
    public int[] flowerDrawableIds = {R.drawable.bd_flower_rotation1, R.drawable.bd_flower_rotation2, R.drawable.bd_flowerleftside1, R.drawable.bd_flowerleftside2};

    public ArrayList<Bitmap> scaledFlowers = new ArrayList<>();
    public int hueOffset = 0;
    public ArrayList<Paint> paints = new ArrayList<>();
    public ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<>();
    public boolean first;
    public final File file;
    public boolean yes;
    public Bitmap text;

    public FallingFlowers(Context context, Bitmap bitmap, int size, ArrayList<Bitmap> flowerBitmaps, ArrayList<Bitmap> bokehBitmaps) {
        super(context);
        new ArrayList<>();
        this.context = context;
        this.background = bitmap;
        this.size = size;
        this.flowerBitmaps = flowerBitmaps;
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        init();
    }

    /**
     * Resets the text start point and the leaf list, then scales each flower to a third of size,
     * so size 900 gives 300×300 flowers and a text start of (225, 450). It then builds 50 leaves
     * from the first five flowerBitmaps, so that list needs at least five entries.
     */
    private void init() {
        bottomtleafList.clear();
        paints.clear();
        x = size / 4;
        y = size / 2;
        for (int drawableId : flowerDrawableIds) {
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
            scaledFlowers.add(Bitmap.createScaledBitmap(originalBitmap, size / 3, size / 3, true));
        }
        text = BitmapFactory.decodeResource(getResources(), R.drawable.bd_flower_text);
        for (int i = 0; i < 50; i++) {
            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter filter = GraphicsHelper.createHueFilter(cm, hueOffset, cm);
            Paint paint = GraphicsHelper.createFilteredPaint(filter);
            bottomtleafList.add(new Allphotoframes_BottomBubble2(flowerBitmaps.get(random.nextInt(5)), size, size));
            paints.add(paint);
            hueOffset += 100;
        }
    }

    public Bitmap background;

    public Bitmap get_bitmap() {
        Bitmap my_bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(my_bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        canvas.drawBitmap(text, x, y, null);
        // move the text diagonally back and forth within a 50px range
        if (x <= size / 4 && y <= size / 2) {
            decrese = true;
        } else if (x >= size / 4 + 50 && y >= size / 2 + 50) {
            decrese = false;
        }
        // Moves one pixel per axis per frame: from (size/4, size/2) the text walks 50 frames down
        // and right, then 50 back.
        if (decrese) {
            x++;
            y++;
        } else {
            x--;
            y--;
        }
        // cycleCount runs a repeating cycle. Values 0–20 fall through to the first pose, 21–40 draw
        // the second pose with the leaves and return early, and 41 resets cycleCount to 0 and falls
        // through, which leaves it at 1.
        if (cycleCount > 20) {
            if (cycleCount > 40) {
                cycleCount = 0;
            } else {
                canvas.drawBitmap(scaledFlowers.get(1), size - scaledFlowers.get(1).getWidth(), size - scaledFlowers.get(1).getHeight(), null);
                canvas.drawBitmap(scaledFlowers.get(3), 0, size - scaledFlowers.get(3).getHeight(), null);
                cycleCount++;
                // Leaves move only during the second pose and are not drawn in the first, so they
                // hold their positions meanwhile.
                for (int i = 0; i < bottomtleafList.size(); i++) {
                    Allphotoframes_BottomBubble2 leaf = bottomtleafList.get(i);
                    leaf.handleFalling();

                    leaf.drawLeaf(canvas);
                }
                return my_bitmap;
            }
        }
        canvas.drawBitmap(scaledFlowers.get(0), size - scaledFlowers.get(0).getWidth(), size - scaledFlowers.get(0).getHeight(), null);
        canvas.drawBitmap(scaledFlowers.get(2), 0, size - scaledFlowers.get(2).getHeight(), null);
        cycleCount++;
        return my_bitmap;
    }

    public boolean pause;
    public int FIXED_VAL = 2000;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (save) {
            // Captures 270 frames, which is 18 × 15, matching the 15f and 18 given to the
            // recorder; recordedFrames 135 reports 50 percent.
            if (recordedFrames < 270) {
                // Restarts the leaves and the text position once, on the first recorded frame.
                if (!first) {
                    init();
                    first = true;
                }
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (((float) recordedFrames / 270f) * 100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();

                recordedFrames++;
            } else if (recordedFrames == 270) {
                canvas.drawBitmap(get_bitmap(), 0, 0, null);

                // Only when finishRecording succeeds does recordedFrames return to 0, save go off
                // and the file go to the context. No invalidate follows either way, so capture
                // stops until another redraw, which then previews.
                boolean is_success = screen_recorder.finishRecording();
                if (is_success) {
                    save = false;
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
     * Stores the overlay and the save flag. When there is no music data, music_path keeps its
     * previous value, which is null at first. The recorder is built before invalidate, so it
     * exists by the first recorded onDraw.
     */
    public void setsavetrue13(Bitmap overlay, boolean save) {
        this.overlay = overlay;
        this.save = save;
        first = false;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
