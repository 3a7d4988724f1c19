/*
 * Animates a cracker scene: a stick drawn at a fixed tilt beside a cake, a two-frame sprite
 * drifting next to it, and a curtain painted with a mirrored bitmap shader that grows down from
 * the top edge. When the curtain reaches the cake top, sparks appear, the shader layer fades out
 * and a birthday text bitmap fades in. Each call to getBitmap both draws one frame and moves this
 * state forward. onDraw previews without stopping or, after setsavetrue4, records 350 frames into
 * ScreenRecorder2. It reports progress and the output file to the context's Interfaceclass.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.FontCache;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.birthday.falling_classes.Sparkle_effect1;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Cake_Cracker extends View {
    public ArrayList<Bitmap>  frames = new ArrayList<>();
    public Context context;
    public int FIXED_VAL = 2000;
    public File file;
    public boolean capture=false;
    public String music_path;
    public ScreenRecorder2 screen_recorder;
    public boolean takeBitmaps;
    public int size;
    public  Bitmap shaderSource;
    public Bitmap frameBitmap1,frameBitmap2;
    /**
     * frameTick counts frames; frameIndex chooses whether frameBitmap1 or frameBitmap2 is drawn.
     */
    public int frameTick=1,  frameIndex=0 ;
    public boolean pause=false;
    /**
     * alpha1 is the alpha for the bday_tex paint and textAlpha is the textPaint alpha. Both stay 0
     * until the end phase raises them.
     */
    public int alpha1,textAlpha;
    public int fadeAlpha = 255;
    public Bitmap frontBitmap;
    public  Bitmap backBitmap, stickBitmap;
    public TextPaint textPaint,shaderPaint;
    public BitmapShader tileShader;
    public Bitmap cakeBitmap;
    public float textSize;
    public ArrayList<Sparkle_effect1> sparksList = new ArrayList<>();
    /**
     * True while the stick is drawn with no paint. The end phase clears it, after which the stick
     * is drawn with the fading shaderPaint.
     */
    public boolean swinging;
    public Bitmap bday_tex;
    public int recordedFrames;

    /**
     * driftX is the sprite's x position and fallY is the curtain's bottom edge; getBitmap advances
     * both.
     */
    public float driftX;
    public boolean first;
    public float fallY;

    public Matrix transform;
    /**
     * initPaint reads size and every bitmap, so all of these fields are assigned before it runs.
     */
    public Cake_Cracker(Context context, Bitmap backBitmap, Bitmap cakeBitmap, Bitmap stickBitmap, Bitmap shaderSource,
                        Bitmap frameBitmap1, Bitmap frameBitmap2,int size) {
        super(context);
        this.backBitmap =backBitmap;
        this.context=context;
        this.cakeBitmap = cakeBitmap;
        this.stickBitmap =stickBitmap;
        this.shaderSource=shaderSource;
        this.frameBitmap1 =frameBitmap1;
        this.frameBitmap2 =frameBitmap2;
        this.size =size;
        this.swinging=true;


        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_crackers_bday_text);
        transform = new Matrix();
        file = new File(Constants.birthday_creation, Constants.getVideoName());

        initPaint(transform) ;

    }

    /**
     * Sparks 0 and 2 are drawn with mode 1, and sparks 1 and 3 with mode 2.
     */
    private void drawSparks(Canvas canvas) {
        int i = 0;
        while (i < sparksList.size()) {
            try{
                Sparkle_effect1 effect =  sparksList.get(i);
                if (i == 0 || i ==2 )
                {
                    effect.draw(canvas,1);
                }
                if(i == 1 || i ==3){
                    effect.draw(canvas,2);

                }
                i++;
            }
            catch (Exception ex){
                ex.printStackTrace();
            }



        }
    }

    /**
     * Resets the animation. Counters, fade and text alphas, sparks and frames are cleared before
     * being filled again, so repeated calls do not pile up. postRotate and postTranslate are
     * applied to the matrix passed in, so callers pass a new Matrix; reusing the current one would
     * add a second 350° rotation and shift.
     */
    private  void initPaint(Matrix transform){
        this.transform =transform;


        frameTick = 1;
        frameIndex = 0;
        driftX = 0f;
        fadeAlpha = 255;
        textAlpha = 0;
        alpha1 = 0;
        sparksList.clear();
        frames.clear();
        // Spark centres are size divided by these factors. For size 1000, spark 0 sits near
        // (142.9, 588.2) and spark 1 at (500, 200).
        float[] posx = {7f,2f,1.1f,5.0f};
        float[] posy = {1.7f,5.0f,2.2f,1.4f};
        for (int i = 0; i < 4; i++) {
            // Each spark decodes its own copy of bd_blast.
            Bitmap blastBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_blast);
            sparksList.add(new Sparkle_effect1(size / posx[i], size / posy[i], context, i, blastBmp));
        }
        fallY = size/20;
        // Rotates the stick 350° about its bottom centre, then shifts it up and left from the
        // bottom-right corner by amounts taken from the cake and stick sizes.
        transform.postRotate(350f, stickBitmap.getWidth() / 2, stickBitmap.getHeight());
        transform.postTranslate(size- cakeBitmap.getWidth()/ 1.8f, size-
                cakeBitmap.getHeight() -stickBitmap.getHeight()/ 1.1f);

        driftX=size- cakeBitmap.getWidth() / 1.07f;

        frames.add(frameBitmap1);
        frames.add(frameBitmap2);
        Typeface typeface = FontCache.getTypeface("font15.ttf", context);

        shaderPaint = new TextPaint();
        shaderPaint.clearShadowLayer();

        // getShader draws shaderSource through transform, so transform must already be set up
        // above this call.
        Bitmap shaderBitmap = getShader();

        // MIRROR tiling repeats the shader bitmap, reflected on both axes, wherever a painted area
        // extends past it.
        tileShader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR,
                Shader.TileMode.MIRROR);

        shaderPaint.setShader(tileShader);

        textPaint = new TextPaint();
        // textSize starts at size/8 and grows toward size/6.2; for size 1000 that is 125, rising
        // to about 161.3.
        textSize = size/8;
        textPaint.setTextSize(textSize );
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.RED);




    }
    /**
     * Allocates a new size-by-size frame. It draws the background, the front overlay, the stick,
     * the cake in the bottom-right corner, and the shader curtain from y 0 to fallY, then moves
     * the state forward.
     */
    public Bitmap getBitmap(){
        Bitmap bmOverlay = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmOverlay);
        c.drawBitmap(backBitmap, 0, 0, null);

        if (frontBitmap!=null)
        {
            c.drawBitmap(frontBitmap, 0, 0, null);
        }

        if(swinging){
            c.drawBitmap(stickBitmap, transform, null);
            System.out.println("yes........");
        }
        else {
            c.drawBitmap(stickBitmap, transform, shaderPaint);
            System.out.println("nooooo......");
        }

        c.drawBitmap(cakeBitmap, (size-cakeBitmap.getWidth()), (size-cakeBitmap.getHeight()), null);
        c.drawRect(0,0,size, fallY,shaderPaint);

        // The sprite is drawn only while fallY lies between the stick's top as placed in initPaint
        // and one fifth of a sprite height above the cake top.
        if(fallY>(size-
                cakeBitmap.getHeight() -stickBitmap.getHeight()/ 1.1f) && fallY < (size-
                cakeBitmap.getHeight() - frameBitmap1.getHeight() / 5)) {
            // A new local matrix repeats the stick's 350° rotation, then places the sprite at
            // driftX with its top one third of its height above fallY.
            Matrix transform = new Matrix();
            transform.postRotate(350f, stickBitmap.getWidth() / 2, stickBitmap.getHeight());
            transform.postTranslate(driftX, fallY-frameBitmap1.getHeight() / 3);

            c.drawBitmap(frames.get(frameIndex), transform, null);
        }

        driftX+=0.2f; // x position drifting
        frameTick++;
        // frameTick starts at 1, so frameIndex flips at 4, 8, 12 and so on, switching sprites
        // every fourth frame.
        if (frameTick%4 ==0) {
            if (frameIndex == 0) {
                frameIndex = 1;
            } else {
                frameIndex = 0;
            }
        }

        fallY+=1.0;// y position falling down
        // In the end phase, fallY is clamped at the cake top, so this block runs on every later
        // frame. Shader alpha drops by 5 per frame and reaches 0 after 51 frames. bday_tex is
        // drawn at y = size/1.5 using the previous alpha, which then rises by 4 and is capped at
        // 255.
        if(fallY> (size-cakeBitmap.getHeight() )){
            fallY=size-cakeBitmap.getHeight() ;
            drawSparks(c);
            swinging=false;
            fadeAlpha-=5;
            if(fadeAlpha<0) fadeAlpha=0;
            shaderPaint.setAlpha(fadeAlpha);

            textAlpha+=5;
            if(textAlpha>255) textAlpha=255;
            textPaint.setAlpha(textAlpha);

            Paint paint = new Paint();
            paint.setAlpha(alpha1);
            c.drawBitmap(bday_tex, 0, (size/1.5f), paint);
            alpha1+=4;
            if(alpha1>255) alpha1=255;

            textSize+=0.5f;
            if(textSize > size/6.2f) textSize=size/6.2f;
            textPaint.setTextSize(textSize );

        }
        return bmOverlay;

    }
    /**
     * Returns a size-by-size bitmap holding shaderSource drawn through the current transform;
     * everything else in it stays transparent.
     */
    public Bitmap getShader() {
        Bitmap shader = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas shaderCanvas = new Canvas(shader);

        shaderCanvas.drawBitmap(shaderSource, transform, null);
        return shader;
    }

    /**
     * Recording draws 350 frames, recording each one and following it with invalidate(). Progress
     * is recordedFrames × 100 / 350, truncated, so frame 175 reports 50.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(takeBitmaps){
            if(recordedFrames < 350) {
                // The first recording frame rebuilds the state with a new Matrix, so the video
                // starts from the opening pose with the stick unshaded.
                if(!first) {
                    initPaint(new Matrix());
                    first=true;
                    swinging=true;
                }
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (recordedFrames/ (float)350 *100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                recordedFrames++;
            }
            else if(recordedFrames == 350){
                Bitmap bm = getBitmap();
                canvas.drawBitmap(bm, 0, 0, null);
                if(screen_recorder.finishRecording()){
                    takeBitmaps=false;
                    recordedFrames=0;
                    ((Interfaceclass) context).onframecapture(file);}
            }
        }
        else {
            System.out.println("jjjjjjjjjjjj");
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }

    }
    /**
     * Sets the overlay and the recording flag, and keeps the previous music_path when there is no
     * music data. Each call rewinds the animation on the next recorded frame, builds a new
     * recorder, passes the track and 24 to mixure, and then invalidates to start the frame loop.
     */
    public void setsavetrue4(Bitmap frontbitmap, boolean save) {
        this.frontBitmap =frontbitmap;

        this.takeBitmaps =save;
        this.first = false;
        this.pause = false;

        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;
        screen_recorder = new ScreenRecorder2(context, file,
                MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 24);

        invalidate();
    }



}
