/*
 * Animates a birthday cake being built on a square canvas of side width. When recording is on, it
 * feeds 300 rendered frames to a ScreenRecorder2 and then hands the file to the hosting context
 * through Interfaceclass. Each onDraw builds a fresh frame bitmap. getBitmap runs the assembly:
 * the base drops in and wobbles, five candles slide in one after another, and the cake body rises
 * over them. getBitmap2 runs the closing phase, where a snapshot taken by getCakeBitmap shrinks
 * toward the lower right while tinted bubbles and a text image fade in. All three render methods
 * advance the shared position, angle, scale and alpha fields as they draw, so any call outside
 * onDraw also moves the animation forward; initial and setsavetrue7 let the owner rewind it or
 * switch overlay and recording on the same view.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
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
     * Per-frame change added to swingAngle while the landed base wobbles; its sign flips at each
     * turn at plus or minus maxAngle.
     */
    public float direction = 0.4f;
    /**
     * True until the cake body has climbed to its SDK-dependent resting height; while true the
     * body is drawn behind the base and candles, afterwards on top of them.
     */
    public boolean cakeRising = true;
    public Bitmap candle;
    public Bitmap cakeBody;
    public Bitmap cakeBase;
    public Bitmap background;
    /**
     * Side length in pixels of the square frame that every render method produces; positions and
     * step sizes are derived from it.
     */
    public int width;

    /**
     * Top edge of the cake body; it starts a full frame plus the body height down, so the body is
     * off-canvas until it rises.
     */
    public int cakeY;
    /**
     * Left edges of the five candles; candles 1, 3 and 5 enter from the left edge, 2 and 4 from
     * the right, and each stops at width / 6.
     */
    public int candle1X, candle2X, candle3X, candle4X, candle5X;
    /**
     * Top edge of the cake base while it drops in from the top.
     */
    public int baseY;
    public Context context;
    public ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<>();
    public int paintAlpha = 255;
    public Paint alphaPaint;
    public Bitmap front,bday_tex;
    /**
     * Cake-only snapshot that getBitmap2 zooms; getBitmap2 dereferences it whenever zoomPhase is
     * true.
     */
    public Bitmap bitmap_view;
    /**
     * Hue-filtered paints, in the same order as the bubbles in bottomtleafList.
     */
    public ArrayList<Paint> paints=new ArrayList<>();
    public Matrix matrix;

    public Cake_Formation(Context context, int width,
                          Bitmap cakeBase,
                          Bitmap candle, Bitmap cakeBody,
                          Bitmap background, Bitmap foreground,
                          boolean takebitmaps,
                          Bitmap front) {
        super(context);
        this.context = context;
        this.candle = candle;
        // Second reference to the candle bitmap, used by initial to reset the candle start
        // positions.
        this.candleRef=candle;
        this.width = width;
        this.cakeBase = cakeBase;
        this.cakeBody = cakeBody;
        this.foreground = foreground;
        this.background = background;
        this.takebitmaps = takebitmaps;


        // The output file is named by Constants.getVideoName inside Constants.birthday_creation,
        // and music_path stays null when the application holds no music data.
        if (takebitmaps) {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            pause = false;
            if (MyApplication.getInstance().getMusicData() != null) {
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }

            // FIXED_VAL is declared further down, but field initializers run before the
            // constructor body, so it is already 2000 here.
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
            screen_recorder.mixure(music_path, 20);

            invalidate();

        }


        // Candles move width / 30 pixels per frame; for width 720 that is 24, so a right-side
        // candle starting at 720 reaches its stop at 120 in 25 frames.
        stepSize = width / 30;
        cakeY = cakeBody.getHeight() + width;
        candle1X = -candle.getWidth();
        candle2X = width;
        candle3X = -candle.getWidth();
        candle4X = width;
        candle5X = -candle.getWidth();
        alphaPaint = new Paint();
        this.front=front;
         alphaPaint.setAlpha(paintAlpha);
        baseY = 0;

        // Starting x offset of the zoomed snapshot, e.g. 80 for width 720.
        zoomX=width/9;


        bday_tex= BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_bday_text);
        // Scaled to half the frame width but left at its decoded height.
        bday_tex=Bitmap.createScaledBitmap(bday_tex,width/2,bday_tex.getHeight(),true);

        Bitmap bubbles= BitmapFactory.decodeResource(context.getResources(),R.drawable.bd_ballon1);
        // 25 bubbles with hues 50, 150, up to 2450; the same paint goes to the bubble and to
        // paints.
        int hue=50;
        for(int i=0;i<25;i++)
        {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint= GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix,hue,colorMatrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble(bubbles,width,width-(width/2), paint));
            hue+=100;
            paints.add(paint);

        }

    }



    public ScreenRecorder2 screen_recorder = null;
    public String music_path;
    public boolean save;
    /**
     * Frames already handed to the recorder; onDraw records until this reaches 300.
     */
    public int recordedFrames;

    /**
     * Set once the base stops wobbling; it gates drawing and movement of every candle and so, in
     * turn, the cake rise.
     */
    public boolean candlesShown;
    public int stepSize;

    /**
     * Translation of the shrinking snapshot in getBitmap2; both grow by width / 180 per frame
     * while the scale is above 0.7.
     */
    public float zoomX,zoomY;
    /**
     * Snapshot scale, lowered by 0.012 per frame from 1.0 until it is no longer above 0.7, about
     * 25 frames; bubbles and text appear once it is below 0.7.
     */
    public float zoomScale=1.0f;

    /**
     * Renders one assembly frame over the background, optional front overlay and foreground, then
     * advances every position one step. When the settled cake has been shown for more than 15
     * frames, it sets zoomPhase and stores a snapshot, after which onDraw switches to getBitmap2.
     */
    public Bitmap getBitmap() {

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // This local matrix hides the matrix field; it is reset before each transformed draw.
        Matrix matrix = new Matrix();


        canvas.drawBitmap(background, 0, 0, null);

        if(front!=null)
        {
            canvas.drawBitmap(front, 0, 0, null);

        }


        canvas.drawBitmap(foreground, 0, 0, null);


        if (cakeRising) {
            // Drawn first while rising, so the base and candles cover it.
            canvas.drawBitmap(cakeBody, GraphicsHelper.divideWidthDifference(cakeBody,width,2), cakeY, null);


            // once the last candle is in place, the cake body rises to an SDK-dependent height
            if (candle5X >= width / 6) {

                // Resting threshold is width / 6.5 below M, width / 4 from M up to before O_MR1,
                // and width / 5 from O_MR1; with width 720 on O_MR1 or later, the body climbs 48
                // pixels per frame until cakeY is 144 or less.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (cakeY > width / 6.5f) {
                        cakeY -= width / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeRising = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    if (cakeY > width / 4) {
                        cakeY -= width / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeRising = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    if (cakeY > width / 5) {
                        cakeY -= width / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeRising = false;
                }
                sb.append("jjjjjj");
                GraphicsHelper.printBuilder(sb,cakeY,printStream);

            }
        }

        // The base drops width / 20 per frame until its top reaches width minus its height; for
        // width 720 and a 200-pixel base, that is 36 per frame, stopping at baseY 540.
        if (baseY < width - cakeBase.getHeight()) {
            canvas.drawBitmap(cakeBase, 0, baseY, null);
            baseY += width / 20;
        } else {
            // Damped wobble: each time the angle reaches maxAngle the swing reverses and
            // swingAmplitude drops by 0.2. Once the amplitude is below 0.1, the base is
            // straightened and the candles are released. From 0.5 the amplitude falls to about 0.3
            // and then about 0.1, so the wobble lasts only a few swings.
            if (swingAmplitude>= 0.1) {
                if (swingAngle>= maxAngle) {
                    direction = -swingAmplitude;
                    if (swingAmplitude> 0) {
                        swingAmplitude-= 0.2f;
                    }
                } else if (swingAngle<= -maxAngle) {
                    direction = swingAmplitude;
                }
                swingAngle += direction;
            } else {
                swingAngle = 0f;
                candlesShown = true;
            }

            matrix.reset();
            // The landed base is drawn at width minus its height, not at baseY, so an overshooting
            // last drop step does not show; rotation is about the bitmap centre, applied before
            // the translation.
            float offset = (float) width - cakeBase.getHeight();
            matrix.postRotate(swingAngle, cakeBase.getWidth() / 2, cakeBase.getHeight() / 2);
            matrix.postTranslate(0, offset);
            canvas.drawBitmap(cakeBase, matrix, null);
        }



        if (candlesShown) {

            // The first candle is drawn unscaled, sitting a quarter of the base height into the
            // base, and starts moving only once the base has landed.
            canvas.drawBitmap(candle, candle1X, width - (cakeBase.getHeight() / 4)
                    - candle.getHeight(), null);

            if (baseY >= width - cakeBase.getHeight() && candle1X < width / 6) {
                candle1X += stepSize;
            }

            matrix.reset();
            // Each later candle is narrowed more (0.8, 0.6, 0.5, 0.4) about its centre and raised
            // higher, giving stacked tiers; the candles alternate sides, and each moves only after
            // the previous one has reached width / 6.
            matrix.postScale(0.8f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle2X, width - (candle.getHeight() * 1.815f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle1X >= width / 6 && candle2X > width / 6) {
                candle2X -= stepSize;
            }

            matrix.reset();
            matrix.postScale(0.6f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle3X, width - (candle.getHeight() * 2.5f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle2X <= width / 6 && candle3X < width / 6) {
                candle3X += stepSize;
            }

            matrix.reset();
            matrix.postScale(0.5f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle4X, width - (candle.getHeight() * 3.15f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle3X >= width / 6 && candle4X > width / 6) {
                candle4X -= stepSize;
            }


            matrix.reset();
            matrix.postScale(0.4f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle5X, width - (candle.getHeight() * 3.7f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle4X <= width / 6 && candle5X < width / 6) {
                candle5X += stepSize;
            }

            // Once risen, the body is drawn last so it sits over the candles; finalFrames counts
            // these settled frames.
            if (!cakeRising) {
                canvas.drawBitmap(cakeBody, GraphicsHelper.divideWidthDifference(cakeBody,width,2), cakeY, null);
                finalFrames++;
                System.out.println("uuvvvvvv");
                if (finalFrames > 15)
                {
                    // switch to the zoom-out phase with a snapshot of the finished cake
                    zoomPhase=true;
                    // Taking the snapshot also runs one more state step in getCakeBitmap, which
                    // increments finalFrames again.
                    bitmap_view = getCakeBitmap();

                }
            }

        }
        return output;
    }


    /**
     * Renders the closing phase over the background and front overlay, without the foreground.
     * onDraw also calls it at frame 300 whatever zoomPhase is; then the snapshot is skipped when
     * zoomPhase is false, and bubbles and text appear only if zoomScale is below 0.7.
     */
    public Bitmap getBitmap2() {

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();


        canvas.drawBitmap(background, 0, 0, null);

        if(front!=null)
        {
            canvas.drawBitmap(front, 0, 0, null);

        }


        if(zoomPhase)
        {
            System.out.println("haiiiiii");
            Bitmap bm=bitmap_view;
            System.out.println(GraphicsHelper.newBuilderFrom("pppppppppp.......").append(bm.getHeight()).append("          ").append(bm.getWidth()).toString());
            Matrix matrix1=new Matrix();
            matrix1.postScale(zoomScale,zoomScale,bm.getWidth()/2,bm.getHeight()/2);
            matrix1.postTranslate(zoomX,zoomY);
            canvas.drawBitmap(bm, matrix1, null);
            if(zoomScale>0.7f)
            {
                zoomScale-=0.012f;
                // width / 180 is integer division before the float multiply; width 720 gives 4
                // pixels per frame on each axis.
                zoomY+=width/180*1.0f;
                zoomX+=width/180*1.0f;
            }
            paintAlpha-=3;
            if(paintAlpha<0)
            {
                paintAlpha=0;
            }
            alphaPaint.setAlpha(paintAlpha);
        }
        // Bubbles and the text image appear only after the shrink has taken zoomScale below 0.7;
        // textAlpha climbs 4 per frame from 0 and hits the 255 cap on the 64th frame.
        if(zoomScale<0.7f)
        {
            for (int i = 0; i < bottomtleafList.size(); i++) {
                Allphotoframes_BottomBubble bT = bottomtleafList.get(i);
                // Each bubble is advanced one step and then drawn.
                bT.handleFalling();
                bT.drawLeaf(canvas);

            }
            Paint paint=new Paint();
            paint.setAlpha(textAlpha);
            // The text image sits at the left edge with its top at mid-height.
            canvas.drawBitmap(bday_tex,0,width/2,paint);
            textAlpha+=4;

            if(textAlpha>255)
            {
                textAlpha=255;
            }
        }

        return output;
    }


    /**
     * Runs the same assembly step as getBitmap, drawn on a transparent width-by-width bitmap with
     * no background or overlays, so it can be scaled over a new backdrop in getBitmap2. It
     * advances the same shared fields as getBitmap but never sets zoomPhase.
     */
    public Bitmap getCakeBitmap() {

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();



        if (cakeRising) {
            canvas.drawBitmap(cakeBody, GraphicsHelper.divideWidthDifference(cakeBody,width,2), cakeY, null);


            if (candle5X >= width / 6) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (cakeY > width / 6.5f) {
                        cakeY -= width / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeRising = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    if (cakeY > width / 4) {
                        cakeY -= width / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeRising = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    if (cakeY > width / 5) {
                        cakeY -= width / 15;
                        printStream = System.out;
                        sb = new StringBuilder();
                    } else
                        cakeRising = false;
                }
                sb.append("jjjjjj");
                GraphicsHelper.printBuilder(sb,cakeY,printStream);

            }
        }

        if (baseY < width - cakeBase.getHeight()) {
            canvas.drawBitmap(cakeBase, 0, baseY, null);
            baseY += width / 20;
        } else {
            if (swingAmplitude>= 0.1) {
                if (swingAngle>= maxAngle) {
                    direction = -swingAmplitude;
                    if (swingAmplitude> 0) {
                        swingAmplitude-= 0.2f;
                    }
                } else if (swingAngle<= -maxAngle) {
                    direction = swingAmplitude;
                }
                swingAngle += direction;
            } else {
                swingAngle = 0f;
                candlesShown = true;
            }

            matrix.reset();
            float offset = (float) width - cakeBase.getHeight();
            matrix.postRotate(swingAngle, cakeBase.getWidth() / 2, cakeBase.getHeight() / 2);
            matrix.postTranslate(0, offset);
            canvas.drawBitmap(cakeBase, matrix, null);
        }



        if (candlesShown) {

            canvas.drawBitmap(candle, candle1X, width - (cakeBase.getHeight() / 4)
                    - candle.getHeight(), null);

            if (baseY >= width - cakeBase.getHeight() && candle1X < width / 6) {
                candle1X += stepSize;
            }

            matrix.reset();
            matrix.postScale(0.8f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle2X, width - (candle.getHeight() * 1.815f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle1X >= width / 6 && candle2X > width / 6) {
                candle2X -= stepSize;
            }

            matrix.reset();
            matrix.postScale(0.6f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle3X, width - (candle.getHeight() * 2.5f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle2X <= width / 6 && candle3X < width / 6) {
                candle3X += stepSize;
            }

            matrix.reset();
            matrix.postScale(0.5f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle4X, width - (candle.getHeight() * 3.15f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle3X >= width / 6 && candle4X > width / 6) {
                candle4X -= stepSize;
            }


            matrix.reset();
            matrix.postScale(0.4f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
            matrix.postTranslate(candle5X, width - (candle.getHeight() * 3.7f));
            canvas.drawBitmap(candle, matrix, null);

            if (candle4X <= width / 6 && candle5X < width / 6) {
                candle5X += stepSize;
            }

            // There is no finalFrames threshold here; switching to zoomPhase is left to getBitmap.
            if (!cakeRising) {
                canvas.drawBitmap(cakeBody, GraphicsHelper.divideWidthDifference(cakeBody,width,2), cakeY, null);
                finalFrames++;
                System.out.println("uuvvvvvv");
            }

        }
        return output;
    }

    /**
     * Opacity of the text image in getBitmap2, from 0 up to 255.
     */
    public int textAlpha;

    /**
     * finalFrames counts frames after the cake has settled; FIXED_VAL is passed as the last
     * ScreenRecorder2 constructor argument.
     */
    public int finalFrames = 0, FIXED_VAL = 2000;
    public boolean pause = false;
    public File file;

    /**
     * Has three modes. While recording, each draw renders, shows and records one frame and reports
     * progress until 300 frames. At 300, it shows the closing frame and delivers the file once the
     * recorder reports it is finished. With recording off, it renders and redraws in a loop. The
     * context must implement Interfaceclass, since it is cast for both callbacks.
     */
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (takebitmaps && recordedFrames < 300) {
            Bitmap b = null;
            if (!zoomPhase) {
                 b = getBitmap();
            } else {
                b = getBitmap2();
            }
             // Progress is recordedFrames as a truncated percentage of 300; frame 150 reports 50.
             canvas.drawBitmap(b, 0, 0, null);
            ((Interfaceclass) context).onframecapture((int) ((recordedFrames / 300.0f) * 100));
            screen_recorder.recordBitmap(b);
            // Requests the next draw, so recording proceeds one frame per draw pass.
            invalidate();
            recordedFrames++;
            GraphicsHelper.printBuilder(GraphicsHelper.newBuilderFrom(":hhhhhhhhhhhhh            "),recordedFrames,System.out);
        } else if (takebitmaps && recordedFrames == 300) {

            // Renders the closing-phase frame for display only; nothing is recorded in this
            // branch.
            Bitmap b = getBitmap2();
            canvas.drawBitmap(b, 0, 0, null);
            // deliver the video file once the recorder reports it is done
            if (screen_recorder.isFinished()) {
                // Recording ends here, so a later draw shows the preview and does not begin
                // another 300-frame pass.
                takebitmaps = false;
                recordedFrames = 0;
                ((Interfaceclass) context).onframecapture(file);
            }
        } else if (!takebitmaps) {
            Bitmap b = null;
            if (!zoomPhase) {
                b = getBitmap();
            } else {
                b = getBitmap2();
            }
            canvas.drawBitmap(b, 0, 0, null);
            // Preview mode redraws continuously without recording.
            invalidate();
        }
    }

    /**
     * Drawn over front in getBitmap only; getBitmap2 leaves it out.
     */
    public Bitmap foreground;
    public Bitmap candleRef;

    /**
     * Swaps the overlay and the recording mode; animation state is left unchanged. Turning
     * recording on starts a new recording from frame 0, as the constructor's takebitmaps does.
     */
    public void setsavetrue7(Bitmap front, boolean takebitmaps) {
        // front may be null; the render methods then skip it.
        this.front = front;

        this.takebitmaps = takebitmaps;
        if (takebitmaps) {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            if (MyApplication.getInstance().getMusicData() != null) {
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
            screen_recorder.mixure(music_path, 20);
            recordedFrames = 0;
            invalidate();
        }
    }

    /**
     * When true, onDraw records frames; it is cleared after the recorder finishes.
     */
    public boolean takebitmaps;
    /**
     * Selects getBitmap2 in onDraw; set by getBitmap after the settled cake has shown for more
     * than 15 frames.
     */
    public boolean zoomPhase;

    /**
     * Wobble speed after the first turn; reduced by 0.2 at each turn at plus maxAngle.
     */
    public float swingAmplitude = 0.5f;
    public float swingAngle = 0.0f;
    /**
     * Wobble limit in degrees, since swingAngle goes to Matrix.postRotate.
     */
    public int maxAngle = 2;

    /**
     * Shared by getBitmap and getCakeBitmap for the cakeY printout.
     */
    PrintStream printStream;
    StringBuilder sb;

    /**
     * Rewinds the sequence to its first frame and rebuilds the 25 bubbles, with hues starting at
     * startHue and spaced 100 apart.
     */
    public void initial(int startHue)
    {
        // Resets every field the render methods advance to the constructor's start values;
        // takebitmaps, recordedFrames and screen_recorder are left as they are.
        cakeRising = true;

        candlesShown = false;
        zoomPhase=false;
        zoomScale=1.0f;
        swingAngle = 0.0f;
        swingAmplitude = 0.5f;
        textAlpha = 0;
        direction =0.4f;
        paintAlpha=255;
        finalFrames=0;
        maxAngle=2;
        zoomY=0;
        stepSize = width / 30;
        cakeY = cakeBody.getHeight() + width;
        candle1X = -candleRef.getWidth();
        candle2X = width;
        candle3X = -candleRef.getWidth();
        candle4X = width;
        candle5X = -candleRef.getWidth();
        alphaPaint = new Paint();

        alphaPaint.setAlpha(paintAlpha);
        baseY = 0;

        zoomX=width/9;
        // The lists are cleared first so the bubble count stays at 25 rather than growing with
        // each call.
        bottomtleafList.clear();
        paints.clear();
        Bitmap bubbles= BitmapFactory.decodeResource(context.getResources(),R.drawable.bd_ballon1);
        int hue=startHue;
        for(int i=0;i<25;i++)
        {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint= GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix,hue,colorMatrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble(bubbles,width,width-(width/2), paint));
            hue+=100;
            paints.add(paint);

        }
    }
}
