/*
 * Draws a square birthday-cake animation one frame at a time into size×size bitmaps, and can hand
 * each frame to a ScreenRecorder2 to make a video. Each frame call draws and also advances the
 * shared position fields. getBitmap drops the cake, rocks it to rest, slides in five balloons in
 * turn and raises the candles; on the 16th frame with the candles on top it snapshots the finished
 * cake through getCakeBitmap into bitmap_view and sets animationEnded. After that, getBitmap2
 * shrinks the snapshot, lets 25 tinted bubbles fall and fades in the greeting text. onDraw picks
 * the phase and records 300 frames when recording is on, while initial and setsavetrue7 reset
 * state for a replay or a new recording.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.Allphotoframes_BottomBubble;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

public class Cake_Formation extends View {


    /**
     * Snapshot of the finished cake, balloons and candles on a transparent background, taken once
     * by getBitmap and scaled down by getBitmap2.
     */
    public Bitmap bitmap_view;
    /**
     * Set by getBitmap once drawCount passes 15; it switches onDraw from getBitmap to getBitmap2.
     */
    public boolean animationEnded;
    /**
     * Side in pixels of every frame bitmap; all positions and steps derive from it. moveStep is
     * the per-frame balloon slide, size/30, e.g. 36 for size 1080.
     */
    public int size = 0, moveStep = 0;
    /**
     * When true, onDraw hands frames to screen_recorder as well as drawing them.
     */
    public boolean takebitmaps = false;
    public Matrix matrix;
    /**
     * background, front and overlay are drawn unscaled at (0,0); cakeBase, candles and balloon
     * move.
     */
    public Bitmap cakeBase, candles, balloon, overlay, background, front;
    public Bitmap bday_tex;
    public Paint paint;
    /**
     * Placement of bitmap_view in getBitmap2: scale starts at 1 and shrinks toward 0.7, while x
     * and y grow by size/180 per frame.
     */
    public float viewX, viewY, viewScale = 1f;
    /**
     * Alpha of the greeting text, raised by 4 per frame in getBitmap2 and capped at 255.
     */
    public int textAlpha;
    /**
     * candlesY is the candles' top edge and starts below the frame; cakeY is the cake's top edge
     * while it falls; balloon1X to balloon5X are balloon left edges, odd ones entering from the
     * left and even ones from the right; drawCount counts frames drawn with the candles on top.
     */
    public int candlesY, drawCount = 0, balloon1X, balloon2X, balloon3X, balloon4X, balloon5X, cakeY;

    /**
     * Lowered by 3 per end-phase frame, floored at 0 and applied to paint.
     */
    public int fadeAlpha = 255;



    /**
     * The 25 falling bubbles of the end phase; each one's tinted paint is also kept in paints.
     */
    public ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<>();

    /**
     * Per-frame change of swingAngle; its sign flips when the angle reaches plus or minus maxAngle
     * degrees.
     */
    public float direction = 0.4f;
    public Bitmap balloonSource;
    public float swingAngle = 0;
    public ArrayList<Paint> paints = new ArrayList<>();

    /**
     * cakeDropping stays true until the candles reach their stop height. balloonsVisible turns
     * true once the cake stops rocking and is cleared only by initial.
     */
    public boolean cakeDropping = true, balloonsVisible;
    public int maxAngle = 2;
    /**
     * Swing amplitude step, lowered by 0.2 at each right-hand peak; once it is below 0.1 the cake
     * stops rocking.
     */
    public float swingStep = 0.5f;
    public Context context;
    public boolean pause = false;

    public String music_path;
    public File file;
    public ScreenRecorder2 screen_recorder;
    public int FIXED_VAL = 2000;
    public boolean save;
    // number of frames recorded so far
    public int recordedFrames;
    public PrintStream printStream;
    public StringBuilder sb;

    /**
     * Keeps the given layers, starts a recording at once when takebitmaps is true, and puts every
     * moving part at its start position.
     */
    public Cake_Formation(Context context, int size, Bitmap cakeBase, Bitmap balloon, Bitmap candles, Bitmap background, Bitmap overlay, boolean takebitmaps, Bitmap front) {
        super(context);


        this.context = context;
        this.balloon = balloon;
        this.balloonSource = balloon;
        this.size = size;
        this.cakeBase = cakeBase;
        this.candles = candles;
        this.overlay = overlay;


        this.background = background;
        this.takebitmaps = takebitmaps;
        if (takebitmaps) {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            pause = false;
            // music_path stays null when no music data is set, and it is passed to mixure as it
            // is.
            if (MyApplication.getInstance().getMusicData() != null)
                music_path = MyApplication.getInstance().getMusicData().track_data;
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
            screen_recorder.mixure(music_path, 20);
            invalidate();
        }


        // Candles start one candle-height below the frame, odd balloons just off the left edge and
        // even balloons at the right edge.
        moveStep = size / 30;
        candlesY = candles.getHeight() + size;
        balloon1X = -balloon.getWidth();
        balloon2X = size;
        balloon3X = -balloon.getWidth();
        balloon4X = size;
        balloon5X = -balloon.getWidth();
        paint = new Paint();
        this.front = front;
        paint.setAlpha(fadeAlpha);
        cakeY = 0;
        viewX = size / 9;
        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_bday_text);
        // The greeting text is stretched to half the frame width and keeps its own height.
        bday_tex = Bitmap.createScaledBitmap(bday_tex, size / 2, bday_tex.getHeight(), true);

        Bitmap bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_ballon1);

        // Each of the 25 bubbles gets a colour value 100 above the previous one (50, 150, …,
        // 2450), which is passed to createHueFilter.
        int color = 50;
        for (int i = 0; i < 25; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            ColorMatrixColorFilter colorMatrixColorFilter = GraphicsHelper.createHueFilter(colorMatrix, color, colorMatrix);
            Paint paint = GraphicsHelper.createFilteredPaint(colorMatrixColorFilter);
            bottomtleafList.add(new Allphotoframes_BottomBubble(bubbleBitmap, size, size - size / 2, paint));
            paints.add(paint);
            color += 100;
        }
    }


    /**
     * Builds one frame of the cake phase and moves the animation one step forward. Because each
     * call changes state, calling it more than once per shown frame speeds the animation up. The
     * layer order is background, front, overlay, rising candles, cake, balloons, then the stopped
     * candles.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        c.drawBitmap(background, 0, 0, null);
        if (front != null)
            c.drawBitmap(front, 0, 0, null);
        c.drawBitmap(overlay, 0, 0, null);

        if (cakeDropping) {

            // While the candles rise they are drawn before the cake, so the cake covers them.
            c.drawBitmap(candles, GraphicsHelper.divideWidthDifference(candles, size, 2), candlesY, null);
            // Starts once the fifth balloon is in place: the candles rise size/15 per frame until
            // they pass a stop height that depends on the API level, then cakeDropping is cleared.
            if (balloon5X >= size / 6) {
                // For size 1080 the stop height is about 166 below API 23, 270 on APIs 23 to 26
                // and 216 from API 27; each step lifts the candles by 72.
                if (Build.VERSION.SDK_INT < 23) {
                    if (candlesY > (float) size / 6.5f) {
                        candlesY -= size / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeDropping = false;
                } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 27) {
                    if (candlesY > size / 4) {
                        candlesY -= size / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeDropping = false;

                } else if (Build.VERSION.SDK_INT >= 27) {
                    if (candlesY > size / 5) {
                        candlesY -= size / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeDropping = false;

                }
                sb.append("jjjjjj");
                sb.append(candlesY);
                printStream.println(sb.toString());


            }

        }



        // The cake falls size/20 per frame (54 for size 1080) until its top reaches size minus its
        // height. The last step can overshoot, after which the cake is drawn at exactly that
        // height.
        if (cakeY < size - cakeBase.getHeight()) {
            c.drawBitmap(cakeBase, 0, cakeY, null);
            cakeY = cakeY + size / 20;
        } else {


            // The angle moves by direction each frame and reverses at plus or minus maxAngle. Each
            // right-hand reversal shrinks swingStep by 0.2, so the swing dies out; the cake is
            // then set upright and the balloons are shown.
            if (swingStep >= 0.1) {
                if (swingAngle >= maxAngle) {
                    direction = -swingStep;
                    if (swingStep > 0f)
                        swingStep -= 0.2f;

                } else if (swingAngle <= -maxAngle)
                    direction = swingStep;
                swingAngle += direction;
            } else {
                swingAngle = 0;
                balloonsVisible = true;
            }
            matrix.reset();
            float cakex =0 ;
            float cakey = size - cakeBase.getHeight();

            // Rotating about the cake's own centre before moving it to the bottom-left makes it
            // rock in place.
            matrix.postRotate(swingAngle, cakeBase.getWidth() / 2, cakeBase.getHeight() / 2);
            matrix.postTranslate(cakex, cakey);
            c.drawBitmap(cakeBase, matrix, null);

        }


        // Balloons slide in one after another. Each starts only when the previous one has reached
        // size/6, then moves moveStep per frame until it gets there too. The x scales from 0.8
        // down to 0.4 and the offsets of 1.815 to 3.7 balloon heights above the bottom stack them
        // upward.
        if (balloonsVisible) {
            c.drawBitmap(balloon, balloon1X, size - cakeBase.getHeight() / 4 - balloon.getHeight(), null);
            if (cakeY >= size - cakeBase.getHeight()) {
                if (balloon1X < size / 6) {
                    balloon1X += moveStep;
                }
            }
            matrix.reset();
            matrix.postScale(0.8f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon2X, size - balloon.getHeight() * 1.815f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon1X >= size / 6) && (balloon2X > size / 6)) {
                balloon2X -= moveStep;
            }
            matrix.reset();
            matrix.postScale(0.6f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon3X, size - balloon.getHeight() * 2.5f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon2X <= size / 6) && (balloon3X < size / 6)) {
                balloon3X += moveStep;
            }


            matrix.reset();
            matrix.postScale(0.5f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon4X, size - balloon.getHeight() * 3.15f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon3X >= size / 6) && (balloon4X > size / 6)) {
                balloon4X -= moveStep;
            }


            matrix.reset();
            matrix.postScale(0.4f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon5X, size - balloon.getHeight() * 3.7f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon4X <= size / 6) && (balloon5X < size / 6)) {
                balloon5X += moveStep;
            }




            // Once the candles stop, they are drawn last, over the cake and balloons. The 16th
            // such frame takes the cake snapshot and ends this phase.
            if (!cakeDropping) {

                c.drawBitmap(candles, GraphicsHelper.divideWidthDifference(candles, size, 2), candlesY, null);
                drawCount++;
                System.out.println("uuvvvvvv");
                if(drawCount>15) {
                    animationEnded = true;
                    // getCakeBitmap repeats this frame's steps without the background layers, so
                    // it also moves the animation state one more step.
                    bitmap_view = getCakeBitmap();
                }

            }
        }


        return bitmap;

    }


    /**
     * Builds one frame of the end phase: background and front, then the cake snapshot shrinking
     * while it drifts right and down, then the falling bubbles and fading text once it is small
     * enough.
     */
    public Bitmap getBitmap2() {
         Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        c.drawBitmap(background, 0, 0, null);
        if (front != null)
            c.drawBitmap(front, 0, 0, null);

        if (animationEnded) {
            System.out.println("haiiiiii");
            System.out.println("pppppppppp......." + bitmap_view.getHeight() + "          " + bitmap_view.getWidth());
            Matrix matrix2 = new Matrix();
            matrix2.postScale(viewScale, viewScale, bitmap_view.getWidth() / 2, bitmap_view.getHeight() / 2);
            matrix2.postTranslate(viewX, viewY);
            c.drawBitmap(bitmap_view, matrix2, null);
            // Scale drops by 0.012 per frame from 1, so it takes about 25 frames to stop being
            // above 0.7; x and y each move size/180 per frame, 6 for size 1080.
            if (viewScale > 0.7f) {
                viewScale -= 0.012f;
                    viewX += size / 180;
                viewY += size / 180;
            }


            fadeAlpha -= 3;
            if (fadeAlpha < 0) {
                fadeAlpha = 0;

            }
            paint.setAlpha(fadeAlpha);
        }

        // Bubbles and text start only after the shrink ends. Each bubble updates its own position
        // in handleFalling before it is drawn.
        if (viewScale < 0.7f) {
            for (int i = 0; i < bottomtleafList.size(); i++) {
                Allphotoframes_BottomBubble bottomBubble = bottomtleafList.get(i);
                bottomBubble.handleFalling();
                bottomBubble.drawLeaf(c);

            }

            Paint paint1 = new Paint();
            // A new paint each frame carries textAlpha, which reaches 255 after 64 frames at +4
            // per frame.
            paint1.setAlpha(textAlpha);
            c.drawBitmap(bday_tex, 0, size / 2, paint1);
            textAlpha += 4;
            if (textAlpha > 255)
                textAlpha = 255;

        }
        return bitmap;
    }

    /**
     * Draws the cake, candles and balloons onto a transparent bitmap with the same steps as
     * getBitmap. It therefore also advances cakeY, swingAngle, the balloon positions, candlesY and
     * drawCount, but it leaves out the background layers and the end-of-phase check.
     */
    public Bitmap getCakeBitmap (){
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Matrix matrix = new Matrix();

        if (cakeDropping) {

            c.drawBitmap(candles, GraphicsHelper.divideWidthDifference(candles, size, 2), candlesY, null);
            if (balloon5X >= size / 6) {
                if (Build.VERSION.SDK_INT < 23) {
                    if (candlesY > (float) size / 6.5f) {
                        candlesY -= size / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeDropping = false;
                } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 27) {
                    if (candlesY > size / 4) {
                        candlesY -= size / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeDropping = false;

                } else if (Build.VERSION.SDK_INT >= 27) {
                    if (candlesY > size / 5) {
                        candlesY -= size / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeDropping = false;

                }
                sb.append("jjjjjj");
                sb.append(candlesY);
                printStream.println(sb.toString());


            }

        }



        if (cakeY < size - cakeBase.getHeight()) {
            c.drawBitmap(cakeBase, 0, cakeY, null);
            cakeY = cakeY + size / 20;
        } else {


            if (swingStep >= 0.1) {
                if (swingAngle >= maxAngle) {
                    direction = -swingStep;
                    if (swingStep > 0f)
                        swingStep -= 0.2f;

                } else if (swingAngle <= -maxAngle)
                    direction = swingStep;
                swingAngle += direction;
            } else {
                swingAngle = 0;
                balloonsVisible = true;
            }
            matrix.reset();
            float cakex =0 ;
            float cakey = size - cakeBase.getHeight();

            matrix.postRotate(swingAngle, cakeBase.getWidth() / 2, cakeBase.getHeight() / 2);
            matrix.postTranslate(cakex, cakey);
            c.drawBitmap(cakeBase, matrix, null);

        }


        if (balloonsVisible) {
            c.drawBitmap(balloon, balloon1X, size - cakeBase.getHeight() / 4 - balloon.getHeight(), null);
            if (cakeY >= size - cakeBase.getHeight()) {
                if (balloon1X < size / 6) {
                    balloon1X += moveStep;
                }
            }
            matrix.reset();
            matrix.postScale(0.8f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon2X, size - balloon.getHeight() * 1.815f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon1X >= size / 6) && (balloon2X > size / 6)) {
                balloon2X -= moveStep;
            }
            matrix.reset();
            matrix.postScale(0.6f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon3X, size - balloon.getHeight() * 2.5f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon2X <= size / 6) && (balloon3X < size / 6)) {
                balloon3X += moveStep;
            }


            matrix.reset();
            matrix.postScale(0.5f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon4X, size - balloon.getHeight() * 3.15f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon3X >= size / 6) && (balloon4X > size / 6)) {
                balloon4X -= moveStep;
            }


            matrix.reset();
            matrix.postScale(0.4f, 1.0f, balloon.getWidth() / 2, balloon.getHeight() / 2);
            matrix.postTranslate(balloon5X, size - balloon.getHeight() * 3.7f);
            c.drawBitmap(balloon, matrix, null);
            if ((balloon4X <= size / 6) && (balloon5X < size / 6)) {
                balloon5X += moveStep;
            }




            if (!cakeDropping) {

                c.drawBitmap(candles, GraphicsHelper.divideWidthDifference(candles, size, 2), candlesY, null);
                drawCount++;
                System.out.println("uuvvvvvv");

            }
        }

        return bitmap;
    }


    /**
     * Puts the animation back to its first frame for a replay, with bubble hues starting at color.
     * swingStep, textAlpha and recordedFrames keep their values, so after a full run the cake lands
     * without swinging.
     */
    public void initial(int color) {
        cakeDropping = true;
        balloonsVisible = false;
        animationEnded = false;
        viewScale=1;
        swingAngle = 0;
        direction = 0.4f;
        fadeAlpha = 255;
        drawCount = 0;
        maxAngle = 2;
        viewY = 0;
        moveStep = size / 30;
        candlesY = candles.getHeight() + size;
        balloon1X = -balloonSource.getWidth();
        balloon2X = size;
        balloon3X = -balloonSource.getWidth();
        balloon4X = size;
        balloon5X = -balloonSource.getWidth();
        paint = new Paint();
        paint.setAlpha(fadeAlpha);

        cakeY = 0;
        viewX = size / 9;
        // The bubbles are rebuilt with new paints, so a new color gives new tints.
        bottomtleafList.clear();
        paints.clear();

        Bitmap bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_ballon1);
        for (int i = 0; i < 25; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            ColorMatrixColorFilter colorMatrixColorFilter = GraphicsHelper.createHueFilter(colorMatrix, color, colorMatrix);
            Paint paint = GraphicsHelper.createFilteredPaint(colorMatrixColorFilter);
            bottomtleafList.add(new Allphotoframes_BottomBubble(bubbleBitmap, size, size - size / 2, paint));
            paints.add(paint);
            color += 100;
        }
    }


    /**
     * Chooses the phase from animationEnded. When not recording it redraws without end through
     * invalidate. The recording path casts context to Interfaceclass, so a recording view needs a
     * context that implements it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (takebitmaps) {
            // record 300 frames, then finish the video
            if (recordedFrames < 300) {
                Bitmap bitmap = (animationEnded) ? getBitmap2() : getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                Interfaceclass interfaceClass = (Interfaceclass) context;
                // Progress is a whole percent: frame 150 of 300 gives 0.5 and so 50.
                float fraction = (float) recordedFrames / 300;
                int progress = (int) (fraction * 100f);
                interfaceClass.onframecapture(progress);
                // The bitmap shown on screen is the same one handed to the recorder; invalidate
                // then asks for the next frame.
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                recordedFrames++;
                System.out.println(":hhhhhhhhhhhhh            " + recordedFrames);

            } else {
                // Frame 300 draws one more ending frame without recording it, then closes the
                // file. This branch never calls invalidate, and recordedFrames is reset only when
                // finishRecording returns true.
                if (recordedFrames == 300) {
                    Bitmap bitmap = getBitmap2();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        takebitmaps = false;
                        recordedFrames = 0;
                        Interfaceclass interfaceClass = (Interfaceclass) context;
                        interfaceClass.onframecapture(file);
                    }
                }
            }
        } else {
            Bitmap bitmap = (animationEnded) ? getBitmap2() : getBitmap();

            canvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }

    }

    /**
     * Swaps the front layer and turns recording on or off. Turning it on starts a new recording
     * from frame 0, like the constructor's takebitmaps, keeping the previous music_path when there
     * is no music data.
     */
    public void setsavetrue7(Bitmap front, boolean save) {
        this.front = front;
        takebitmaps = save;
        if (save) {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            if (MyApplication.getInstance().getMusicData() != null)
                music_path = MyApplication.getInstance().getMusicData().track_data;
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
            screen_recorder.mixure(music_path, 20);
            recordedFrames = 0;
            invalidate();
        }
    }


}
