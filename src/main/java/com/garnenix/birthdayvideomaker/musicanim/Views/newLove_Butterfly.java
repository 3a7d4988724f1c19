/*
 * A custom View that plays a butterfly animation and can record it to a video file. Each frame,
 * getBitmap draws the background and, in the later phase, a mask, an optional overlay and a text
 * bitmap that fade in together, then lays the butterfly layer from renderFrame over them. The
 * switch to the later phase happens once distanceLeft, which drops by size/130 per frame, falls to
 * width/1.3. onDraw either redraws forever as a preview, or records 270 frames through
 * screen_recorder and then waits for it to finish before handing the output file to the context.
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

public class newLove_Butterfly extends View {
    /**
     * Static and shared by every instance; the inward branch of renderFrame sets it to false on
     * each particle draw.
     */
    public static Boolean replay;
    public boolean firstPass = false;
    public float baseHeight;
    public Context context;
    public int bitmapIndex;
    public Bitmap background;
    private Bitmap front;
    public ArrayList<LoveParticles> explosionParticles;
    public float xFactors[];
    public float yFactors[];
    public int FIXED_VAL = 2000;
    public Random random = new Random();

    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<Integer> rotations = new ArrayList<>();
    public ArrayList<Float> scales = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();

    public float size;
    public int frameCount = 0;
    public boolean save;
    public boolean pause = false;
    public int tick = 0;

    public float rotationAccum;
    public Boolean isInward;
    /**
     * Starts at the size argument and drops by size/130 on every getBitmap call; only the phase
     * test reads it.
     */
    public float distanceLeft;
    public Bitmap overlay;
    public Bitmap maskfinalbitmap;
    public Bitmap textBitmap;
    public boolean recording;
    public final File file;
    public TextPaint textpaint;
    /**
     * Fade level for the mask and text; starts at 0 and rises by 4 per inward frame, reaching the
     * 255 cap after 64 frames.
     */
    public int alpha;
    public ScreenRecorder2 screen_recorder;
    public String music_path;

    /**
     * size is the side of every square frame bitmap and scales all particle positions. bitmaps must
     * hold at least one bitmap, because every particle starts with its first entry. When recording
     * is true, the recorder is created here and the first invalidate starts the capture loop in
     * onDraw.
     */
    public newLove_Butterfly(Context context, int size, Bitmap maskfinalbitmap, Bitmap textbitmap, ArrayList<Bitmap> bitmaps, Bitmap background,boolean recording,Bitmap overlay) {
        super(context);
        this.context = context;
        this.isInward = Boolean.valueOf(false);
        this.rotationAccum = 0.0f;
        this.distanceLeft = (float) size;
        this.explosionParticles = new ArrayList<>();
        this.background = background;
        this.size = (float) size;
        this.baseHeight = (float) size;
        this.bitmaps = bitmaps;
        this.overlay = overlay;
        this.recording = recording;
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());

        if (recording) {
            this.pause = false;
            if (MyApplication.getInstance().getMusicData() != null) {
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }
            Log.d("music_path11:" + music_path, "music_path11: " + music_path);
            screen_recorder = new ScreenRecorder2(context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
            screen_recorder.mixure(music_path, 18);
            invalidate();
        }
        this.firstPass = true;
        this.maskfinalbitmap = maskfinalbitmap;
        this.textBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.bd_birthdaytext_butterfly);
        // The x and y tables are read with the same index, so they must stay the same length (43).
        // Each entry is a fraction of the view, e.g. 0.5f on a 720 px view gives x = 360.
        this.xFactors = new float[]{0.014f, 0.132f, 0.258f, 0.426f, 0.488f, 0.662f, 0.762f, 0.854f, 0.948f, 0.126f, 0.266f, 0.374f, 0.5f, 0.66f, 0.76f, 0.842f, 0.23f, 0.414f, 0.432f, 0.542f, 0.664f, 0.738f, 0.83f, 0.948f, 0.356f, 0.51f, 0.672f, 0.73f, 0.82f, 0.91f, 0.456f, 0.55f, 0.665f, 0.752f, 0.84f, 0.924f, 0.59f, 0.65f, 0.82f, 0.91f, 0.78f, 0.854f, 0.88f};

        this.yFactors = new float[]{0.04f, 0.116f, 0.246f, 0.34f, 0.432f, 0.5f, 0.62f, 0.68f, 0.74f, 0.01f, 0.09f, 0.2f, 0.27f, 0.41f, 0.48f, 0.58f, 0.012f, 0.11f, 0.162f, 0.238f, 0.336f, 0.374f, 0.502f, 0.556f, 0.01f, 0.14f, 0.23f, 0.3f, 0.38f, 0.45f, 0.01f, 0.072f, 0.116f, 0.196f, 0.282f, 0.408f, 0.005f, 0.07f, 0.126f, 0.23f, 0.002f, 0.08f, 0.0001f};


        int i2 = 0;
        while (true) {
            if (i2 >= this.xFactors.length) {
                break;
            }
            this.explosionParticles.add(new LoveParticles(this.size, this.baseHeight, this.xFactors[i2] * size, this.yFactors[i2] * this.baseHeight, bitmaps.get(this.bitmapIndex)));
            // The rotations, scales and paints lists run parallel to the particles, so one index
            // finds all four.
            this.rotations.add(this.random.nextInt(360));
            // nextInt(10) gives 0..9, so scales range from 0.8 to 1.7; for example, 4 gives 1.2.
            this.scales.add((((float) this.random.nextInt(10)) * 0.1f) + 0.8f);

            i2++;
        }

        int i3 = 0;
        while (i3 < this.xFactors.length) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // A separate hue-filtered paint per particle, built from a random value between 10 and
            // 1009, tints each copy of the same bitmap differently.
            this.paints.add(GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, this.random.nextInt(1000) + 10, colorMatrix)));
            i3++;
        }
        BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_shader_img);
        Typeface typeface = FontCache.getTypeface("font15.ttf", context);
        this.textpaint = new TextPaint();
        this.textpaint.setTextSize(this.size / 8.0f);
        this.textpaint.setTypeface(typeface);
        this.textpaint.setColor(Color.RED);
    }

    /**
     * Returns a new transparent size-by-size bitmap holding only the butterfly layer. false draws
     * every butterfly fixed at its table position, and true moves and draws the LoveParticles.
     */
    public Bitmap renderFrame(boolean inward) {
        Bitmap bitmap = Bitmap.createBitmap((int) this.size, (int) this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!inward) {
            for (int i = 0; i < this.xFactors.length; i++) {
                // The bitmap is scaled first, then rotated about half its width on both axes, then
                // moved into place.
                Matrix matrix = new Matrix();
                matrix.postScale(this.scales.get(i), this.scales.get(i));
                matrix.postRotate((float) this.rotations.get(i).intValue(), (float) (this.bitmaps.get(this.bitmapIndex).getWidth() / 2), (float) (this.bitmaps.get(this.bitmapIndex).getWidth() / 2));
                matrix.postTranslate(this.size * this.xFactors[i], this.baseHeight * this.yFactors[i]);
                canvas.drawBitmap(this.bitmaps.get(this.bitmapIndex), matrix, this.paints.get(i));
                if (this.firstPass) {
                    if (++this.tick % 2 == 0) {
                        this.bitmapIndex += 2;
                    }
                    if (i == this.xFactors.length - 1) {
                        this.firstPass = false;
                    }
                } else {
                    if (++this.tick % 30 == 0) {
                        this.bitmapIndex++;
                    }
                }
                this.bitmapIndex = 0;
            }
        } else {
            for (int i2 = 0; i2 < this.explosionParticles.size(); i2++) {
                replay=false;
                this.explosionParticles.get(i2).update();
                // Particle i uses paint i and scale i, so the particle list must not grow past the
                // lists filled in the constructor.
                this.explosionParticles.get(i2).draw(canvas, this.paints.get(i2), this.bitmaps.get(this.bitmapIndex), this.scales.get(i2).floatValue());
                // cycle through the butterfly frames every 30 ticks
                if (++this.tick % 30 == 0) {
                    // tick counts particle draws, not frames. With 43 particles it rises by 43 per
                    // call, so the frame index advances once or twice per frame and wraps to 0
                    // after the last bitmap.
                    this.bitmapIndex++;
                    if (this.bitmapIndex > this.bitmaps.size() - 1) {
                        this.bitmapIndex = 0;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Each call is one animation step and returns a fresh composite bitmap.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap((int) this.size, (int) this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        // These checks read isInward from the previous call, so the background, mask and fade
        // switch one frame after the particle layer does.
        if (!isInward) {
            canvas.drawBitmap(background, 0, 0, null);

        }

        if (isInward) {

            canvas.drawBitmap(background, 0, 0, null);
            paint.setAlpha(alpha);
            this.textpaint.setAlpha(alpha);
            // The mask and text share the alpha paint and fade in together; the overlay has no
            // paint and shows at full strength at once.
            canvas.drawBitmap(maskfinalbitmap, 0.0f, 0.0f, paint);
            if (this.overlay != null) {
                canvas.drawBitmap(this.overlay, 0, 0, null);
            }
            canvas.drawBitmap(this.textBitmap, 0.0f, this.size / 2.0f, paint);
            alpha += 4;
            if (alpha > 255) {
                alpha = 255;
            }
        }
        // switch to the inward phase once enough distance has been covered
        this.isInward = Boolean.valueOf(this.distanceLeft <= canvas.getWidth() / 1.3);
        canvas.drawBitmap(renderFrame(this.isInward.booleanValue()), 0.0f, 0.0f, null);
        this.rotationAccum += this.size / 130.0f;
        this.distanceLeft -= this.size / 130.0f;
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.recording) {
            if (this.frameCount < 270) {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                ((Interfaceclass) this.context).onframecapture((int) ((((float) this.frameCount) / 270.0f) * 100.0f));

                screen_recorder.recordBitmap(bitmap);

                invalidate();
                this.frameCount++;
            } else if (this.frameCount == 270) {
                Bitmap b = getBitmap();
                canvas.drawBitmap(b, 0.0f, 0.0f, null);
                if (screen_recorder.isComplete()) {
                    this.recording = false;
                    this.frameCount = 0;
                    ((Interfaceclass) this.context).onframecapture(this.file);
                }
            }
        } else {
            System.out.println(GraphicsHelper.newBuilderFrom("jjjjjjj").append(isInward).toString());
            canvas.drawBitmap(getBitmap(), 0.0f, 0.0f, null);
            invalidate();
        }
    }

    /**
     * Builds a new recorder for the same file and track, turns recording on or off and then
     * redraws; onDraw feeds it frames while recording is true.
     */
    public void setsavetrue6(Bitmap bitmap, boolean isSave) {
        this.front = bitmap;
        this.save = isSave;
        this.recording = isSave;
        this.frameCount = 0;
        this.pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        this.screen_recorder = new ScreenRecorder2(this.context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, 2000);
        this.screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
