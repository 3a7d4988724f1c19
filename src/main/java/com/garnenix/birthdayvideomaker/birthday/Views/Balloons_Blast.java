/*
 * A view that builds square frames showing a grid of balloons over a background and an optional
 * overlay. On every second frame, get_bitmap's blast logic picks the last two grid balloons, and
 * on every fourth frame it removes them. Once the grid is empty, 50 hue-shifted balloons rise and
 * title bitmaps are drawn. Until setsavetrue2 enables recording, onDraw just draws and
 * invalidates. With recording on, the first 270 frames are also passed to a ScreenRecorder2 and
 * reported as a percentage to the hosting context, which must implement Interfaceclass. After
 * that, the output file is reported once finishRecording returns true.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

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
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.Allphotoframes_BottomBubble;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

/**
 * Balloon Blast Animation  (extends View)
 */
public class Balloons_Blast extends View {
    public Context context;
    public boolean save;

    public File file;
    public boolean first;
    public ScreenRecorder2 screen_recorder;
    /**
     * Passed as the last argument to the ScreenRecorder2 constructor.
     */
    public int FIXED_VAL = 2000;
    /**
     * Counts recorded frames from 0 to 270; the reported progress is frameCount/270*100, so frame
     * 135 reports 50.
     */
    public int frameCount;
    public String music_path;

    public Bitmap front;
    public Bitmap background;
    public Bitmap balloon;

    public int size;
    public ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<>();
    /**
     * Grid cells still standing, copied in pairs from x and y so that entry i is column x[i] and
     * row y[i].
     */
    public ArrayList<Integer> xarrlist, yarrlist;
    public ArrayList<Boolean> blast;
    public int tick = 0, blastIndex, alpha = 255;
    /**
     * Never cleared, so each initial call appends 50 more paints; grid balloon i always uses one
     * of the first 43.
     */
    public ArrayList<Paint> paints = new ArrayList<>();
    /**
     * The 43 entries of x and y pair up by index; columns range from 0 to 6 and rows from 0 to 5,
     * and get_bitmap turns them into pixels.
     */
    public int[] x = {1, 4, 6, 0, 3, 5, 3, 1, 4, 5, 2, 6, 0, 2, 5, 1, 6, 4, 3, 0, 0, 1, 2, 3, 4, 5, 6, 4, 3, 2, 5, 3, 1, 6, 0, 2, 0, 5, 4, 2, 1, 6, 6};
    public int[] y = {0, 2, 1, 4, 0, 3, 2, 2, 3, 1, 5, 4, 1, 2, 5, 1, 2, 1, 4, 2, 5, 4, 3, 1, 5, 2, 5, 4, 3, 4, 0, 5, 5, 3, 3, 0, 0, 4, 0, 1, 3, 0, 0};
    public Paint paint;
    public Bitmap titleFirst, titleSecond;
    public int textFrames;
    public int colorOffset = 0;
    public boolean pause = false;
    public boolean takebitmaps = false;

    public Balloons_Blast(Context context, Bitmap background, Bitmap balloon, int width, Bitmap myOverlay) {
        super(context);
        this.context = context;

        this.background = background;
        this.balloon = balloon;
        this.size = width;
        paint = new Paint();
        paint.setAlpha(alpha);
        xarrlist = new ArrayList<>();
        yarrlist = new ArrayList<>();
        blast = new ArrayList<>();
        titleFirst = BitmapFactory.decodeResource(getResources(), R.drawable.bd_baloonblast_text1);
        // Both titles are scaled to the full view width and half its height, so they share one
        // centring offset.
        titleFirst = Bitmap.createScaledBitmap(titleFirst, size, size / 2, true);
        titleSecond = BitmapFactory.decodeResource(getResources(), R.drawable.bd_baloonblast_text2);
        titleSecond = Bitmap.createScaledBitmap(titleSecond, size, size / 2, true);

        file = new File(Constants.birthday_creation, Constants.getVideoName());

        initial(colorOffset);

    }

