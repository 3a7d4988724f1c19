/*
 * Animates a tilted cake under a falling textured fill and a two-frame cracker sprite; when the
 * fill reaches the bottom bar, it shows sparks and fades in a birthday text bitmap. initPaint()
 * positions the cake with cakeMatrix and builds the shader paint from a snapshot of the texture
 * under that matrix. getBitmap() renders one frame and advances the animation state. onDraw()
 * previews endlessly or, after setsavetrue4(), records 350 frames through ScreenRecorder2 and
 * reports progress and the file to the Interfaceclass context.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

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

    public int textAlphaStep;
    public float textSize;
    public int FIXED_VAL = 2000;
    public Bitmap background,crackerFrame2;
    public Context context;
    public Bitmap bottomBitmap;
    public Bitmap cake, shaderTexture, crackerFrame1, bday_tex;
    public int size;
    public boolean intact;
    public Matrix cakeMatrix;
    public TextPaint shaderPaint, textPaint;
    public float fillY, dropX;
    public ArrayList<Bitmap> crackerFrames;
    /**
     * frameTick counts frames for swapping the cracker sprite; frameIndex selects crackerFrames 0
     * or 1; alpha1 is the fade-in alpha of the birthday text bitmap.
     */
    public int frameTick = 1, frameIndex = 0, alpha1;
    public BitmapShader bitmapShader;
    public String music_path;
    public boolean capture = false;
    public int frameCount;
    public Bitmap frontBitmap;
    public File file;
    public boolean first;
    public boolean recording,pause = false;

    public Cake_Cracker(Context context,Bitmap background, Bitmap bottomBitmap, Bitmap cake,
                       Bitmap shaderTexture, Bitmap crackerFrame1,Bitmap crackerFrame2, int size) {
        super(context);
        crackerFrames = new ArrayList<>();
        this.background = background;
        this.context = context;
        this.bottomBitmap = bottomBitmap;
        this.cake = cake;
        this.shaderTexture = shaderTexture;
        this.crackerFrame1 = crackerFrame1;
        this.crackerFrame2 = crackerFrame2;
        this.size = size;
        intact = true;
        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_crackers_bday_text);
        cakeMatrix = new Matrix();
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        initPaint(cakeMatrix);
    }
    public ScreenRecorder2 screen_recorder;
    public ArrayList<Sparkle_effect1> sparksList = new ArrayList<>();

    /**
     * The rotation and translation are post-applied to the given matrix, so onDraw passes a fresh
     * Matrix when recording starts; reusing the old one would stack a second transform on the
     * cake.
     */
    private void initPaint(Matrix cakeMatrix) {

        this.cakeMatrix = cakeMatrix;
        frameTick = 1;
        frameIndex = 0;
        dropX = 0;
        shaderAlpha = 255;
        alpha1 = 0;
        sparksList.clear();
        this.crackerFrames.clear();
        // Sparkle positions are size divided by these pairs; at size 700 the first sparkle sits at
        // (100, about 411.8).
        float []x = {7f,2f,1.1f,5f};
        float []y = {1.7f,5f,2.2f,1.4f};
        for (int i=0;i<4;i++){
            Bitmap bmpSparkle1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_blast);
            sparksList.add(new Sparkle_effect1((float)size/x[i], (float)size/y[i],context,i,bmpSparkle1));
        }

        fillY = 0;
        // The fill band starts at size/20 (integer division), for example 20 at size 400.
        fillY += (size/20);
        cakeMatrix.postRotate(350, cake.getWidth() / 2, cake.getHeight());
        cakeMatrix.postTranslate((size - (bottomBitmap
                .getWidth() / 1.8f)), (size - bottomBitmap.getHeight()
                - cake.getHeight() / 1.1f));
        // dropX is the starting x of the cracker sprite, which then drifts right by 0.2 per frame.
        dropX = (size - (bottomBitmap.getWidth() / 1.07f));
        crackerFrames.add(crackerFrame1);
        crackerFrames.add(crackerFrame2);

        Typeface typeface = FontCache.getTypeface("font15.ttf", context);
        shaderPaint = new TextPaint();
        shaderPaint.clearShadowLayer();

        // getShader() reads cakeMatrix, so this must follow the transforms above, or the texture
        // would not line up with the cake.
        bitmapShader = new BitmapShader(getShader(), Shader.TileMode.MIRROR,
                Shader.TileMode.MIRROR);
        shaderPaint.setShader(bitmapShader);

        textPaint = new TextPaint();
        textSize = size/8;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.RED);
    }
    private void drawSparks(Canvas canvas) {
        int i = 0;
        while (i < sparksList.size()) {
            try {
                Sparkle_effect1 sparkle_effect = sparksList.get(i);

                // Indices 0 and 2 are drawn with mode 1, and 1 and 3 with mode 2.
                if (i == 0 || i ==2)
                    sparkle_effect.draw(canvas,1);
                if (i == 1 || i == 3)
                    sparkle_effect.draw(canvas,2);
            } catch (Exception e) {
                e.printStackTrace();

            }
            i++;
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recording == true) {
            if (frameCount < 350) {

                if (!first) {
                    initPaint(new Matrix());
                    first = true;
                    intact = true;

                }
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Progress is a percentage of 350 frames; frame 175 gives 50.
                int progress = (int) ((frameCount / 350f) * 100);
                ((Interfaceclass) context).onframecapture(progress);
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                frameCount++;
            } else if (frameCount == 350) {
                // The last frame is drawn but not recorded, and invalidate() is not called, so
                // redrawing stops here.
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    recording = false;
                    frameCount = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            System.out.println("jjjjjjjjjjjj");
            Bitmap bitmap = getBitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }

    }

    /**
     * Draw order: background, overlay, cake (plain while intact, textured afterwards), bottom bar,
     * then the fill band from the top down to fillY.
     */
    public Bitmap getBitmap() {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(background, 0, 0, null);
        if (frontBitmap != null) {
            c.drawBitmap(frontBitmap, 0, 0, null);
        }
        if (intact) {

            c.drawBitmap(cake, cakeMatrix, null);
            System.out.println("yes........");
        } else {
            c.drawBitmap(cake, cakeMatrix, shaderPaint);
            System.out.println("nooooo......");
        }
        c.drawBitmap(bottomBitmap, size - bottomBitmap.getWidth(), (size - bottomBitmap.getHeight()), null);

        c.drawRect(0, 0, size, fillY, shaderPaint);
        // The cracker sprite is shown only while the fill edge lies between the cake's top line
        // and a little above the bottom bar, and it rides just above that edge.
        if (fillY > (size - bottomBitmap.getHeight() - (cake.getHeight() / 1.1f))
                && fillY < (size
                - bottomBitmap.getHeight()
                - (crackerFrame1.getHeight() / 5))) {
            Matrix matrix = new Matrix();

            matrix.postRotate(350, cake.getWidth() / 2, cake.getHeight());
            matrix.postTranslate(dropX, (fillY - (crackerFrame1.getHeight() / 3)));
            c.drawBitmap(crackerFrames.get(frameIndex), matrix, null);
        }

        dropX += 0.2f;
        frameTick += 1;
        // frameTick starts at 1, so the sprite swaps at ticks 4, 8, 12 and so on, once every four
        // frames.
        if (frameTick % 4 == 0) {
            if (frameIndex == 0) {
                frameIndex = 1;
            } else {
                frameIndex = 0;
            }
        }

        fillY += 1f;

        // Example: at size 400 with a 100-pixel bottom bar, fillY starts at 20 and passes 300 on
        // the 281st frame. From then on it stays clamped and this finale block runs on every
        // frame.
        if (fillY > (size - bottomBitmap.getHeight())) {
            fillY = (size - bottomBitmap.getHeight());



            drawSparks(c);
            intact = false;
            // The shader fades by 5 per frame and reaches 0 after 51 frames.
            if ((shaderAlpha-= 5) < 0) {
                shaderAlpha = 0;
            }
            shaderPaint.setAlpha(shaderAlpha);

            if ((textAlphaStep+=5)>255){
                textAlphaStep = 255;
            }

            textPaint.setAlpha(textAlphaStep);
            Paint paint = new Paint();
            // The alpha is set before it is increased, so the first finale frame draws the text
            // bitmap fully transparent, and it reaches 255 after 64 frames.
            paint.setAlpha(alpha1);
            c.drawBitmap(bday_tex, 0, size / 1.5f, paint);
            if ((alpha1 += 4) > 255) {
                alpha1 = 255;
            }
            if ((textSize+= 0.5f)>size/6.2f){
                textSize = size/6.2f;
            }
            textPaint.setTextSize(textSize);


        }

        return b;

    }

    public int shaderAlpha = 255;

    /**
     * Renders the texture through the current cakeMatrix onto a size x size bitmap, which
     * BitmapShader mirrors beyond its edges.
     */
    public Bitmap getShader() {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(shaderTexture, cakeMatrix, null);
        return b;
    }
    /**
     * Must be called before recording, since onDraw uses screen_recorder as soon as recording is
     * true. A new recorder is created on each call.
     */
    public void setsavetrue4(Bitmap frontbitmap, boolean recording) {
        this.frontBitmap = frontbitmap;
        this.recording = recording;
        frameCount = 0;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
          screen_recorder = new ScreenRecorder2(context,file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,15f,FIXED_VAL);
       screen_recorder.mixure(music_path,24);

        invalidate();
    }
}
