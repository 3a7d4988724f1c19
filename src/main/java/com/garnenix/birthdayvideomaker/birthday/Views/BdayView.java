/*
 * Renders an animated birthday scene one frame at a time: a base bitmap, an optional front bitmap,
 * thirteen photo bitmaps that bob up and down out of phase, and fifty falling bubbles, each with
 * its own colour filter. Each call to getBitmap draws one frame and also moves every position
 * forward, so each call is the next step of the animation. onDraw either previews by redrawing
 * without stopping, or, after setsavetrue7 has built a ScreenRecorder2, sends 270 frames to it.
 * During recording it reports progress and the finished file through the Interfaceclass that the
 * context must implement. setsavetrue7 must run before any recording pass, because onDraw uses
 * screen_recorder without checking it for null.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.Allphotoframes_BottomBubble1;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

/**
 * Fields are public and getBitmap changes them in place. Each offsetXN/offsetYN pair is the
 * top-left corner at which bitmap N is drawn, for N from 0 to 12.
 */
public class BdayView extends View{public Context context;
    /**
     * Output video path, fixed at construction. It is passed both to ScreenRecorder2 and to the
     * completion callback.
     */
    public final File file;
    public boolean save;
    public String music_path;
    public Bitmap baseBitmap,frontbitmap;
    public Bitmap bubbleBitmap;
    public ScreenRecorder2 screen_recorder;
    /**
     * Direction flag for offsetY0; true moves it up by 4 pixels per frame. decrease1b drives
     * offsetY1, and decreaseN drives offsetYN from 2 upward.
     */
    public boolean decrease1 = true;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public int size,canvasSize;
    /**
     * Passed as the last argument to each ScreenRecorder2 built in setsavetrue7.
     */
    public int FIXED_VAL = 2000;

    public int offsetX0 = 0,offsetX1 = 0,offsetX2= 0,offsetX3= 0,offsetX4= 0;
    public int offsetX5 = 0,offsetX6 = 0,offsetX7= 0,offsetX8= 0,offsetX9= 0;
    public int offsetX10 = 0,offsetX11 = 0,offsetX12= 0;

    public int offsetY0 = 0,offsetY1 = 0,offsetY2= 0,offsetY3= 0,offsetY4= 0;
    public int offsetY5 = 0,offsetY6 = 0,offsetY7= 0,offsetY8= 0,offsetY9= 0;
    public int offsetY10 = 0,offsetY11 = 0,offsetY12= 0;

    public int swayAmount,bounce_val1;
    public int hueOffset;
    public boolean decrease1b;
    public boolean decrease2;
    public boolean decrease3;
    public boolean decrease4;
    public boolean decrease5;
    public boolean decrease6;
    public boolean decrease7;
    public boolean decrease8;
    public boolean decrease9;
    public boolean decrease10;
    public boolean decrease11;
    public boolean decrease12;

