/*
 * Renders a square birthday animation frame by frame. A grid of balloons over a background pops
 * two at a time from the end of the list, and once none are left, fifty hue-shifted bubbles rise
 * while two text images alternate. get_bitmap builds each frame and advances the counters that
 * drive this. onDraw either loops it as a preview or, after setsavetrue2 turns recording on, feeds
 * 270 frames to a ScreenRecorder2 and reports progress to the hosting context, which must
 * implement Interfaceclass.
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
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.Allphotoframes_BottomBubble;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Balloons_Blast extends View {


    public Context context;
    public Bitmap background, balloon, front, text1Bitmap, text2Bitmap;
    public ScreenRecorder2 screen_recorder;
    public int FIXED_VAL = 2000;
    public int size;
    public boolean first;
    public ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<>();
    public int frameCount = 0;
    public ArrayList<Integer> xarrlist;
    public Paint alphaPaint;
    public ArrayList<Integer> yarrlist;
    public int blastIndex;
    public ArrayList<Boolean> blast;
    /**
     * Column and row indices for 43 balloons, paired by position; get_bitmap multiplies them by
     * the balloon bitmap's width and height.
     */
    public int[] x = {1, 4, 6, 0, 3, 5, 3, 1, 4, 5, 2, 6, 0, 2, 5, 1, 6, 4, 3, 0, 0, 1, 2, 3, 4, 5, 6, 4, 3, 2, 5, 3, 1, 6, 0, 2, 0, 5, 4, 2, 1, 6, 6};
    public int[] y = {0, 2, 1, 4, 0, 3, 2, 2, 3, 1, 5, 4, 1, 2, 5, 1, 2, 1, 4, 2, 5, 4, 3, 1, 5, 2, 5, 4, 3, 4, 0, 5, 5, 3, 3, 0, 0, 4, 0, 1, 3, 0, 0};
    public int initialHue = 0;
    public boolean takebitmaps = false;
    public String music_path;
    public ArrayList<Paint> paints = new ArrayList<>();
    public boolean save;
    public int alpha = 255;
    public int textFrame;

    public Balloons_Blast(Context context, Bitmap background, Bitmap balloon, int size, Bitmap text) {
        super(context);
        this.context = context;
        this.background = background;
        this.balloon = balloon;
        this.size = size;


        alphaPaint = new Paint();
        alphaPaint.setAlpha(alpha);

        xarrlist = new ArrayList<>();
        yarrlist = new ArrayList<>();
        blast = new ArrayList<>();


        text1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_baloonblast_text1);
        text1Bitmap = Bitmap.createScaledBitmap(text1Bitmap, this.size, this.size / 2, true);

        text2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_baloonblast_text2);
        text2Bitmap = Bitmap.createScaledBitmap(text2Bitmap, this.size, this.size / 2, true);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        initial(initialHue);

    }

    public File file;

    private void initial(int hue2) {
        bottomtleafList.clear();
        blast.clear();
        xarrlist.clear();
        yarrlist.clear();


        // Each of the 50 bubbles gets its own paint, with the hue raised by 100 from the previous
        // one: 0, 100, 200 and so on. Balloon a in get_bitmap is drawn with paints.get(a).
        for (int a = 0; a < 50; a++) {

            ColorMatrix cm = new ColorMatrix();
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(cm, hue2, cm));

            bottomtleafList.add(new Allphotoframes_BottomBubble(balloon, size, this.size, paint));
            paints.add(paint);

            // adding hue
            hue2 = hue2 + 100;
        }

        // xarrlist and yarrlist are built and later shrunk in step, so they must keep equal sizes.
        for (int a = 0; a < x.length; a++) {

            yarrlist.add(y[a]);
            xarrlist.add(x[a]);
            blast.add(false);

        }
    }

    public Bitmap get_bitmap() {

        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas worldsCanvas = new Canvas(frame);

        worldsCanvas.drawBitmap(background, 0, 0, null);

        if (front != null)
            worldsCanvas.drawBitmap(front, 0, 0, null);


        for (int a = 0; a < xarrlist.size(); a++) {

            // Rows are spaced by height/1.55, so they overlap vertically; for example, row 2 sits
            // at about 1.29 times the balloon height.
            worldsCanvas.drawBitmap(balloon, xarrlist.get(a) * balloon.getWidth(), yarrlist.get(a) * balloon.getHeight() / 1.55f, paints.get(a));

        }

        // With one balloon left, index -1 throws and the empty catch ends this step after index 0
        // was marked.
        if (frameCount % 2 == 0) {
            try {
                blastIndex = xarrlist.size() - 1;
                blast.set(blastIndex, true);
                blast.set(blastIndex - 1, true);
            } catch (Exception e) {
            }

        }

        // Every fourth frame is also even, so blastIndex was just refreshed. The highest index is
        // removed first, so the lower one stays valid. The 43 balloons take 22 removals; the last
        // one removes a single balloon, and remove(-1) throws into the catch, leaving the lists
        // empty.
        if (frameCount % 4 == 0) {
            try {

                yarrlist.remove(blastIndex);
                xarrlist.remove(blastIndex);

                yarrlist.remove(blastIndex - 1);
                xarrlist.remove(blastIndex - 1);
            } catch (Exception e) {
            }

        }
        if (xarrlist.size() == 0) {


            for (int a = 0; a < bottomtleafList.size(); a++) {
                bottomtleafList.get(a).handleFalling();
                bottomtleafList.get(a).drawLeaf(worldsCanvas);

                if (takebitmaps && bottomtleafList.get(0).getY() > size) {
                    save = true;
                }
            }

            // textFrame 0 to 20 shows text1 and adds 1 per frame, which is 21 frames. From 21 the
            // second image shows and textFrame rises by 2 per frame, here and again below, so 21,
            // 23 … 39 gives 10 frames. At 41 it resets to 0 and text1 returns in the same frame.
            if (textFrame <= 40 && textFrame > 20) {

                // Both text images were scaled to size × size/2, so text1's width also centres
                // text2.
                worldsCanvas.drawBitmap(text2Bitmap, size / 2 - text1Bitmap.getWidth() / 2, size / 2, null);

                textFrame++;

                alpha = alpha - 2;
                if (alpha < 0) alpha = 0;
                alphaPaint.setAlpha(alpha);
            } else if (textFrame > 20) {
                textFrame = 0;
            }


            if (textFrame <= 20)
                worldsCanvas.drawBitmap(text1Bitmap, size / 2 - text1Bitmap.getWidth() / 2, size / 2, null);


            textFrame++;
            alpha = alpha - 2;
            alphaPaint.setAlpha(alpha);

        }

        frameCount = frameCount + 1;


        return frame;
    }


    public int recordFrame;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (takebitmaps) {
            // Progress is recordFrame/270 as a percent; for example, frame 135 reports 50.
            if (recordFrame < 270) {

                // Rebuilds the grid and bubbles with hue 0 before the first captured frame, so the
                // recording starts from a full set of balloons.
                if (!first) {
                    initial(0);
                    first = true;
                }


                Bitmap bitmap = get_bitmap();

                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((recordFrame / 270f) * 100));

                screen_recorder.recordBitmap(bitmap);
                invalidate();
                recordFrame++;
            } else if (recordFrame == 270) {
                canvas.drawBitmap(get_bitmap(), 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    takebitmaps = false;
                    recordFrame = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }

        } else {
            canvas.drawBitmap(get_bitmap(), 0, 0, null);
            invalidate();
        }
    }

    public boolean pause = false;

    /**
     * Starts record mode with front drawn over the background. music_path keeps its earlier value
     * when no music data is set.
     */
    public void setsavetrue2(Bitmap front, boolean takebitmaps) {
        this.front = front;
        this.takebitmaps = takebitmaps;
        recordFrame = 0;
        pause = false;

        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);

        invalidate();
    }

}
