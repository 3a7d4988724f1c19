/*
 * Renders a dancing-character scene in layers: the background, an optional front bitmap, 100
 * hue-shifted falling sprites, a coloured band over the lower half, and a character whose frame
 * changes every 8 draws. getimg both builds a new bitmap and advances the sprites, tick and
 * frameIndex, so each call is one animation step. onDraw either previews endlessly or, after
 * setsavetrue5 has created the recorder, records 270 frames and hands the output file to the
 * context.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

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

    public int FIXED_VAL=2000;
    public String music_path;
    public ArrayList<Bitmap> frames=new ArrayList<>();
    public ArrayList<Bitmap> backupFrames=new ArrayList<>();
    public Context context;
    public File file;
    public Bitmap background;
    public boolean saving = false,first;
    public ScreenRecorder2 screen_recorder;
    public int recordFrame,tick,frameIndex;
    public Bitmap  frontBitmap = null;

    public Paint filterPaint,overlayPaint;
    public int size;
    public ArrayList<BokeshFalling2> leaves = new ArrayList<>();
    public ArrayList<Bitmap> leafBitmaps;

    public Random random = new Random();
    public boolean pause=false;


    public Dancing_Bday(Context context, int size, Bitmap background, ArrayList<Bitmap> bitmaps, ArrayList<Bitmap> leafBitmaps){
        super(context);
        this.context=context;
        this.size=size;
        this.background=background;
        frames=bitmaps;
        // frames and backupFrames are the same list object here, so the reset in initBoquefall
        // leaves frames pointing at this list.
        backupFrames=bitmaps;
        overlayPaint=new Paint();
        filterPaint=new Paint();
        ColorMatrix matrix = new ColorMatrix();
        Constants.adjustHue(matrix, 300.0f);
        ColorMatrixColorFilter hueFilter = new ColorMatrixColorFilter(matrix);
        overlayPaint.setColor(Color.parseColor("#5E0F0F10"));
        filterPaint.setColorFilter(hueFilter);

        this.leafBitmaps=leafBitmaps;
        initBoquefall(100,leafBitmaps);

        file = new File(Constants.birthday_creation,Constants.getVideoName());
    }
    /**
     * Rebuilds the sprite list from scratch with 100 entries whatever start is. start is the hue of
     * the first sprite and grows by 100 per sprite, so a start of 100 gives hues 100 to 10000.
     */
    private void initBoquefall(int start,ArrayList<Bitmap> bitmaps) {
        frames=backupFrames;
        leaves.clear();
        for (int i = 0; i < 100; i++){

        ColorMatrix cm = new ColorMatrix();
            // nextInt(5)+3 picks indices 3 to 7, so leafBitmaps needs at least 8 entries.
            leaves.add(new BokeshFalling2( bitmaps.get(random.nextInt(5)+3), size, GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(cm,start,cm))));

            start = start + 100;
        }
    }

    public Bitmap getimg() {

        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, 0, 0, null);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, null);
        }
        for (int i=0; i< leaves.size(); i++){
            leaves.get(i).drawLeaf(canvas);
            // Each sprite is drawn in its current state before handleFalling(0) runs, so any
            // change it makes shows on the next frame.
            leaves.get(i).handleFalling(0);
            if(saving) {
                if (!(leaves.get(0).getY() > size)) {
                    leaves.get(0).getY();
                }
            }
        }



        canvas.drawRect(0, size / 2, size, size, overlayPaint);


        // For size 1000 the character is drawn at x 100 and y about 526, inside the band drawn
        // just above.
        canvas.drawBitmap(frames.get(frameIndex), size/10 , size / 1.9f, null);

        // tick starts at 0, so the first call shows frame 0 once and advances at once. After that
        // each frame stays for 8 calls, and the index wraps to 0 past the last frame.
        if (tick % 8 == 0) {
            frameIndex++;
            if (frameIndex > frames.size()-1) {
                frameIndex = 0;
            }
        }
        tick++;
        return bmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (saving) {

            if (recordFrame < 270){
                // setsavetrue5 clears first, so each saving pass rebuilds the sprites with a fresh
                // random set on its first frame.
                if (!this.first) {
                    initBoquefall(100,leafBitmaps);
                    this.first = true;
                }
                Bitmap bmp = getimg();
                canvas.drawBitmap(bmp, 0, 0, null);


                // This is a truncated percentage of 270 frames. The context must implement
                // Interfaceclass for the cast below.
                int progress = (int) (((float) recordFrame / 270f) * 100);
                ((Interfaceclass) context).onframecapture(progress);
                screen_recorder.recordBitmap(bmp);

                invalidate();
                recordFrame++;

            } else if (recordFrame == 270) {
                // This frame is drawn but not recorded. With no invalidate, a false
                // finishRecording leaves recordFrame at 270 until some other redraw.
                Bitmap bmp = getimg();
                canvas.drawBitmap(bmp, 0, 0, null);


                if (screen_recorder.finishRecording()) {
                    saving = false;
                    recordFrame = 0;
                    ((Interfaceclass)context).onframecapture(file);

                }

            }
        } else {

            System.out.println("bcdbsvd    3333333");
            Bitmap bmp = getimg();
            canvas.drawBitmap(bmp, 0,0, null);
            invalidate();

        }

    }


    /**
     * Creates a recorder on the shared file even when save is false. music_path keeps its previous
     * value when no music data exists.
     */
    public void setsavetrue5(Bitmap bitmap, boolean save) {

        this.saving = save;
        this.first = false;

        frontBitmap = bitmap;

        pause = false;
        if (MyApplication.getInstance().getMusicData()!=null){
            music_path=MyApplication.getInstance().getMusicData().track_data;
        }


        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        this.screen_recorder.mixure(music_path, 18);

        invalidate();


    }
}
