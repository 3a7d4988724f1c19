/*
 * Renders thirteen tinted candle columns over a background and an optional overlay, either as an
 * endless preview or as a 270-frame recording. getimg builds each frame into a new bitmap and, as
 * a side effect, advances the shared alphas and yPositions arrays, so every call moves the
 * animation one step. Candle 0 fades and rises from the first call, and drawCandle starts each
 * later candle only once its left neighbour's alpha is below 100. setsavetrue8 must run before a
 * saving pass, since it creates the recorder that onDraw feeds.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Candles_Theme extends View {
    public int FIXED_VAL=2000;
    public String music_path;
    public ArrayList<Bitmap> frames=new ArrayList<>();
    public Paint textPaint;
    public Context context;
    public Bitmap background;
    public int frameIndex=0;
    public boolean started=false;
    /**
     * These per-column arrays hold 13 entries each. initial builds one paint of each kind per
     * entry, and drawing reads frames 0 to 12, so the frame list needs at least 13 bitmaps.
     */
    public int[] hues ;
    public int[] alphas ;
    public float[] yPositions ;
    public boolean[]enabled;
    public boolean pause=false;
    public final File file;

    public ScreenRecorder2 screen_recorder;
    public Bitmap shaderBitmap;
    public BitmapShader fillBMPshader;
    public Bitmap overlayBitmap;

    public ArrayList<Paint> filterPaints = new ArrayList<>();
    public ArrayList<Paint> shaderPaints = new ArrayList<>();
    public int size;
    public boolean saving;
    public Candles_Theme(Context context, ArrayList<Bitmap> frames, Bitmap background, int size, Bitmap shaderBitmap) {
        super(context);
        this.context=context;
        this.size=size;
        this.frames =frames;
        this.background=background;
        ArrayList<Bitmap> bitmapsFilter = new ArrayList<>();


        ArrayList<Integer>  Start_Y_Position = new ArrayList<>();


        int candle_height = frames.get(0).getHeight();



        enabled = new boolean[]{false, false, false, false, false,
                false, false, false, false, false,
                false,false,false};
        hues = new int[]{12, 35, 67, 900, 453,
                221, 150, 125, 333, 876,
                98,32,675};
        alphas = new int[]{255, 255, 255, 255, 255,
                255, 255, 255, 255, 255,
                255,255,255};
        yPositions = new float[]{size,size,size,size,size,
                size,size,size,size,size,
                size,size,size};

        this.shaderBitmap=shaderBitmap;
        file = new File(Constants.birthday_creation,Constants.getVideoName());
        initial();
    }

    // Draws one candle column and fades it once the previous one has faded enough
    public void drawCandle(int i, Canvas canvas) {
        // Column i spans size/13*i to size/13*(i+1)+10 with integer division. For size 1040,
        // column 3 covers x 240 to 330, which is 10 px wider than its 80 px slot.
        canvas.drawRect(size / 13 * i, size, size / 13 * (i + 1) + 10, 0, shaderPaints.get(i));

        canvas.drawBitmap(frames.get(i), size / 13 * i, yPositions[i], filterPaints.get(i));

        // Reads alphas[i-1], so i must be at least 1. At 5 per step a candle drops from 255 to
        // below 100 after 32 steps, so candle 1 starts on the 32nd getimg call and each later
        // candle starts 31 calls after its neighbour.
        if (alphas[i] > 0 && alphas[i - 1] < 100) {
            alphas[i] -= 5;
            shaderPaints.get(i).setAlpha(alphas[i]);
            // The rise runs only while the alpha is above zero, which is at most 51 steps of 5 px.
            // It stops once y reaches size minus the height of frames.get(0), and that height is
            // used for every column.
            if (yPositions[i] > size - frames.get(0).getHeight()) {
                yPositions[i] -= 5;
            }
        }
    }

    /**
     * Puts every candle back to alpha 255 at y = size and rebuilds both paint lists. The arrays
     * must keep 13 entries because drawCandle and getimg index up to 12.
     */
    public void initial() {
        filterPaints.clear();
        shaderPaints.clear();
        hues = null;
        alphas = null;
        enabled=null;
        yPositions=null;

        int candle_height = frames.get(0).getHeight();


        yPositions = new float[]{(float) size,(float) size,(float) size,
                (float) size,(float) size,
                (float) size,(float)size,(float) size,
                (float) size,(float) size,
                (float) size ,(float)size,(float) size};



        enabled = new boolean[]{false, false, false, false, false,
                false, false, false, false, false,
                false,false,false};

        hues = new int[]{12, 35, 67, 900, 453,
                221, 150, 125, 333, 876,
                98,32,675};
        alphas = new int[]{255, 255, 255, 255, 255,
                255, 255, 255, 255, 255,
                255,255,255};
        ColorMatrix cm;
        for (int i=0; i < enabled.length; i++) {
            cm = new ColorMatrix();
            filterPaints.add(GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(cm,hues[i],cm)));
        }

         // One repeating BitmapShader is shared, but each column gets its own Paint, so setAlpha
         // fades the columns independently.
         fillBMPshader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);



        for (int i=0; i < enabled.length; i++) {
            Paint paint = new Paint();
            paint.setAlpha(255);
            paint.setShader(fillBMPshader);
            shaderPaints.add(paint);
        }

        textPaint = new Paint();
        textPaint.setColor(Color.RED); // set color to red
        textPaint.setTextSize(size / 15);



    }

    public Bitmap getimg() {
        Bitmap bmp = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, 0,0, null);
        if (overlayBitmap!=null){
        canvas.drawBitmap(overlayBitmap, 0,0, null);
    }

        // Candle 0 is updated before it is drawn, unlike in drawCandle, so its first frame already
        // shows alpha 250. It has no neighbour to wait for.
        if (alphas[0] > 0) {
            alphas[0] -= 5;
            shaderPaints.get(0).setAlpha(alphas[0]);
            if (yPositions[0] > size - frames.get(0).getHeight()) {
                yPositions[0] -= 5;
            }
        }
        canvas.drawRect(0, size, size / 13, 0, shaderPaints.get(0));

        canvas.drawBitmap(frames.get(0), 0, yPositions[0], filterPaints.get(0));
        for (int i = 1; i < 13; i++) {
            drawCandle(i, canvas);
        }
        return bmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (saving) {
            if (frameIndex < 270){
                // setsavetrue8 clears started, so each saving pass rewinds the animation through
                // initial() on its first frame.
                if (!started) {
                    initial();


                    started = true;
                }

                Bitmap bmp = getimg();

                canvas.drawBitmap(bmp, 0, 0, null);


                // This is a truncated share of 270 frames: frame 135 reports 50, and the last
                // recorded frame, 269, reports 99. The context must implement Interfaceclass or
                // the cast throws.
                int progress = (int) ((frameIndex / 270f) * 100);
                ((Interfaceclass) context).onframecapture(progress);



                screen_recorder.recordBitmap(bmp);

                invalidate();
                frameIndex++;
            }
            else if (frameIndex == 270) {
                // This frame is drawn but not recorded. Nothing invalidates here, so if
                // finishRecording returns false the view stays at 270 and retries only on a later
                // redraw.
                Bitmap bmp = getimg();
                canvas.drawBitmap(bmp, 0,0, null);


                if (screen_recorder.finishRecording()) {
                    saving = false;
                    frameIndex = 0;
                    ((Interfaceclass) context).onframecapture(file);

                }
            }
        } else {

            System.out.println("vvvvvvvv");
            Bitmap bmp = getimg();
            canvas.drawBitmap(bmp, 0,0, null);
            invalidate();


        }



    }

    /**
     * Creates a new ScreenRecorder2 on the same file even when saving is false. music_path is
     * replaced only when music data exists; otherwise it keeps its earlier value.
     */
    public void setsavetrue8(Bitmap overlayBitmap,boolean saving) {

        this.overlayBitmap=overlayBitmap;

        this.saving = saving;
        started = false;
        pause = false;
        if (MyApplication.getInstance().getMusicData()!=null){
            music_path=MyApplication.getInstance().getMusicData().track_data;
        }


        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        this.screen_recorder.mixure(music_path, 18);


        invalidate();

    }





}
