/*
 * Composes a square, animated birthday frame and can record it as a video. The constructor scales
 * the inputs and builds the bubble sprites. Every frame, getFinalBitmap redraws the shared result
 * bitmap: the blurred background, the main image sliding down inside the shape mask, a fading-in
 * text bitmap, 50 hue-shifted bubbles, and an optional front overlay. onDraw advances the
 * butterfly timeline, then either feeds 300 frames to ScreenRecorder2 and reports progress to the
 * context, or loops a preview. setsavetrue resets the animation and creates the recorder, so it
 * must run before onDraw reaches a branch that uses screen_recorder.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.Butterfly.ButterFlyDrawable;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.Allphotoframes_BottomBubble1;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.ExplosionParticle;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView8 extends View {

    public Bitmap balloon;
    public final Bitmap finalbitmap;
    public Bitmap blurbitmap;
    public final Bitmap bubble;
    public Bitmap frontbitmap;


    public boolean videosave;

    /**
     * Frame counter shared by both onDraw branches: it counts 0..300 while recording and loops
     * while previewing.
     */
    public int frameCount;

    public ScreenRecorder2 screen_recorder;



    public Bitmap result;


    public final Context context;

    public Bitmap mask;
    public int width;
    public Bitmap maskfinalbitmap;


    public int bubblemove;
    public int butterflymove;

    public ButterFlyDrawable flyDrawable;

    /**
     * Opacity of the text bitmap. It starts at 0 and rises by 4 per composed frame.
     */
    public int alpha;


    public ArrayList<ExplosionParticle> explosionParticles;

    public Bitmap bday_tex;
    public int height;


    public ArrayList<Paint> paints = new ArrayList<>();
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList = new ArrayList<>();

    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public File file;
    public String music_path;
    public int FIXED_VAL=2000;
    public boolean pause=false;
    public int hueOffset;

    public PipView8(Context context, Bitmap main_image, Bitmap blur_image, Bitmap finalbubble, int dimen,Bitmap finalbubble2, boolean isrender, Bitmap shape_bitmap){
        super(context);
        this.context = context;
        this.finalbitmap=main_image;
        this.blurbitmap=blur_image;
        this.width=dimen;
        this.height=dimen;
        this.bubble=finalbubble;
        this.balloon=finalbubble2;
        this.mask=shape_bitmap;



        // The main image is scaled to exactly the mask's size so the DST_IN pass in getFallingView
        // lines up pixel for pixel.
        maskfinalbitmap = Bitmap.createScaledBitmap(main_image, shape_bitmap.getWidth(), shape_bitmap.getHeight(), true);

        Bitmap scaledbubble = Bitmap.createScaledBitmap(finalbubble, shape_bitmap.getWidth(), shape_bitmap.getHeight(), true);

        // Starts the falling image fully above the top edge, so it slides in from outside the
        // view.
        y=-maskfinalbitmap.getHeight();


        viewInit();
        explosionParticles = new ArrayList<>();

        // Each of the 30 particles uses a bubble sprite one sixteenth of the view, for example 67
        // px when dimen is 1080.
        int size = dimen / 16;
        Bitmap particleBitmap = Bitmap.createScaledBitmap(scaledbubble, size, size, true);

        for (int i = 0; i < 30; i++)
            explosionParticles.add(new ExplosionParticle(dimen, dimen / 3.2f, dimen - scaledbubble.getHeight() / 2, particleBitmap));

        bubblemove=-scaledbubble.getHeight();
        butterflymove=-scaledbubble.getHeight();


        result = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);

        bottomtleafList.clear();
        paints.clear();
        hueOffset=0;
        // Every bubble gets its own filtered paint, with a hue value of 0, 100, 200 up to 4900.
        for(int i=0; i<50; i++){
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint mPaint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix,hueOffset,colorMatrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble1(finalbubble2, dimen,dimen, mPaint));
            paints.add(mPaint);

            hueOffset+=100;
        }

        // The text bitmap is squared to half the view size. getFinalBitmap uses that size to place
        // it in the lower right.
        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birtrhday_texty);
        bday_tex = Bitmap.createScaledBitmap(bday_tex, dimen / 2, dimen / 2, true);


        file = new File(Constants.birthday_creation, Constants.getVideoName());

        invalidate();




    }

    private Bitmap getFallingView() {

        // A new transparent bitmap is made each frame, so the previous frame's image position
        // never shows through.
        Bitmap fallingBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(fallingBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // The image stops once its bottom edge meets the canvas bottom. For a 1080 canvas and a
        // 540 mask it travels from -540 to 540 in 360 steps of 3.
        int maxHeight = resultCanvas.getHeight() - maskfinalbitmap.getHeight();

        if (y < maxHeight) {
            y += 3;
        }


        paint.setDither(true);
        resultCanvas.drawBitmap(maskfinalbitmap, 0, y, paint);
        // DST_IN keeps the already drawn image only where the mask is opaque, which cuts it to the
        // mask's shape. The xfermode is cleared before the bubble outline is drawn normally on
        // top.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        resultCanvas.drawBitmap(mask, 0, y, paint);
        paint.setXfermode(null);
        resultCanvas.drawBitmap(bubble, 0, y, null);


        return fallingBitmap;

    }

    private Bitmap getFinalBitmap(){

        // Draws over the shared result bitmap in place, so callers get the same object each frame
        // and it is overwritten on the next call.
        Canvas finalcanvas = new Canvas(result);
        finalcanvas.drawBitmap(blurbitmap,0,0,null);
        Bitmap fronttobitmap = getFallingView();
        finalcanvas.drawBitmap(fronttobitmap,0,0,null);

        Paint paint = new Paint();
        paint.setAlpha(alpha);
        // With dimen 1000 the 500 px text lands at x 500, y 470, ending 30 px above the bottom.
        finalcanvas.drawBitmap(bday_tex, width / 2, width - bday_tex.getHeight()-30, paint);

        // 64 frames take alpha from 0 to 256, which the clamp holds at 255.
        alpha = alpha+4;
        if(alpha>255){
            alpha=255;
        }

        for(int i=0; i<bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble1 bubbles = bottomtleafList.get(i);
            bubbles.handleFalling();
            bubbles.drawLeaf(finalcanvas);


        }



        // The overlay passed to setsavetrue is drawn last, so it covers everything else.
        if (frontbitmap!=null) {
            finalcanvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return result;
    }

    private Bitmap getbluterlyimage() {

         // Renders the butterfly at its current offset into a fresh square bitmap the size of the
         // view.
         Bitmap butterbitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas butterfclycanvas = new Canvas(butterbitmap);


        flyDrawable.movebuterfly(butterflymove);
        flyDrawable.draw(butterfclycanvas);
        return butterbitmap;
    }

    public void setblurbitmap(Bitmap topBitmap) {
        this.blurbitmap = topBitmap;
        invalidate();
    }

    /**
     * Reads width and height, so the constructor must assign them before calling this.
     */
    private void viewInit() {
        flyDrawable = new ButterFlyDrawable(bubble);
        flyDrawable.setFigure(finalbitmap);

        Rect rect = new Rect(new Rect(0, 0, width, height));
        rect.left += 0;
        rect.top += 0;
        // The butterfly is confined to the top-left corner. For width 1000 that is 625 by 625.
        rect.right = (int) (width / 1.6f);
        rect.bottom = (int) (height / 1.6f);
        flyDrawable.setBounds(rect);

    }

    public float buterflyspeed=0.04f;
    public float direction = 0.01f;
    public float framesrun=0.05f;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // framesrun starts at 0.05 and grows by 0.01 per frame, so it passes 1 after about 96
        // frames. From then on direction is -0.04 and the else branch keeps lowering it.
        if(framesrun>1) {
            // past the end of the cycle: reverse the direction
            direction=-buterflyspeed;
            framesrun=framesrun+ direction;
            flyDrawable.caculatMatrixs(framesrun);
        }else{

            framesrun=framesrun+ direction;
            flyDrawable.caculatMatrixs(framesrun);
        }

        // A true videosave (set by setsavetrue) selects the recording branch, a false one the
        // preview loop.
        if(videosave) {

            if (frameCount < 300) {


                Bitmap frame = getFinalBitmap();


                canvas.drawBitmap(frame, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((frameCount / 300f) * 100));
                screen_recorder.recordBitmap(frame);

                // Requests the next frame right away, so recording runs as fast as frames can be
                // drawn.
                invalidate();


                frameCount++;

            } else if (frameCount == 300) {


                // The final frame does not call invalidate. The saved file is reported only when
                // screen_recorder.finishRecording() returns true, and the counter is reset then too.
                Bitmap frame = getFinalBitmap();   //save on last frame
                canvas.drawBitmap(frame, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    videosave = false;
                    frameCount = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }


            }
        }else {

            if (frameCount < 300) {

                frameCount++;

            } else {
                // The loop covers 301 frames before this reset. Only the counter, speed, offsets
                // and particles are reset; y and alpha keep their end values.
                frameCount=0;
                buterflyspeed=0.04f;
                bubblemove=-bubble.getHeight();
                butterflymove=-bubble.getHeight();
                explosionParticles.get(0).stopblast =false;
                for(int i=0; i<explosionParticles.size(); i++)
                    explosionParticles.get(i).reset();

            }

            Bitmap frame = getFinalBitmap();
            canvas.drawBitmap(frame, 0, 0, null);

            // While paused, no new frame is requested, so the preview freezes on the last drawn
            // frame.
            if(!pause)
                invalidate();

        }

    }

    public void pauseVideo(boolean pausepressed) {

        pause=pausepressed;
        // One redraw applies the new state. Unpausing restarts the invalidate chain in the preview
        // branch.
        invalidate();

    }


    public float y ;

    /**
     * Resets every animation value the frames depend on, so a new run starts from the first frame.
     */
    public void setsavetrue(Bitmap finalbitmap,boolean issave) {

        frontbitmap=finalbitmap;
        videosave=issave;


    
         y=-maskfinalbitmap.getHeight();

        frameCount=0;
        buterflyspeed=0.04f;
        bubblemove=-bubble.getHeight();
        butterflymove=-bubble.getHeight();
        explosionParticles.get(0).stopblast =false;
        for(int i=0; i<explosionParticles.size(); i++)
            explosionParticles.get(i).reset();

        pause=false;



        // With no music data, music_path keeps whatever value it already had.
        if(MyApplication.getInstance().getMusicData()!=null){
            music_path=MyApplication.getInstance().getMusicData().track_data;

        }

        // A new recorder is made for each call, writing to the file chosen at construction time.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,15.0f,FIXED_VAL);
        screen_recorder.mixure(music_path, 20);

        invalidate();



    }

}
