/*
 * Renders a birthday greeting animation of hue-tinted butterfly sprites, either on screen or into
 * a video file. The constructor places one particle per entry of the two factor arrays, each with
 * its own random rotation, scale and hue paint. Each getBitmap call composes one frame: the
 * background, then, once the butterflies start moving, a fading-in mask, overlay and title, with
 * drawFrame's butterfly layer drawn on top. onDraw loops by invalidating itself, and while
 * recording it pushes 270 frames to ScreenRecorder2 before handing the file to the hosting
 * context.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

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

public class Love_Butterfly extends View
{
    public Context context;
    /**
     * travel starts at size and shrinks by size/130 per frame; getBitmap compares it with the
     * canvas width to switch to the moving phase.
     */
    public float offset, travel;
    public Boolean textPhase;
    public float size, height;
    public ArrayList<LoveParticles> explosionParticles;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Shared sprite-frame index into bitmaps, advanced by tick counts and wrapped to stay within
     * the list.
     */
    public int frameIndex;
    public Random random = new Random();
    public ArrayList<Paint> paints = new ArrayList<>();

    /**
     * Parallel arrays of start positions as fractions of size and height; their length sets the
     * particle, rotation, scale and paint counts.
     */
    public float[] xFactors;
    public float[] yFactors;

    public Bitmap maskfinalbitmap;
    public Bitmap titleBitmap;
    public static Boolean replay;
    public Bitmap background;
    public TextPaint textpaint;
    /**
     * Alpha for the text-phase layers; it starts at 0 and rises by 4 per frame.
     */
    public int alpha;
    public boolean intro = false;
    public Bitmap overlay;
    public ArrayList<Integer> rotations = new ArrayList<>();
    public ArrayList<Float> scales = new ArrayList<>();
    public boolean isRecording = false;
    public boolean pause = false;
    public ScreenRecorder2 screen_recorder;
    /**
     * Count of frames already recorded, from 0 to 270.
     */
    public int recordedFrames = 0;
    public int FIXED_VAL = 2000;
    public final File file;
    public String music_path;

    public Love_Butterfly(Context context, int size, Bitmap maskfinalbitmap, Bitmap mask, ArrayList<Bitmap> bitmaps, Bitmap background, boolean isRecording, Bitmap overlay) {
        super(context);

        this.context = context;
        textPhase = false;
        offset = 0;
        travel = size;
        explosionParticles = new ArrayList<>();
        this.background = background;
        this.size = size;
        this.height = this.size;
        this.bitmaps = bitmaps;
        this.overlay = overlay;
        this.isRecording = isRecording;

        file = new File(Constants.birthday_creation, Constants.getVideoName());

        if (isRecording) {
            pause = false;

            if (MyApplication.getInstance().getMusicData() != null)
                music_path = MyApplication.getInstance().getMusicData().track_data;

            Log.d("music_path11:" + music_path, "music_path11: " + music_path);
            // The recorder is created before the first invalidate so onDraw can feed it from the
            // first frame.
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
            screen_recorder.mixure(music_path, 18);
            invalidate();
        }
        intro = true;

        this.maskfinalbitmap = maskfinalbitmap;

        titleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birthdaytext_butterfly);

        xFactors = new float[]{0.014f,0.132f,0.258f,0.426f,0.488f,0.662f,0.762f,0.854f,0.948f,0.126f,0.266f,0.374f,0.50f,0.660f,0.76f,0.842f,0.23f,0.414f, 0.432f,0.542f,0.664f,0.738f,0.830f,0.948f,0.356f, 0.510f,0.672f,0.730f,0.820f,0.910f,0.456f,0.550f,0.665f,0.752f,0.840f,0.924f,0.590f,0.65f,0.82f,0.910f,0.78f,0.854f,0.88f};
        yFactors = new float[]{0.04f,.116f,.246f,.34f,.432f,.50f,.620f,.680f,.740f,.01f,.09f,.200f,.270f,.41f,.48f,.580f,.012f,.110f, 0.162f, 0.238f, 0.336f, 0.374f, 0.502f, 0.556f, 0.01f, 0.14f,0.23f, 0.30f,0.38f,0.45f,0.010f,0.072f,0.116f,0.196f,0.282f,0.408f,0.005f,0.070f,0.126f,0.230f,0.002f,0.080f,0.0001f};

        for (int i = 0; i < xFactors.length; i++) {
            // Every particle starts with the first sprite frame, because frameIndex is still 0
            // here.
            explosionParticles.add(new LoveParticles(size, height, (size * xFactors[i]), (height * yFactors[i])
                    , bitmaps.get(frameIndex))
            );
            rotations.add(random.nextInt(360));
            // Scales run from 0.8 to 1.7 in steps of 0.1.
            scales.add(((random.nextInt(10) * 0.1f) + 0.8f));
        }

        for (int i = 0; i < xFactors.length; i++) {
            ColorMatrix cm = new ColorMatrix();
            // Each particle gets its own hue filter with a random value from 10 to 1009, so the
            // same sprites show different colours.
            paints.add(GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(cm, random.nextInt(1000) +10, cm)));
        }
        BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_shader_img);
        Typeface tf = FontCache.getTypeface("font15.ttf", context);

        textpaint = new TextPaint();
        textpaint.setTextSize(this.size / 8);
        textpaint.setTypeface(tf);
        textpaint.setColor(Color.RED);
    }

    /**
     * Returns a transparent size-by-size layer. When isMoving is false, the butterflies are drawn
     * at their fixed start positions. Otherwise each particle updates itself and draws with its
     * own paint, current frame and scale.
     */
    public Bitmap drawFrame(boolean isMoving) {
        Bitmap bmp = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        if (!isMoving) {
            for (int i = 0; i < xFactors.length; i++) {
                Matrix matrix = new Matrix();
                matrix.postScale(scales.get(i), scales.get(i));
                matrix.postRotate(rotations.get(i), bitmaps.get(frameIndex).getWidth() / 2, bitmaps.get(frameIndex).getWidth() / 2);
                matrix.postTranslate(size * xFactors[i], height * yFactors[i]);
                canvas.drawBitmap(bitmaps.get(frameIndex), matrix, paints.get(i));


                if (intro) {
                    if (++tick % 2 == 0) {
                        frameIndex += 2;
                    }

                    if (i == xFactors.length - 1) {
                        intro = false;
                    }

                } else {
                    if (++tick % 30 == 0) {
                        frameIndex++;
                    }
                }
                // Resetting after every butterfly means the static phase always draws frame 0,
                // whatever the tick branches did.
                frameIndex = 0;


            }
        } else {
            for (int i = 0; i < explosionParticles.size(); i++) {
                replay=false;
                explosionParticles.get(i).update();
                explosionParticles.get(i).draw(canvas, paints.get(i), bitmaps.get(frameIndex), scales.get(i));

                // tick advances once per particle, so with 43 particles one call moves tick by 43.
                // For example, from 0 it crosses 30 once, and frameIndex advances by one.
                if (++tick % 30 == 0) {
                    frameIndex++;
                    if (frameIndex > bitmaps.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }
        }
        return bmp;
    }

    public Bitmap getBitmap() {
        Bitmap bmp = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        if (textPhase == false)
            canvas.drawBitmap(background, 0, 0, null);

        // textPhase holds the previous frame's result, so these layers start one frame after the
        // movement begins.
        if (textPhase) {
            canvas.drawBitmap(background, 0, 0, null);
            paint.setAlpha(alpha);
            textpaint.setAlpha(alpha);
            canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);
            if (overlay != null)
                canvas.drawBitmap(overlay, 0, 0, null);

            canvas.drawBitmap(titleBitmap, 0, size / 2, paint);

            // From 0 in steps of 4, alpha reaches 252 after 63 frames and is capped at 255 on the
            // 64th.
            alpha += 4;
            if (alpha > 255)
                alpha = 255;
        }

        // travel equals size·(1 − n/130) after n frames, so it reaches width/1.3 at about n = 30,
        // and the moving phase starts around the thirtieth frame.
        boolean isMoving = travel <= canvas.getWidth() / 1.3;

        textPhase = isMoving;
        // The butterfly layer goes last, so it covers the mask, overlay and title.
        canvas.drawBitmap(drawFrame(isMoving), 0, 0, null);
        offset += size / 130;
        travel -= size / 130;

        return bmp;
    }

    /**
     * Counts particle draws across frames, pacing the frameIndex changes in both phases.
     */
    public int tick = 0;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isRecording) {
            if (recordedFrames < 9 * 30) {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (recordedFrames / (9 * 30f) * 100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                recordedFrames++;
            } else if (recordedFrames == 9 * 30) {
                canvas.drawBitmap(getBitmap(), 0, 0, null);

                if (screen_recorder.isRecordingFinished()) {
                    isRecording = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            System.out.println(GraphicsHelper.newBuilderFrom("jjjjjjj").append(textPhase).toString());
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            // In preview mode the view keeps redrawing by invalidating after every frame.
            invalidate();
        }
    }
}