    /**
     * The parameter hides the field of the same name, so adding to it does not change the field.
     * The 50 rising balloons get hue offsets colorOffset, colorOffset+100, and so on. The grid
     * lists are refilled from x and y, with all blast flags set to false.
     */
    private void initial(int colorOffset) {
        bottomtleafList.clear();
        blast.clear();
        xarrlist.clear();
        yarrlist.clear();

        for (int i = 0; i < 50; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, colorOffset, colorMatrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble(balloon, size, size, paint));
            paints.add(paint);
            colorOffset += 100;
        }

        for (int i = 0; i < x.length; i++) {
            yarrlist.add(y[i]);
            xarrlist.add(x[i]);
            blast.add(false);
        }
    }

    public Bitmap get_bitmap() {
        // A new size-by-size bitmap is made for every frame, and the caller draws it or records
        // it.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (front != null) {
            canvas.drawBitmap(front, 0, 0, null);
        }

        for (int i = 0; i < xarrlist.size(); i++) {
            blast.get(i).booleanValue();
            // Column index times balloon width gives x, and row index times balloon height divided
            // by 1.55 gives y, so the rows overlap vertically.
            canvas.drawBitmap(balloon, xarrlist.get(i) * balloon.getWidth(), (yarrlist.get(i) * balloon.getHeight()) / 1.55f, paints.get(i));
        }


        // Every multiple of 4 is even, so blastIndex is always set on the same tick as a removal
        // below.
        if (tick % 2 == 0) {
            try {
                blastIndex = xarrlist.size() - 1;

                blast.set(blastIndex, true);
                blast.set(blastIndex - 1, true);
            } catch (Exception e) {
            }
        }

        if (tick % 4 == 0) {
            try {

                // The higher index is removed first so that blastIndex-1 still points at the
                // second entry. Starting from 43 entries, 21 removals leave 1 by tick 80. At tick
                // 84, blastIndex is 0, so removing index -1 throws and the catch absorbs it, and
                // the grid is empty from then on.
                yarrlist.remove(blastIndex);
                xarrlist.remove(blastIndex);

                yarrlist.remove(blastIndex - 1);
                xarrlist.remove(blastIndex - 1);

            } catch (Exception e) {
            }
        }

        // The bubbles and titles appear only after the whole grid has been removed.
        if (xarrlist.size() == 0) {

            for (int i = 0; i < bottomtleafList.size(); i++) {
                Allphotoframes_BottomBubble bubble = bottomtleafList.get(i);
                bubble.handleFalling();
                bubble.drawLeaf(canvas);
                // Sets save when, while recording, the first bubble's y is below the bottom edge.
                if (takebitmaps)
                    if (bottomtleafList.get(0).getY() > size)
                        save = true;
            }

            if (textFrames > 20) {
                // Between counts 21 and 40, the second title is drawn as well. Once the count
                // passes 40 it resets to 0, so the cycle starts again.
                if (textFrames <= 40 && textFrames > 20) {
                    canvas.drawBitmap(titleSecond, size / 2 - titleFirst.getWidth() / 2, size / 2, null);
                    textFrames++;
                    alpha -= 2;
                    if (alpha < 0)
                        alpha = 0;
                    paint.setAlpha(alpha);
                } else {
                    textFrames = 0;
                }

            }

            // Because the title is as wide as the view, the x offset is 0; with size 720 the title
            // covers y 360 to 720.
            canvas.drawBitmap(titleFirst, size / 2 - titleFirst.getWidth() / 2, size / 2, null);
            textFrames++;
            alpha -= 2;
            paint.setAlpha(alpha);

        }
        tick++;
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (takebitmaps) {
            if (frameCount < 270) {
                // The first recorded frame rebuilds the grid and bubbles, so the video starts with
                // the full grid whatever the preview had already removed.
                if (!first) {
                    initial(0);
                    first = true;
                }

                Bitmap bitmap = get_bitmap();

                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((frameCount / 270.0f) * 100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                frameCount++;
            } else if (frameCount == 270) {
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    takebitmaps = false;
                    frameCount = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            Bitmap bitmap = get_bitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }

    }

    /**
     * Must run before recording frames are drawn, because onDraw uses screen_recorder. If no music
     * data is set, music_path keeps its previous value, which starts as null.
     */
    public void setsavetrue2(Bitmap overlay, boolean save) {
        this.front = overlay;
        takebitmaps = save;
        first = false;
        this.pause = false;
        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
