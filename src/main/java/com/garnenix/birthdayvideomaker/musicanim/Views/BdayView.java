/*
 * Builds a square animated birthday frame from a background, an optional front overlay, thirteen
 * leaf bitmaps in two rows and fifty hue-shifted bubbles, then either previews it or records it.
 * init() fixes each leaf's x position and starting y, and sizes the bubble list. getBitmap()
 * renders one frame and then moves every leaf 4 pixels up or down, so each call shows the next
 * animation step. onDraw() repaints itself through invalidate(), either as a live preview or, once
 * setsavetrue7() has created the ScreenRecorder2, as a 270-frame capture that reports progress and
 * the finished file to the hosting Context.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

public class BdayView extends View {
    /**
     * Set to 2000 in the constructor and passed as the last ScreenRecorder2 argument in
     * setsavetrue7().
     */
    public int FIXED_VAL;
    public ArrayList<Bitmap> leafBitmaps;
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList;
    /**
     * takebitmaps chooses recording over preview in onDraw; first makes init() run again once, on
     * the first recorded frame.
     */
    public boolean first,save,takebitmaps;
    public int x0,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12;
    public int y0,y1,y2,y3,y4,y5,y6,y7,y8,y9,y10,y11,y12;
    public Bitmap backgroundBitmap,bubbleBitmap;
    public Bitmap frontbitmap;

    public int size,height;
    public ArrayList<Paint> paints;
    public int colorOffset;
    public final File file;
    public ScreenRecorder2 screen_recorder;
    public Context context;
    public int frameCount = 0;
    public boolean pause=false;
    public String music_path;

    public int swayAmount;
    public int bounce_val1;

    public boolean decrease0;

    /**
     * Each flag holds the direction of one leaf, where true moves it up 4 pixels per frame;
     * decrease1 drives y0 and starts true, while decrease0 drives y1.
     */
    public boolean decrease1=true,decrease2,decrease3,decrease4,decrease5,decrease6,decrease7,decrease8,decrease9,decrease10,decrease11,decrease12;

    /**
     * leafBitmaps must hold at least 13 bitmaps, because getBitmap draws indices 0 to 12; the
     * context must implement Interfaceclass, since onDraw casts it for callbacks.
     */
    public BdayView(Context context, ArrayList<Bitmap> leafBitmaps, int size, int height,
                               Bitmap bg,Bitmap bubbleBitmap) {

        super(context);
        FIXED_VAL = 2000;
        bottomtleafList = new ArrayList<>();
        paints = new ArrayList<>();
        this.context = context;
        this.leafBitmaps = leafBitmaps;
        this.size = size;
        this.height = height;
        this.bubbleBitmap = bubbleBitmap;
        this.backgroundBitmap = bg;
        init();

        // The output video; it goes to ScreenRecorder2 and is passed back through
        // onframecapture(File) when recording ends.
        file = new File( Constants.birthday_creation, Constants.getVideoName());
    }
    private void init() {
        x0 = 0 + (size/9);
        // Each x is computed from the previous one, so the leaves of a row are laid out left to
        // right from x0 for the first row and from x5 for the second.
        x1 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(1),2,x0,10);
        x2 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(2),2,x1,10);
        x3 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(3),2,x2,10);
        x4 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(4),2,x3,10);
        x5 = 0 + (size/12);
        x6 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(5),2,x5,10);
        x7 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(6),2,x6,10);
        x8 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(7),2,x7,10);
        x9 = GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(8),2,x8,10);
        x10= GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(9),2,x9,10);;
        x11= GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(10),2,x10,10);;
        x12= GraphicsHelper.scaleBitmapWidth(leafBitmaps.get(11),2,x11,10);;

        // Both amplitudes scale with the view height: at height 1080, swayAmount = (int)(54000 /
        // 2000f) = 27 and bounce_val1 = (int)32.4 = 32.
        swayAmount = (int) (height * 50/ 2000f);
        bounce_val1 = (int) (height*60 /2000f);

       // The first row rests at a base derived from leafBitmaps.get(0) and height/3; later leaves
       // start above it by fractions of swayAmount, so the row does not move in step.
       y0 = 0 + GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,(height / 3));
        y1 = 0 + (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3)-(swayAmount/4));
       y2 = 0 + (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3) - (swayAmount /3));
       y3 = 0 + (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3) - (swayAmount /2));
       y4 = 0 + (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3) - (swayAmount /1));
       // The second row uses a different base and bounces by bounce_val1 instead of swayAmount.
       y5= 0 + GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,(height / 3));
       y6 = 0 + (GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)-(bounce_val1/5));
       y7 = 0 + (GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /4));
       y8 = 0 + (GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /3));
       y9 = 0 + (GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /2));
       y10 = 0 + (GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1));
       y11 = 0 + (GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1/2));
       y12 = 0 + (GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /3));
        System.out.println("hhhhh  "+y0+"  "+y1+" "+y2+"  "+y3+"  "+y4+" wii"+ size +" higg"+height+" "+swayAmount);
        System.out.println("ppppp  "+y5+" "+y6+"   "+y7+"  "+y8+"  "+y9+"  "+y10+"  "+y11+" "+y12);
        // init runs from the constructor and again at the start of recording, so the lists are
        // cleared to keep them at fifty entries.
        bottomtleafList.clear();
        paints.clear();
        colorOffset = 0;
        // Fifty bubbles, each with its own Paint, whose hue offsets go 0, 100, 200 up to 4900.
        for (int i = 0; i < 50; i++) {

            ColorMatrix colorMatrix = new ColorMatrix();
            ColorMatrixColorFilter colorFilter = GraphicsHelper.createHueFilter(colorMatrix, colorOffset, colorMatrix);
            Paint paint = GraphicsHelper.createFilteredPaint(colorFilter);
            bottomtleafList.add(new Allphotoframes_BottomBubble1(bubbleBitmap,
                    size,size, paint));
            paints.add(paint);
            colorOffset += 100;
        }


    }
    /**
     * A new size x size bitmap is allocated on every call; the background goes first, then the
     * overlay, then the leaves, then the bubbles.
     */
    public Bitmap getBitmap() {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        c.drawBitmap(backgroundBitmap,0,0,null);
        if (frontbitmap != null) {
            c.drawBitmap(frontbitmap,0,0,null);
        }

        c.drawBitmap(leafBitmaps.get(0),x0,y0,null);
        c.drawBitmap(leafBitmaps.get(1),x1,y1,null);
        c.drawBitmap(leafBitmaps.get(2),x2,y2,null);
        c.drawBitmap(leafBitmaps.get(3),x3,y3,null);
        c.drawBitmap(leafBitmaps.get(4),x4,y4,null);
        c.drawBitmap(leafBitmaps.get(5),x5,y5,null);
        c.drawBitmap(leafBitmaps.get(6),x6,y6,null);
        c.drawBitmap(leafBitmaps.get(7),x7,y7,null);
        c.drawBitmap(leafBitmaps.get(8),x8,y8,null);
        c.drawBitmap(leafBitmaps.get(9),x9,y9,null);
        c.drawBitmap(leafBitmaps.get(10),x10,y10,null);
        c.drawBitmap(leafBitmaps.get(11),x11,y11,null);
        c.drawBitmap(leafBitmaps.get(12),x12,y12,null);

        // Worked with swayAmount 27: y0 starts at the base, so it turns upward and steps base-4,
        // base-8 up to base-28, where it falls below base-27 and turns back down until it reaches
        // the base again. The amplitude is therefore rounded to a multiple of 4.
        if(y0 >= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3))){
            decrease1 =true;
            System.out.println();
        }else if(y0 <= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3)- (swayAmount /1))){
            decrease1 = false;
        }
        y0 = decrease1 == true ? (y0 - 4) : (y0 + 4);

        // decrease0 starts false and y1 starts between the bounds, so y1 first moves down while y0
        // moves up.
        if(y1 >= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3))){
            decrease0=true;
        }else if(y1 <= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3)- (swayAmount/1))){
            decrease0 = false;
        }
        y1 = decrease0 == true ? (y1 - 4) : (y1 + 4);

        if(y2 >= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3))){
            decrease2 =true;
        }else if(y2 <= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3)- (swayAmount /1))){
            decrease2 = false;
        }
        y2 = decrease2 == true ? (y2 - 4) : (y2 + 4);

        if(y3 >= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3))){
            decrease3 =true;
        }else if(y3 <= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3)- (swayAmount /1))){
            decrease3 = false;
        }
        y3 = decrease3 == true ? (y3 - 4) : (y3 + 4);

        if(y4 >= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3))){
            decrease4 =true;
        }else if(y4 <= (GraphicsHelper.divideBitmapHeight(leafBitmaps.get(0),2,height / 3)- (swayAmount/1))){
            decrease4 = false;
        }
        y4 = decrease4 == true ? (y4 - 4) : (y4 + 4);

        // Same two-bound bounce for the second row, between its base and base minus bounce_val1.
        if(y5 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease5 =true;
        }else if(y5 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease5 = false;
        }
        y5 = decrease5 == true ? (y5 - 4) : (y5 + 4);
        if(y6 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease6 =true;
        }else if(y6 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease6 = false;
        }
        y6 = decrease6 == true ? (y6 - 4) : (y6 + 4);
        if(y7 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease7 =true;
        }else if(y7 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease7 = false;
        }
        y7 = decrease7 == true ? (y7 - 4) : (y7 + 4);
        if(y8 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease8 =true;
        }else if(y8 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease8 = false;
        }
        y8 = decrease8 == true ? (y8 - 4) : (y8 + 4);
        if(y9 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease9 =true;
        }else if(y9 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease9 = false;
        }
        y9 = decrease9 == true ? (y9 - 4) : (y9 + 4);
        if(y10 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease10 =true;
        }else if(y10 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease10 = false;
        }
        y10 = decrease10 == true ? (y10 - 4) : (y10 + 4);
        if(y11 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease11 =true;
        }else if(y11 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease11 = false;
        }
        y11 = decrease11 == true ? (y11 - 4) : (y11 + 4);
        if(y12 >= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3)){
            decrease12 =true;
        }else if(y12 <= GraphicsHelper.scaleBitmapHeight(leafBitmaps.get(0),3,2,height / 3) - (bounce_val1 /1)){
            decrease12 = false;
        }
        y12 = decrease12 == true ? (y12 - 4) : (y12 + 4);

        // Bubbles are advanced and drawn after the leaves, so they sit on top of them.
        for (int i=0;i<bottomtleafList.size();i++){
            Allphotoframes_BottomBubble1 obj = bottomtleafList.get(i);
            obj.handleFalling();
            obj.drawLeaf(c);
        }

        return b;
    }

    /**
     * Every branch except the final recorded frame calls invalidate(), which keeps the animation
     * redrawing itself.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(takebitmaps == true) {
            if (frameCount < 270) {
                // Resets leaf positions and bubbles, so the recording always starts from the
                // initial layout whatever the preview had reached.
                if (!first) {
                    init();
                    first = true;
                }
                Bitmap bitmap = getBitmap();

                canvas.drawBitmap(bitmap, 0, 0, null);
                // Progress is a percentage of 270 frames; for example, frame 135 gives (int)(0.5 *
                // 100) = 50.
                int progress = (int) ((frameCount / 270f) * 100);
                ((Interfaceclass)context).onframecapture(progress);
                screen_recorder.recordBitmap(bitmap);
                invalidate();

                frameCount++;

            } else if (frameCount == 270) {

                // On frame 270 the frame is only shown and is not recorded, and invalidate() is
                // not called. Once screen_recorder.finishRecording() returns true, the counter
                // resets and the file is reported; first stays true, so init is not re-run.
                Bitmap bitmap = getBitmap();

                canvas.drawBitmap(bitmap, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    takebitmaps = false;
                    frameCount = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }

            }
        }else {
            // Preview mode draws frames endlessly without counting or recording.
            Bitmap bitmap = (getBitmap());
            canvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }
    }
    /**
     * Must run before recording begins, because onDraw uses screen_recorder as soon as takebitmaps
     * is true. The music path is read from MyApplication only when music data exists; otherwise
     * music_path keeps its previous value.
     */
    public void setsavetrue7(Bitmap bitmap, boolean isSave) {
        this.frontbitmap = bitmap;
        this.takebitmaps = isSave;
        frameCount = 0;
        pause = false;
        if(MyApplication.getInstance().getMusicData() != null){
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // A new recorder is built on every call, with the video size from MyApplication.
        screen_recorder = new ScreenRecorder2(context,file, MyApplication. VIDEO_WIDTH,MyApplication. VIDEO_HEIGHT,15f,FIXED_VAL);
        screen_recorder.mixure(music_path,18);
        invalidate();
    }
}
