/*
 * Renders a birthday scene in layers: the background, an optional overlay, 150 hue-shifted falling
 * sprites, a coloured lower-half band, two rows of five animated emoji and a row of ten lettered
 * circles. get_bitmap builds a new bitmap and advances the sprites, tick and frameIndex on every
 * call. onDraw previews endlessly or, once setsavetrue3 has created the recorder, records 270
 * frames and passes the output file to the context.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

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

    public int FIXED_VAL=2000;
    public String music_path;
    public ArrayList<Bitmap> frames=new ArrayList<>();
    public Context context;
    public Bitmap  background,overlayBitmap;
    public int frameIndex=0;
public Paint textPaint;
    public Random random = new Random();
    /**
     * Ten slots, one circle each. The last entry is empty, so its circle carries no letter.
     */
    public String[] letters = new String[]{"H","A","P","P","Y","B","D","A","Y",""};
    public int size,letterWidth;
    public boolean saving=false,initialized;

    public int tick;
    public boolean pause=false;
    public final File file;
    public int recordFrame;
    public ScreenRecorder2 screen_recorder;

    public ArrayList<BokeshFalling2> leaves = new ArrayList<>();
    public ArrayList<Bitmap> bitmaps;
    public Emoji_Animation(Context context, int size, Bitmap background, ArrayList<Bitmap> bitmaps, ArrayList<Bitmap> leafBitmaps){
        super(context);
        this.context=context;
        this.size=size;
        this.background=background;
        this.frames =bitmaps;
        // Column spacing comes from the width of frames.get(1), and every emoji is placed as if it
        // had that width.
        letterWidth=frames.get(1).getWidth();
        this.bitmaps=leafBitmaps;
        textPaint = new Paint();
        textPaint.setTypeface(FontCache.getTypeface("font15.ttf", context));
        textPaint.setTextSize(size / 17);
        textPaint.setAntiAlias(true);
        file = new File(Constants.birthday_creation,Constants.getVideoName());
        initBoquefall(0, this.bitmaps);
    }

    public Bitmap get_bitmap() {
        Bitmap bmp = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlayBitmap!=null){
            canvas.drawBitmap(overlayBitmap, 0,0, null);
        }



        //background rect

        textPaint.setColor(Color.parseColor("#5E0F0F10"));


        for (int i=0; i< leaves.size(); i++){
            leaves.get(i).drawLeaf(canvas);
            leaves.get(i).handleFalling(0);
            if(saving) {
                if (!(leaves.get(0).getY() > size)) {
                    leaves.get(0).getY();
                }
            }
        }
        // textPaint serves the band, the circles and the letters. The band colour is set before
        // the sprite loop because the previous call's letter loop left the paint white.
        canvas.drawRect(0, size / 2,  size,  size, textPaint);


        // Slot k uses frames.get(frameIndex + 3k) for k from 0 to 9, so each slot has its own
        // three-frame cycle. frames needs at least 30 bitmaps, since the highest index is 2 + 27.
        canvas.drawBitmap(frames.get(frameIndex), 0, size/2, null);
        canvas.drawBitmap(frames.get(frameIndex+3), letterWidth, size/2, null);
        canvas.drawBitmap(frames.get(frameIndex+6), letterWidth*2, size/2, null);
        canvas.drawBitmap(frames.get(frameIndex+9), letterWidth*3, size/2, null);
        canvas.drawBitmap(frames.get(frameIndex+12), letterWidth*4, size/2, null);

        // The second row sits flush with the bottom edge, using the height of frames.get(1).
        canvas.drawBitmap(frames.get(frameIndex+15), 0, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex+18), letterWidth, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex+21), letterWidth*2, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex+24), letterWidth*3, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex+27), letterWidth*4, size - frames.get(1).getHeight(), null);
        // The first call advances right after drawing. From then on each of the three frames holds
        // for 10 calls, giving a full cycle every 30.
        if (tick %10==0) {
            frameIndex++;
            if (frameIndex > 2) frameIndex = 0;
        }
        tick++;

        for (int i=0;i< letters.length;i++) {
            textPaint.setColor(Color.parseColor("#12c9ea"));

            // Centres step by size/13. For size 1040 the circles sit at x 40, 120, ... 760 and y
            // about 788 with radius 41, and each letter starts at x 20 + 80i, y 812.5.
            canvas.drawCircle((size / 26)+(i * size / 13),  size / 1.32f, size/25, textPaint);
            textPaint.setColor(Color.WHITE);

            canvas.drawText(letters[i],size/52+(i* size / 13), size / 1.28f, textPaint);

        }
        return bmp;
    }
    /**
     * Clears and refills 150 sprites. nextInt(4)+3 picks indices 3 to 6, so the sprite list needs
     * at least 7 bitmaps. The hue begins at start and rises by 100 per sprite, which gives 0 to
     * 14900 from onDraw's call.
     */
    public void initBoquefall(int start, ArrayList<Bitmap> bitmaps) {
        leaves.clear();
        for (int i = 0; i < 150; i++){

            ColorMatrix cm = new ColorMatrix();
            leaves.add(new BokeshFalling2( bitmaps.get(random.nextInt(4)+3), size, GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(cm,start,cm))));

            start = start + 100;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (saving) {
            if (recordFrame < 270){
                // setsavetrue3 clears initialized, so each saving pass rebuilds the sprites on its
                // first frame.
                if (!initialized) {
                    initBoquefall(0,bitmaps);


                    initialized = true;
                }

                Bitmap bmp = get_bitmap();

                canvas.drawBitmap(bmp, 0, 0, null);


                // This is a truncated percentage of 270 frames. The context must implement
                // Interfaceclass for this cast.
                int progress = (int) (((float) recordFrame / 270f) * 100);
                ((Interfaceclass)context).onframecapture(progress);
                screen_recorder.recordBitmap(bmp);

                invalidate();
                recordFrame++;
            }
            else if (recordFrame == 270) {
                // This frame is drawn but not recorded. With no invalidate, a false
                // finishRecording leaves recordFrame at 270 until another redraw.
                Bitmap bmp = get_bitmap();
                canvas.drawBitmap(bmp, 0, 0, null);

                if (screen_recorder.finishRecording()) {
                    saving = false;

                    recordFrame = 0;
                    ((Interfaceclass) this.context).onframecapture(this.file);
                }


            }

    } else {

         Bitmap bmp = get_bitmap();
        canvas.drawBitmap(bmp, 0,0, null);
        invalidate();

    }


    }
    /**
     * Creates a recorder on the shared file even when save is false. music_path keeps its earlier
     * value when no music data exists.
     */
    public void setsavetrue3(Bitmap bitmap, boolean save) {

        this.saving = save;
        initialized = false;
        overlayBitmap=bitmap;

        pause=false;
        if (MyApplication.getInstance().getMusicData()!=null){
            music_path=MyApplication.getInstance().getMusicData().track_data;
        }


        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        this.screen_recorder.mixure(music_path, 18);

        invalidate();


    }
}