    public ArrayList<Paint> colorPaints = new ArrayList<>();
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList = new ArrayList<>();
    public boolean takebitmaps;
    /**
     * Number of frames recorded in the current pass; reaching 270 ends it.
     */
    public int recordedFrames=0;
    /**
     * Set once the first recording frame has reset the animation through init(); setsavetrue7
     * clears it, so each recording starts from the reset.
     */
    public boolean first;
    public boolean pause=false;
    /**
     * bitmaps must hold at least 13 entries, because getBitmap draws indexes 0 to 12. init() runs
     * before file is assigned and only needs the size, canvasSize and bitmap fields set just
     * above.
     */
    public BdayView(Context context, ArrayList<Bitmap> bitmaps,int size,int canvasSize,Bitmap backBitmap,Bitmap bubbleBitmap) {
        super(context);
        this.context = context;
        this.bitmaps =bitmaps;
        this.canvasSize =canvasSize;
        this.size =size;
        this.bubbleBitmap =bubbleBitmap;
        this.baseBitmap = backBitmap;
        init();
        file = new File(Constants.birthday_creation, Constants.getVideoName());

    }
    /**
     * Resets every position and rebuilds the bubbles, so calling it again restarts the animation.
     * Row one (bitmaps 0 to 4) starts at x = size/9 and row two (5 to 12) at x = size/12. Each
     * later x comes from GraphicsHelper.scaleBitmapWidth applied to the x offset before it, which
     * chains the items along the row.
     */
    private void init() {

        offsetX0 = size/9;
        offsetX1 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(1),2,offsetX0,10);
        offsetX2 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(2),2,offsetX1,10);
        offsetX3 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(3),2,offsetX2,10);
        offsetX4 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(4),2,offsetX3,10);


        offsetX5 = size/12;
        offsetX6 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(5),2,offsetX5,10);
        offsetX7 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(6),2,offsetX6,10);
        offsetX8 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(7),2,offsetX7,10);
        offsetX9 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(8),2,offsetX8,10);
        offsetX10 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(9),2,offsetX9,10);

        offsetX11 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(10),2,offsetX10,10);
        offsetX12 = GraphicsHelper.scaleBitmapWidth(bitmaps.get(11),2,offsetX11,10);



        // Both amplitudes scale with canvasSize relative to 2000. For canvasSize 1000, swayAmount
        // is 25 and bounce_val1 is 30.
        swayAmount = (int) (canvasSize * 50/ 2000f);  // Adjust swaying amount
        bounce_val1 = (int) (canvasSize * 60/ 2000f);  // Adjust bounce amount


        // Row one's start heights step up from the base line by 0, 1/4, 1/3, 1/2 and all of
        // swayAmount, so the five items bob out of phase. With swayAmount 25, the integer offsets
        // above base are 0, 6, 8, 12 and 25.
        offsetY0 = GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3));
        offsetY1 = GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/4;
        offsetY2 = GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/3;
        offsetY3 = GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/2;
        offsetY4 = GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/1;

        // Row two uses the scaleBitmapHeight base with bounce_val1 as its amplitude. With
        // bounce_val1 30, its eight items start 0, 6, 7, 10, 15, 30, 15 and 10 pixels above base.
        offsetY5 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3));
        offsetY6 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/5;
        offsetY7 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/4;
        offsetY8 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/3;
        offsetY9 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/2;
        offsetY10 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1;
        offsetY11 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/2;

        offsetY12 = GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/3;

        // Writes the computed offsets to standard output; nothing reads them back.
        GraphicsHelper.printBuilder(GraphicsHelper.newBuilderFrom("hhhhh  ").append(offsetY0).
                append("  ").append(offsetY1).append(" ").append(offsetY2).append("  ")
                .append(offsetY3).append("  ").append(offsetY4).append(" wii").append(size).append(" higg").
                        append(canvasSize).append(" "),swayAmount,System.out);
        GraphicsHelper.printBuilder(GraphicsHelper.newBuilderFrom("ppppp  ").append(offsetY5).append(" ").append(offsetY6).append("   ")
                .append(offsetY7).append("  ").append(offsetY8).append("  ").append(offsetY9).append("  ").append(offsetY10).
                        append("  ").append(offsetY11)
                .append(" "),offsetY12,System.out);



        // Both lists are cleared first, so re-running init() replaces the 50 bubbles and their
        // paints instead of adding more.
        bottomtleafList.clear();
        colorPaints.clear();
        int num_petals = 50;

        // hueOffset grows by 100 per bubble, so the fifty bubbles pass the values 0, 100 and so on
        // up to 4900 to createHueFilter.
        hueOffset = 0;
        for (int i = 0; i < num_petals; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // each bubble gets its own hue-shifted paint
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, hueOffset,colorMatrix));
            // Each bubble gets the full size-by-size frame as its bounds and keeps its own paint;
            // colorPaints holds the same Paint objects.
            Allphotoframes_BottomBubble1 leaf = new Allphotoframes_BottomBubble1(bubbleBitmap, size,size, paint);

            bottomtleafList.add(leaf);
            colorPaints.add(paint);
            hueOffset += 100;
        }



    }

    /**
     * Allocates a new size-by-size ARGB_8888 bitmap on every call. It draws the layers as base,
     * front, photos, then bubbles, so later layers cover earlier ones. It then moves the bob
     * offsets and bubble positions forward for the next call.
     */
    public Bitmap getBitmap() {
        Bitmap bmOverlay = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmOverlay);
        c.drawBitmap(baseBitmap, 0, 0, null);

        if (frontbitmap!=null)
        {
            c.drawBitmap(frontbitmap, 0, 0, null);
        }
        // Photos are drawn at their current offsets before those offsets are stepped, so the
        // returned frame shows the positions left by the previous call.
        c.drawBitmap(bitmaps.get(0), offsetX0,offsetY0, null);
        c.drawBitmap(bitmaps.get(1), offsetX1,offsetY1, null);
        c.drawBitmap(bitmaps.get(2), offsetX2,offsetY2, null);
        c.drawBitmap(bitmaps.get(3), offsetX3,offsetY3, null);
        c.drawBitmap(bitmaps.get(4), offsetX4,offsetY4, null);
        c.drawBitmap(bitmaps.get(5), offsetX5,offsetY5, null);
        c.drawBitmap(bitmaps.get(6), offsetX6,offsetY6, null);
        c.drawBitmap(bitmaps.get(7), offsetX7,offsetY7, null);
        c.drawBitmap(bitmaps.get(8), offsetX8,offsetY8, null);
        c.drawBitmap(bitmaps.get(9), offsetX9,offsetY9, null);
        c.drawBitmap(bitmaps.get(10), offsetX10,offsetY10, null);
        c.drawBitmap(bitmaps.get(11), offsetX11,offsetY11, null);
        c.drawBitmap(bitmaps.get(12), offsetX12,offsetY12, null);
        // Each offset swings with a step of 4 between its base and base minus swayAmount. Trace
        // with base 400 and swayAmount 25: at 400 the flag is set and the offset steps 396, 392 …
        // 376, 372. At 372, which is 375 or less, the flag clears and it climbs 376 … 400, where
        // it turns again. The bound is tested before stepping, so an offset can pass a bound by up
        // to 3 pixels.
        if (offsetY0 >= GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))) {
            decrease1 = true;System.out.println();
        } else if (offsetY0 <= (GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/1) ) {
            decrease1 = false;
        }
        offsetY0 = decrease1 ? offsetY0 - 4 : offsetY0 + 4;
        if (offsetY1 >= GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))) {
            decrease1b = true;
        } else if (offsetY1 <= (GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/1) ) {
            decrease1b = false;
        }
        offsetY1 = decrease1b ? offsetY1 - 4 : offsetY1 + 4;
        if (offsetY2 >= GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))) {
            decrease2 = true;
        } else if (offsetY2 <= (GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/1) ) {
            decrease2 = false;
        }
        offsetY2 = decrease2 ? offsetY2 - 4 : offsetY2 + 4;

        if (offsetY3 >= GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))) {
            decrease3 = true;
        } else if (offsetY3 <= (GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/1) ) {
            decrease3 = false;
        }
        offsetY3 = decrease3 ? offsetY3 - 4 : offsetY3 + 4;

        if (offsetY4 >= GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))) {
            decrease4 = true;
        } else if (offsetY4 <= (GraphicsHelper.divideBitmapHeight (bitmaps.get(0),2,(canvasSize/3))-swayAmount/1) ) {
            decrease4 = false;
        }
        offsetY4 = decrease4 ? offsetY4 - 4 : offsetY4 + 4;

        // Row two follows the same rule, using the scaleBitmapHeight base and bounce_val1 as the
        // span.
        if (offsetY5 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease5 = true;
        } else if (offsetY5 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease5 = false;
        }
        offsetY5 = decrease5 ? offsetY5 - 4 : offsetY5 + 4;

        if (offsetY6 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease6 = true;
        } else if (offsetY6 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease6 = false;
        }
        offsetY6 = decrease6 ? offsetY6 - 4 : offsetY6 + 4;

        if (offsetY7 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease7 = true;
        } else if (offsetY7 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease7 = false;
        }
        offsetY7 = decrease7 ? offsetY7 - 4 : offsetY7 + 4;

        if (offsetY8 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease8 = true;
        } else if (offsetY8 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease8 = false;
        }
        offsetY8 = decrease8 ? offsetY8 - 4 : offsetY8 + 4;

        if (offsetY9 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease9 = true;
        } else if (offsetY9 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease9 = false;
        }
        offsetY9 = decrease9 ? offsetY9 - 4 : offsetY9 + 4;

        if (offsetY10 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease10 = true;
        } else if (offsetY10 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease10 = false;
        }
        offsetY10 = decrease10 ? offsetY10 - 4 : offsetY10 + 4;

        if (offsetY11 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease11 = true;
        } else if (offsetY11 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease11 = false;
        }
        offsetY11 = decrease11 ? offsetY11 - 4 : offsetY11 + 4;

        if (offsetY12 >= GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))) {
            decrease12 = true;
        } else if (offsetY12 <= (GraphicsHelper.scaleBitmapHeight (bitmaps.get(0),3,2,(canvasSize/3))-bounce_val1/1) ) {
            decrease12 = false;
        }
        offsetY12 = decrease12 ? offsetY12 - 4 : offsetY12 + 4;




        // Each bubble is moved by handleFalling before drawLeaf, so it is drawn at its new
        // position.
        for (int i = 0; i < bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble1 leaf =  bottomtleafList.get(i);
            leaf.handleFalling();
            leaf.drawLeaf(c);
        }


        return bmOverlay;

    }

    /**
     * In recording mode, each pass draws one frame, hands it to screen_recorder and calls
     * invalidate() to schedule the next, for 270 frames. Progress is recordedFrames × 100 / 270,
     * truncated; for example, frame 135 reports 50.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(takebitmaps){
            if(recordedFrames < 270) {
                // The first recording frame re-runs init(), so the video starts from the initial
                // layout rather than from wherever the preview had reached.
                if(!first) {
                    init();
                    first=true;
                }
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (recordedFrames/ (float)270 *100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                recordedFrames++;
            }
            else if(recordedFrames == 270){
                Bitmap bm = getBitmap();
                canvas.drawBitmap(bm, 0, 0, null);
                if(screen_recorder.finishRecording()){
                    takebitmaps=false;
                    recordedFrames=0;
                    ((Interfaceclass) context).onframecapture(file);}
            }
        }
        else {
            // Preview mode redraws without stopping, and each getBitmap call moves the animation
            // forward one step.
            canvas.drawBitmap(getBitmap(), 0, 0, null);

            invalidate();
        }

    }
    /**
     * Sets the front overlay and, when save is true, switches onDraw into recording. music_path
     * keeps its previous value when there is no music data. Each call builds a new ScreenRecorder2
     * with the output file and the app's video size, then passes the track path and 18 to mixure.
     * invalidate() starts the frame loop.
     */
    public void setsavetrue7(Bitmap frontbitmap, boolean save) {
        this.frontbitmap =frontbitmap;

        this.takebitmaps =save;
        this.first = false;
        this.pause = false;

        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;
        screen_recorder = new ScreenRecorder2(context, file,
                MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);

        invalidate();
    }

}
