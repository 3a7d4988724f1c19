/*
 * Composes a square frame of a background, an optional overlay, 100 hue-shifted falling bokeh
 * sprites and the words "DJ" and "MUSIC". The text is filled with a bitmap texture that scrolls
 * upward, and a stroked outline is drawn over it. onDraw either loops a live preview or, once
 * setsavetrue9 has created the recorder and set save, records 270 frames and reports progress and
 * the finished file through the context's Interfaceclass.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.FontCache;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Text_Masking extends View {

    public Context context;

    public Bitmap backgroundBitmap,shaderBitmap;
    public Bitmap frontbitmap;
    public TextPaint textpaint,textpaint2;
    public Rect textBounds;



    public ArrayList<Bitmap> frameBitmaps;

    public ArrayList<BokeshFalling2> bokehList=new ArrayList<>();
    public int size;
    public BitmapShader bitmapShader;

    public Matrix mMatrix;

    public float scrollSpeed = 3f;
    public float mTranslate;


    public boolean save;

    public int recordedFrames;

    public ScreenRecorder2 screen_recorder;

    public String music_path;
    public int FIXED_VAL=2000;
    public boolean pause=false;
    public File file;


    public Text_Masking(Context context, Bitmap back_bitmm, Bitmap back_bitm, int FinalSize, ArrayList<Bitmap> bokehBitmaps) {
        super(context);
        this.context=context;
        this.backgroundBitmap=back_bitmm;
        this.shaderBitmap=back_bitm;
        this.size=FinalSize;
        textBounds=new Rect();
        this.frameBitmaps =bokehBitmaps;

        mMatrix = new Matrix();

        // The file name is fixed when the view is built, so every recording from this view writes
        // to the same path.
        file=new File(Constants.birthday_creation, getVideoName());

        initPaint();



    }


    /**
     * Positions text only by fractions of the canvas size. On a 1080 canvas with fractions 12 and
     * 1.3, "  DJ" starts at x 90 and has its baseline at about y 831.
     */
    private void drawCenter(Canvas canvas,Paint paint,String text,float fraction,float fractiony){
        canvas.getClipBounds(textBounds);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        canvas.drawText(text, ((float) canvas.getWidth())/fraction,((float) canvas.getHeight())/fractiony, paint);

    }


    private String getVideoName() {

        // An English locale keeps the month abbreviation the same whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String currentDateTime = sdf.format(new Date());

        StringBuilder mFileName = new StringBuilder();
        mFileName.append("video_");
        mFileName.append(currentDateTime);
        mFileName.append(".mp4");


        return mFileName.toString();
    }
    public boolean first;

    private void initPaint() {

        bokehList.clear();
        int hueOffset=100;

        Random random = new Random();
        for(int i=0; i<100; i++){

            // Uses bitmaps 3 through 7, so bokehBitmaps needs at least 8 entries.
            int index= 3 + random.nextInt(5);
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint mPaint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix,hueOffset,colorMatrix));
            bokehList.add(new BokeshFalling2(frameBitmaps.get(index),size,mPaint));
            hueOffset+=100;


        }






        Typeface roboto_regular=FontCache.getTypeface("font15.ttf", context);
        textpaint = new TextPaint();
        // The text height is about a quarter of the frame, for example 240 for size 1080.
        textpaint.setTextSize((float) size / 4.5f);
        textpaint.setTypeface(roboto_regular);


        textpaint2 = new TextPaint();
        textpaint2.setTextSize((float) size / 4.5f);
        textpaint2.setTypeface(roboto_regular);
        textpaint2.setColor(Color.parseColor("#5EBBFF"));
        textpaint2.setStyle(Paint.Style.STROKE);
        textpaint2.setStrokeWidth(3);


        // Mirror tiling repeats the texture with no seams as the shader is shifted without limit
        // in getBitmap.
        bitmapShader=new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);


            textpaint.setShader(bitmapShader);




    }


    public Bitmap getBitmap(){
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(this.backgroundBitmap,0,0,null);



        if(frontbitmap!=null){


            canvas.drawBitmap(frontbitmap,0,0,null);



        }

        // The shader moves up 3 px per frame, which makes the texture inside the letters scroll.
        mTranslate-= scrollSpeed;
        mMatrix.setTranslate(0, mTranslate);
        this.bitmapShader.setLocalMatrix(mMatrix);


        // Each sprite is drawn at its current position first and then moved, so the move shows up
        // on the next frame.
        for(int i=0;i<bokehList.size();i++){
            bokehList.get(i).drawLeaf(canvas);
            bokehList.get(i).handleFalling(0);
        }

        drawCenter(canvas,textpaint,"  DJ",12,1.3f);

        drawCenter(canvas,textpaint,"MUSIC",35,1.03f);

        // The stroke pass uses the same positions after the fill pass, so the outline sits on top
        // of the textured letters.
        drawCenter(canvas,textpaint2,"  DJ",12,1.3f);

        drawCenter(canvas,textpaint2,"MUSIC",35,1.03f);



        return result;

    }





    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        System.out.println("csdbcbdsee         "+save+"------"+recordedFrames);

        // Recording needs screen_recorder, which only setsavetrue9 assigns.
        if(save){
            if(recordedFrames<270) {

                // The bokeh field is rebuilt once, when the first recorded frame is drawn, so the
                // recording does not start from the preview's sprite positions.
                if(!first) {
                    initPaint();
                    first=true;
                }

                Bitmap result =getBitmap();
                canvas.drawBitmap(result,0,0,null);
                ((Interfaceclass) context).onframecapture((int) ((recordedFrames / 270f) * 100));
                screen_recorder.recordBitmap(result);


                invalidate();
                recordedFrames++;

            }else if(recordedFrames==270){

                // The last frame does not request another draw. Completion is reported only when
                // screen_recorder.finishRecording() returns true.
                canvas.drawBitmap(getBitmap(),0,0,null);
                if (screen_recorder.finishRecording()) {
                    save=false;
                    recordedFrames=0;
                    ((Interfaceclass) context).onframecapture(file);
                }

            }
        }else{

            canvas.drawBitmap(getBitmap(),0,0,null);

            invalidate();


        }






    }

    /**
     * The frame passed in becomes the overlay drawn over the background on every later frame.
     */
    public void setsavetrue9(Bitmap finalFrame, boolean isSave) {


        save=isSave;
        recordedFrames=0;

        this.frontbitmap=finalFrame;


        pause=false;

        if(MyApplication.getInstance().getMusicData()!=null){
            music_path= MyApplication.getInstance().getMusicData().track_data;

        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,15.0f,FIXED_VAL);
        // The recorder is recreated on each call and takes the music path from any earlier call if
        // no music data is set.
        screen_recorder.mixure(music_path, 18);

        invalidate();




    }
}
