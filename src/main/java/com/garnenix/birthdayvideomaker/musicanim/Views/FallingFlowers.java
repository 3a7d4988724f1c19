/*
 * Renders a square animated birthday frame and, while recording is on, passes 270 such frames to a
 * ScreenRecorder2 that writes a video file. get_bitmap builds each frame from the background, an
 * optional overlay, a text bitmap that drifts diagonally and corner flowers that switch between
 * two poses; 50 falling sprites appear only in the second pose. onDraw calls get_bitmap and then
 * invalidate to request the next frame. setsavetrue13 creates the recorder, so it must run before
 * recording starts. The Context must implement Interfaceclass, which receives progress values and
 * the finished file.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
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
    public Context context;
    public boolean decrese;
    public int size;
    public int x, y;
    public Bitmap background, overlay, text;
    public Random random = new Random();
    public ArrayList<Bitmap> sourceBitmaps;
    public Paint paint;

    /**
     * The output path is fixed once per view, so the recorder built in setsavetrue13 and the file
     * reported at the end are the same.
     */
    public final File file;
    public boolean yes;
    public int frameCount;
    public int frameNumber;
    public int cycleCount;
    public boolean save;
    public boolean first;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    /**
     * After scaling, indexes 0 and 2 form one corner pose (right and left) and indexes 1 and 3
     * form the other.
     */
    public int[] flowerDrawableIds = {
            R.drawable.bd_flower_rotation1,
            R.drawable.bd_flower_rotation2,
            R.drawable.bd_flowerleftside1,
            R.drawable.bd_flowerleftside2
    };

    public ArrayList<Bitmap> scaledFlowers = new ArrayList<>();
    /**
     * This is a field, not a local, so it keeps rising across init calls; the first call gives the
     * 50 paints the values 0, 100, ..., 4900.
     */
    public int hueShift = 0;
    public ArrayList<Paint> paints = new ArrayList<>();
    public ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<>();

    public boolean pause = false;
    public int FIXED_VAL = 2000;

    /**
     * size is the side of the square frame in pixels. bitmaps supplies the falling sprites and
     * must hold at least five entries, because init picks indexes 0 to 4.
     */
    public FallingFlowers(Context context, Bitmap background, int size, ArrayList<Bitmap> bitmaps, ArrayList<Bitmap> chock_da) {
        super(context);
        new ArrayList<>();
        this.context = context;
        paint = new Paint();
        this.background = background;
        this.size = size;
        this.sourceBitmaps = bitmaps;
        paint.setStyle(Paint.Style.FILL);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        init();
    }

    /**
     * The text starts at (size/4, size/2); for example, size 800 gives (200, 400). Each flower is
     * scaled to a third of the side.
     */
    private void init() {
        bottomtleafList.clear();
        paints.clear();
        x = size / 4;
        y = size / 2;
        for (int drawableId : flowerDrawableIds) {
            Bitmap flower = BitmapFactory.decodeResource(getResources(), drawableId);
            Bitmap resizedFlower = Bitmap.createScaledBitmap(flower, size / 3, size / 3, true);
            scaledFlowers.add(resizedFlower);
        }
        text = BitmapFactory.decodeResource(getResources(), R.drawable.bd_flower_text);
        for (int i = 0; i < 50; i++) {
            ColorMatrix matrix = new ColorMatrix();
            Paint paintd1 = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(matrix, hueShift, matrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble2(sourceBitmaps.get(random.nextInt(5)), size, size));
            paints.add(paintd1);
            hueShift += 100;
        }
    }

    /**
     * Each call allocates a new size-by-size bitmap and advances the text, pose and sprite state,
     * so each call produces the next frame.
     */
    public Bitmap get_bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        canvas.drawBitmap(text, x, y, null);
        // Move the text diagonally back and forth
        if (x <= size / 4 && y <= size / 2) {
            decrese = true;
        } else if (x >= size / 4 + 50 && y >= size / 2 + 50) {
            decrese = false;
        }

        if (decrese) {
            x++;
            y++;
        } else {
            x--;
            y--;
        }

        // cycleCount values 0 to 20 show pose 0/2 and values 21 to 40 show pose 1/3 with the
        // sprites. At 41 the counter resets to 0 and the code falls through to draw pose 0/2 in
        // that same frame, so one loop lasts 41 frames.
        if (cycleCount > 20) {
            if (cycleCount <= 40) {
                canvas.drawBitmap(scaledFlowers.get(1), size - scaledFlowers.get(1).getWidth(), size - scaledFlowers.get(1).getHeight(), null);
                canvas.drawBitmap(scaledFlowers.get(3), 0, size - scaledFlowers.get(3).getHeight(), null);
                cycleCount++;
                // Render leaves
                for (int i = 0; i < bottomtleafList.size(); i++) {
                    Allphotoframes_BottomBubble2 leaf = bottomtleafList.get(i);
                    // The sprites are moved and drawn only during the 20 frames of this pose; for
                    // the rest of the loop they stay hidden and do not move.
                    leaf.handleFalling();
                    leaf.drawLeaf(canvas);
                }
                return bitmap;
            } else {
                cycleCount = 0;
            }
        }
        canvas.drawBitmap(scaledFlowers.get(0), size - scaledFlowers.get(0).getWidth(), size - scaledFlowers.get(0).getHeight(), null);
        canvas.drawBitmap(scaledFlowers.get(2), 0, size - scaledFlowers.get(2).getHeight(), null);
        cycleCount++;


        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (save) {
            if (frameCount < 270) {
                if (!first) {
                    // The first recording frame runs init again, which moves the text back to its
                    // start and rebuilds the sprites.
                    init();
                    first = true;
                }
                // The progress sent to the host is frameCount/270 as a percentage, truncated to an
                // int; for example, frame 135 reports 50.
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
                    save = false;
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
     * If the application has no music data, music_path keeps its previous value. invalidate starts
     * the drawing loop.
     */
    public void setsavetrue13(Bitmap overlay, boolean isSave) {
        this.overlay = overlay;
        this.save = isSave;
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
