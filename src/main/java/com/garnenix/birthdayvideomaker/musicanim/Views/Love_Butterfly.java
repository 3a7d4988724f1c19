/*
 * Builds square animation frames for a custom View: a background, a field of hue-tinted, scaled
 * and rotated butterfly bitmaps placed from paired fraction tables and, once a shrinking distance
 * passes a threshold, fading mask, overlay and text layers with moving particles. getBitmap
 * composes each frame and calls renderFrame for the butterfly layer, while onDraw paints the
 * result and calls invalidate to keep redrawing. When recording, each frame also goes to
 * ScreenRecorder2 for 270 frames, and progress and the finished file are reported to the Context,
 * which must implement Interfaceclass for those casts to succeed.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.FontCache;
import com.garnenix.birthdayvideomaker.LoveParticles;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Love_Butterfly extends View {
    public static Boolean replay;
    public int alpha;
    public Bitmap background;
    public Bitmap birthdayText;
    public ArrayList<Bitmap> bitmaps;
    public Boolean centered = false;
    // Horizontal positions of the butterflies as fractions of the view size
    public float[] col = {0.014f, 0.132f, 0.258f, 0.426f, 0.488f, 0.662f, 0.762f, 0.854f, 0.948f, 0.126f, 0.266f, 0.374f, 0.5f, 0.66f, 0.76f, 0.842f, 0.23f, 0.414f, 0.432f, 0.542f, 0.664f, 0.738f, 0.83f, 0.948f, 0.356f, 0.51f, 0.672f, 0.73f, 0.82f, 0.91f, 0.456f, 0.55f, 0.665f, 0.752f, 0.84f, 0.924f, 0.59f, 0.65f, 0.82f, 0.91f, 0.78f, 0.854f, 0.88f};
    public Context context;
    /**
     * One hue-filtered Paint per butterfly, built in the constructor and read by the same index as
     * col and row.
     */
    public ArrayList<Paint> paints = new ArrayList<>();

    public float baseY;

    /**
     * Starts at size and drops by size/130 each getBitmap call, so it reaches the width/1.3
     * threshold after about 30 calls whatever the size: size*(1-1/1.3) divided by size/130 is 30.
     */
    public float distanceLeft;
    public float drift;
    public ArrayList<LoveParticles> explosionParticles;

    public boolean pause = false;

    private Bitmap front;
    public int frameCount = 0;
    public int frameIndex;
    public final File file;
    public boolean intro = false;
    public Bitmap maskfinalbitmap;
    public boolean recording = false;
    public int recordedFrames = 0;
    // Vertical positions of the butterflies as fractions of the view size
    public float[] row = {0.04f, 0.116f, 0.246f, 0.34f, 0.432f, 0.5f, 0.62f, 0.68f, 0.74f, 0.01f, 0.09f, 0.2f, 0.27f, 0.41f, 0.48f, 0.58f, 0.012f, 0.11f, 0.162f, 0.238f, 0.336f, 0.374f, 0.502f, 0.556f, 0.01f, 0.14f, 0.23f, 0.3f, 0.38f, 0.45f, 0.01f, 0.072f, 0.116f, 0.196f, 0.282f, 0.408f, 0.005f, 0.07f, 0.126f, 0.23f, 0.002f, 0.08f, 0.0001f};
    public Random random = new Random();

    public ScreenRecorder2 screen_recorder;
    public float size;
    public boolean save;
    public TextPaint textpaint;
    public ArrayList<Integer> rotations = new ArrayList<>();
    public ArrayList<Float> scales = new ArrayList<>();
    public String music_path;
    public Bitmap overlay;


    public int FIXED_VAL=2000;

    /**
     * size is used as both width and height of every frame, and bitmaps must hold at least one
     * bitmap because the particles and the first static frame read index 0.
     */
    public Love_Butterfly(Context context, int size, Bitmap maskfinal, Bitmap BDtext, ArrayList<Bitmap> bitmaps, Bitmap background_frame, boolean recording,Bitmap overlay) {
        super(context);
        this.context = context;
        this.centered = false;
        this.drift = 0.0f;
        this.distanceLeft = (float) size;
        this.explosionParticles = new ArrayList<>();
        this.background = background_frame;
        this.size = (float) size;
        this.baseY = (float) size;
        this.bitmaps = bitmaps;
        this.overlay = overlay;
        this.recording = recording;
        file = new File(Constants.birthday_creation,Constants.getVideoName());
        if(this.recording){
            pause = false;
            // With no music data, music_path stays null and is still passed to mixure below.
            if(MyApplication.getInstance().getMusicData()!=null){
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }

            Log.d("music_path11:" + music_path, "music_path11: " + music_path);
            screen_recorder = new ScreenRecorder2(context,file,
                    MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT, 15.0f,FIXED_VAL);
            screen_recorder.mixure(music_path, 18);
            invalidate();
        }
        intro = true;
        this.maskfinalbitmap = maskfinal;
        this.birthdayText =   BitmapFactory.decodeResource(getResources(), R.drawable.bd_birthdaytext_butterfly);

        // Builds the index-aligned per-butterfly lists: a particle at its grid position, a
        // rotation of 0 to 359 degrees, and a scale from 0.8 to 1.7 in 0.1 steps (nextInt(10)
        // gives 0 to 9).
        for (int i = 0; i < col.length; i++) {
            explosionParticles.add(new LoveParticles(this.size, this.size, this.size * col[i], baseY * row[i], bitmaps.get(0)));

            rotations.add(random.nextInt(360));
            scales.add((0.1f * ((float) random.nextInt(10))) + 0.8f);
        }
        for (int i = 0; i < col.length; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            paints.add(GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, random.nextInt(1000) + 10, colorMatrix)));
        }
        BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_shader_img);

        Typeface typeface = FontCache.getTypeface("font15.ttf", context);
        textpaint = new TextPaint();
        // Text height is one eighth of the frame, e.g. 125 for a size of 1000.
        textpaint.setTextSize(this.size / 8.0f);
        textpaint.setTypeface(typeface);
        textpaint.setColor(Color.RED);
    }

    /**
     * When burst is false, draws every butterfly still; when true, advances and draws each
     * particle instead.
     */
    public Bitmap renderFrame(boolean burst) {
        Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (!burst) {
            for (int i = 0 ; i < col.length ; i++) {
                // Scale is applied first, then rotation about the point at half the bitmap width
                // on both axes, then translation to the grid spot, so the offset itself is never
                // scaled or rotated.
                Matrix matrix = new Matrix();
                matrix.postScale(scales.get(i).floatValue(), scales.get(i).floatValue());
                matrix.postRotate(rotations.get(i).intValue(), (float) (bitmaps.get(frameIndex).getWidth() / 2), (float) (bitmaps.get(frameIndex).getWidth() / 2));
                matrix.postTranslate(col[i] * size, row[i] * baseY);
                canvas.drawBitmap(bitmaps.get(frameIndex), matrix, paints.get(i));
                if (intro) {
                    frameCount++;
                    if (frameCount % 2 == 0) {
                        frameIndex += 2;
                    }
                    if(i == col.length-1){
                        intro = false;
                    }
                } else {
                    frameCount++;
                    if (frameCount % 30 == 0) {
                        frameIndex++;
                    }
                }
                // frameIndex is reset after every butterfly, so the still branch always draws
                // bitmaps.get(0) and the increments above do not carry over between iterations or
                // calls.
                frameIndex = 0;
                }
        }
        else {
            // frameCount rises once per particle, so frameIndex advances every 30 particle draws
            // rather than every 30 frames, wrapping to 0 once it passes the last bitmap.
            for (int i = 0; i < explosionParticles.size(); i++) {
                replay = false;
                explosionParticles.get(i).update();
                explosionParticles.get(i).draw(canvas, paints.get(i), bitmaps.get(frameIndex), scales.get(i).floatValue());
                frameCount++;
                if (frameCount % 30 == 0) {
                    frameIndex++;
                    if (frameIndex > bitmaps.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }
        }
        return bitmap;
    }


    /**
     * centered still holds the previous call's value while the layers are drawn, so the fade
     * layers begin one frame after the threshold is crossed.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (!this.centered) {
            canvas.drawBitmap(this.background, 0.0f, 0.0f, null);
        }
        // alpha starts at 0 and gains 4 per frame, so the mask and text become fully opaque after
        // 64 centered frames (64*4 = 256, clamped to 255).
        if (centered) {
            canvas.drawBitmap(this.background, 0.0f, 0.0f, null);

            paint.setAlpha(alpha);
            textpaint.setAlpha(alpha);
            canvas.drawBitmap(maskfinalbitmap,0.0f,0.0f,paint);
            if(overlay!=null){
                canvas.drawBitmap(overlay,0.0f,0.0f,null);
            }
            canvas.drawBitmap(birthdayText, 0.0f, this.size/2, paint);
            alpha += 4;
            if (alpha > 255) {
                alpha = 255;
            }
        }
        this.centered = (double) this.distanceLeft <= ((double) canvas.getWidth()) / 1.3d;
        // The butterfly layer is drawn last, over the mask, overlay and text.
        canvas.drawBitmap(renderFrame(this.centered.booleanValue()), 0.0f, 0.0f, null);
        this.drift += this.size / 130.0f;
        this.distanceLeft -= this.size / 130.0f;
        return bitmap;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    // Recording draws exactly 270 frames, reporting progress as a percentage, e.g. frame 135 gives
    // 50.
    if(recording){
        if(recordedFrames < 270){
            Bitmap b = getBitmap();
            canvas.drawBitmap(b, 0, 0,null);
            float progress = (float) recordedFrames/270.0f;
            ((Interfaceclass)context).onframecapture((int)(progress*100));
            screen_recorder.recordBitmap(b);
            invalidate();
            recordedFrames++;
        }
        else if(recordedFrames == 270){
            Bitmap b1 = getBitmap();
            canvas.drawBitmap(b1,0,0,null);
            if(screen_recorder.finishRecording()){
                // Recording ends here, so a later redraw shows the preview and does not record
                // into the finished recorder.
                recording = false;
                recordedFrames = 0;
                ((Interfaceclass)context).onframecapture(file);
            }

        }
    }
    else {
        System.out.println(GraphicsHelper.newBuilderFrom("jjjjjjj").append(centered).toString());
        Bitmap bitmap = getBitmap();
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Outside recording, each draw schedules the next, so the animation runs without stopping.
        invalidate();
        }
    }


    /**
     * Replaces the recorder with a new one on the same file and turns recording on or off, so
     * onDraw feeds the new recorder while save is true.
     */
    public void setsavetrue6(Bitmap front, boolean save) {
        this.front = front;
        this.save = save;
        this.recording = save;
        recordedFrames = 0;
        pause = false;

        if(MyApplication.getInstance().getMusicData()!=null){
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context,file,MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT, 15.0f,2000);
        screen_recorder.mixure(music_path, 18);
        invalidate();

    }
}
