/*
 * Renders a square animation of thirteen vertical columns and either previews it continuously or
 * records exactly 270 frames into a video file. Each column is a rectangle filled with a tiled
 * bitmap and topped by its own hue-shifted image. getimg builds each frame off-screen and also
 * advances the shared per-column state (alphas and positions), so every call both draws and
 * animates. initial rebuilds that state and the paints, and onDraw calls it once when recording
 * begins. setsavetrue8 must run before recording frames, because it creates the ScreenRecorder2
 * that onDraw feeds and finishes.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Candles_Theme extends View {
    public Context context;
    public int size;
    public ArrayList<Bitmap> images = new ArrayList<>();
    public ArrayList<Paint> imagePaints = new ArrayList<>();
    public ArrayList<Paint> fillPaints = new ArrayList<>();
    public Bitmap background;
    /**
     * Number of frames recorded so far. onDraw records frames 0 to 269 and finishes the video when
     * the count reaches 270.
     */
    public int frame = 0;
    public BitmapShader fillBMPshader;
    public Bitmap fillBitmap;
    public Paint textPaint;
    public Bitmap watermark;
    /**
     * Per-column amounts passed to the hue filter in initial, so each of the 13 column images gets
     * a different tint.
     */
    public int[] speeds;
    /**
     * Per-column fill alpha. It starts at 255 and drops by 5 per animated frame. Because 255 is a
     * multiple of 5, it lands exactly on 0 and stops there.
     */
    public int[] alphas;
    public boolean[] flags;
    /**
     * Top y of each column's image. Starting at size places the image just below the visible area,
     * and it rises 5 px per animated frame.
     */
    public float[] positions;
    /**
     * Output path, created once at construction, so every recording from this view writes to the
     * same File.
     */
    public final File file ;
    public boolean recording;
    public ScreenRecorder2 screen_recorder;
    public int FIXED_VAL = 2000;
    public String music_path;
    public boolean initialized = false;
    public boolean pause = false;

    public Candles_Theme(Context context, ArrayList<Bitmap> bitmapArray, Bitmap background, int size, Bitmap fillBitmap) {
        super(context);
        this.context = context;
        this.size = size;
        this.images = bitmapArray;
        this.background = background;
        int member2ScaledHeight = bitmapArray.get(0).getHeight();
        // initial(), called last, recreates these same arrays and builds the paints, so the
        // constructor's copies are overwritten.
        flags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false};
        speeds = new int[]{12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675};
        alphas=new int[]{255,255,255,255,255,255,255,255,255,255,255,255,255};
        positions = new float[]{(float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size};
        this.fillBitmap = fillBitmap;
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        initial();
    }

    /**
     * Draws column img (1 to 12), then advances its fade. A column starts fading only once the
     * column to its left is below alpha 100, which reveals the columns left to right in a cascade.
     * img must be at least 1, because alphas[img-1] is read.
     */
    public void drawColumn(int img, Canvas canvas) {

        // Integer division: for size 1000 each column is 76 px wide. The rectangle's extra 10 px
        // on the right overlaps the next column.
        int column_width=size/13;
        canvas.drawRect(column_width*img,size,column_width*(img+1)+10,0,fillPaints.get(img));
        canvas.drawBitmap(images.get(img),(size/13)*img,positions[img],imagePaints.get(img));
        // Column 0 falls below 100 on the 32nd getimg call (255 − 32×5 = 95). Column 1 starts on
        // that same call, since column 0 has already been updated, and each later column starts 31
        // calls after the one before. The image rises only while the alpha is still falling, so it
        // moves at most 51 × 5 = 255 px.
        if(alphas[img]>0 && alphas[img-1]<100) {
            alphas[img] -=5;
            fillPaints.get(img).setAlpha(alphas[img]);
            // Rising stops once the image top reaches about size minus image height, where the
            // image sits inside the bottom edge.
            if (positions[img] > size - images.get(0).getHeight())
                positions[img] -= 5;
        }

    }

    /**
     * Renders one frame into a new size×size bitmap: background, optional watermark, then the
     * columns from left to right. Column 0 is handled inline because it has no left neighbour to
     * wait for. Each call advances the animation, so two calls produce two different frames.
     */
    public Bitmap getimg() {
        Bitmap newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (watermark != null) {
            canvas.drawBitmap(watermark, 0, 0, null);
        }
        // Column 0 updates before it is drawn, unlike drawColumn, so its first frame already shows
        // alpha 250.
        if(alphas[0]>0) {
            alphas[0] -= 5;
            fillPaints.get(0).setAlpha(alphas[0]);
            if (positions[0] > size - images.get(0).getHeight())
                positions[0] -= 5;
        }
        canvas.drawRect(0,size,size/13,0,fillPaints.get(0));
        canvas.drawBitmap(images.get(0),0,positions[0],imagePaints.get(0));
        for (int i = 1; i < 13; i++) {
            drawColumn(i,canvas);
        }
        return newBitmap;
    }

    /**
     * Resets the animation to its start, with every image below the bottom edge and every fill at
     * full alpha. It then rebuilds one hue-filtered image paint and one fill paint per column, and
     * flags.length (13) sets the column count.
     */
    public void initial() {
        imagePaints.clear();
        fillPaints.clear();
        speeds=null;
        alphas=null;
        flags=null;
        positions = new float[]{(float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size, (float) size};
        int member2ScaledHeight = images.get(0).getHeight();
        flags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false};
        speeds = new int[]{12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675};
        alphas=new int[]{255,255,255,255,255,255,255,255,255,255,255,255,255};

        for (int i = 0; i < flags.length; i++) {
            ColorMatrix matrix = new ColorMatrix();
            imagePaints.add(GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(matrix,speeds[i],matrix)));
        }
            fillBMPshader = new BitmapShader(fillBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);

        // All 13 fill paints share one repeating shader over fillBitmap but hold separate alphas,
        // which is why each column needs its own Paint.
        for (int i = 0; i < flags.length; i++) {
            Paint paint = new Paint();
            paint.setAlpha(255);
            paint.setShader(fillBMPshader);
            fillPaints.add(paint);

        }

        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(size / 15);


    }

    /**
     * While recording, each draw renders, shows and records one frame, reports progress as
     * frame/270 × 100 (frame 135 gives 50), and schedules the next draw with invalidate(). At
     * frame 270 it draws one more frame without recording it, and hands the file to the host once
     * finishRecording returns true. The context must implement Interfaceclass or the cast throws.
     * Outside recording, it redraws continuously as a live preview.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(recording){
            if (frame < 270) {
                // initial() runs only while initialized is false, so the recording starts from the
                // first animation frame instead of wherever the preview had reached.
                if(!initialized)
                {
                    initial();
                    initialized=true;
                }
                Bitmap b = getimg();
                canvas.drawBitmap(b, 0, 0, null);
                ((Interfaceclass)context).onframecapture(   (int) (((frame/270.0f)*100)       ));
                screen_recorder.recordBitmap(b);
                invalidate();
                frame++;
            }
            else if(frame == 270) {
                Bitmap b = getimg();
                canvas.drawBitmap(b, 0, 0, null);
                if(screen_recorder.finishRecording()){
                    recording=false;
                    frame=0;
                    ((Interfaceclass)context).onframecapture(file);
                }
            }
        }
        else {
            System.out.println("vvvvvvvv");
            Bitmap b = getimg();
            canvas.drawBitmap(b, 0, 0, null);
            invalidate();
        }
    }    public void setsavetrue8(Bitmap wataerma, boolean recordingflag) {
        // Arms the view for a run: it stores the watermark drawn over the background, sets
        // recording, rewinds frame, and creates a fresh ScreenRecorder2 for file with the current
        // track. The recorder is created even when recordingflag is false.
        watermark = wataerma;
        recording = recordingflag;
        frame = 0;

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
