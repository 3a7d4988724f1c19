/*
 * Builds each frame of an animated picture card into one reusable bitmap: a background, a masked
 * photo with a rotating shape frame in the bottom-right corner, thirteen bouncing overlay images
 * in two rows, a hundred falling particles and an optional overlay on top. The constructor
 * allocates the working bitmaps and sets up the particles and the starting positions. After that,
 * getBitmap is the single step that draws a frame and advances every animation by one tick. onDraw
 * either keeps the preview looping or, once setsavetrue has armed recording, feeds 180 frames to a
 * ScreenRecorder2 and reports progress and the finished file to the hosting context.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.CircleGraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.Allphotoframes_BottomBubble1;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * A View whose animation state lives in public fields that getBitmap changes on every frame, so
 * each call to getBitmap moves the animation forward even when the result is not shown.
 */
public class PipView5 extends View {
    /**
     * Sets the particle count: initBitmaps creates MAX_SIZE - 1, which is 100 falling particles.
     */
    public static final int MAX_SIZE = 101;
    /**
     * Filled by init with 50 entries, each with its own hue-shifted paint.
     */
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList4=new ArrayList<>();
    public int rotation;
    public int hueOffset;
    /**
     * Optional full-size image that getBitmap draws last, over everything else; it is null until
     * setsavetrue supplies one.
     */
    public Bitmap frontbitmap;
   public ArrayList<Paint> paints=new ArrayList<>();
    public ArrayList<Bitmap> frames = new ArrayList<>();
    /**
     * Rebuilt by initBitmaps, and again each time recording starts, so particles restart from
     * fresh positions.
     */
    public ArrayList<BokeshFalling2> bitmaps_fall = new ArrayList<>();
    public ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<>();
    public Bitmap balloon;
    public final int device_height ;
    public int deviceWidth;
    /**
     * Left edges of the thirteen overlay images: X0 to X4 are the first row and X5 to X12 the
     * second, and each edge is derived from the one before it.
     */
    public int bitmapX0 = 0;
    public int bitmapX1 = 0;
    public int bitmapX2 = 0;
    public int bitmapX3 = 0;
    public int bitmapX4 = 0;
    public int bitmapX5 = 0;
    public int bitmapX6 = 0;
    public int bitmapX7 = 0;
    public int bitmapX8 = 0;
    public int bitmapX9 = 0;
    public int bitmapX10 = 0;
    public int bitmapX11 = 0;
    public int bitmapX12 = 0;
    /**
     * Current top edges of the overlay images, which getBitmap moves up and down by 4 pixels per
     * frame.
     */
    public int bitmapY0 = 0;
    public boolean pause = false;
    public int bitmapY1 = 0;
    public int bitmapY2 = 0;
    public int bitmapY3 = 0;
    public int bitmapY4 = 0;
    public int bitmapY5 = 0;
    public int bitmapY6 = 0;
    public int bitmapY7 = 0;
    public int bitmapY8 = 0;
    public int bitmapY9 = 0;
    public int bitmapY10 = 0;
    public int bitmapY11 = 0;
    public int bitmapY12 = 0;
    /**
     * Direction flags for the bounce, one per overlay image: true moves the image up (Y decreases)
     * and false moves it down.
     */
    public boolean decrease0 = true;
    public boolean decrease1;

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

   /**
    * Bounce heights in pixels, scaled from a 2000-pixel reference height; the first row uses
    * bounceAmplitude and the second row uses bounce_val1.
    */
   public int bounceAmplitude;
public int bounce_val1;

    /**
     * Created anew by each setsavetrue call; onDraw uses it only while videosave is true.
     */
    public ScreenRecorder2 screen_recorder;
    /**
     * Output video target; the name comes from Constants.getVideoName once, at construction, so
     * every recording from this view writes to the same file.
     */
    public File file;public boolean videosave;
    public String music_path;

    public int FIXED_VAL = 2000;
    /**
     * Photo already sized to the mask; maskPhoto clips it through mask on every frame.
     */
    public final Bitmap maskfinalbitmap;
    public final Bitmap bubble;
    public final Bitmap finalimage;
/**
 * Scratch bitmap the size of shapeframe, reused by maskPhoto for every frame.
 */
public final Bitmap result;
    public final Bitmap mask;
    public final Bitmap shapeframe;
	public Bitmap blurbitmap;
    public final Context context;
    /**
     * Source images for the falling particles; it must not be empty, because initBitmaps picks
     * from it with Random.nextInt(falls.size()).
     */
    public ArrayList<Bitmap>falls;

    /**
     * frames must hold at least 13 bitmaps, because getBitmap draws indices 0 to 12. The context
     * must implement Interfaceclass, because onDraw casts it when it reports progress.
     */
    public PipView5(Context context,int deviceWidth, Bitmap bitmap,Bitmap blurbitmap,Bitmap mask,Bitmap shapeframe,Bitmap maskfinalbitmap,Bitmap balloon,ArrayList<Bitmap>frames,boolean isVideo,ArrayList<Bitmap>falls,int deviceHeight) {
        super(context);
        this.context=context;
this.frames=frames;
this.blurbitmap=blurbitmap;
this.mask=mask;
        this.shapeframe = shapeframe;
        this.balloon=balloon;

        device_height=deviceHeight;

        Log.d("dvicehgt: " + device_height, "device_height" + deviceHeight);
        this.deviceWidth =deviceWidth;

        // The fallback resizes the full photo to the mask's dimensions so the DST_IN pass in
        // maskPhoto lines up pixel for pixel.
        if (maskfinalbitmap!=null){
            this.maskfinalbitmap=maskfinalbitmap;
        }else {

            this.maskfinalbitmap=Bitmap.createScaledBitmap(bitmap,mask.getWidth(),mask.getHeight(), true);;

        }

        bubble = Bitmap.createScaledBitmap(shapeframe, (int) (deviceWidth / 4.8 ), (int) (deviceWidth / 4.8 ), true);;
        // This scratch bitmap has the shapeframe's size, so the masked photo and the rotating
        // frame that getBitmap places at the same corner cover exactly the same area.
        result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);


        // The output frame takes the photo's dimensions, not the view's, and getBitmap returns
        // this same object on every call.
        finalimage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        file = new File(Constants.birthday_creation, Constants.getVideoName());
// falls has to be assigned before initBitmaps runs, because initBitmaps reads it; init must
// follow, because it fills the bounce values and row positions that getBitmap relies on.
this.falls=falls;
        initBitmaps();
        init();

    }
    /**
     * Draws the photo into result, then uses DST_IN with the mask so that only the pixels under
     * the mask's opaque areas stay visible. It returns the shared result bitmap, not a copy.
     */
    private Bitmap maskPhoto() {
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);
        // keep only the part of the image covered by the mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        // Clears the transfer mode so the paint does not carry DST_IN past this point.
        paint.setXfermode(null);
        return result;


    }
    /**
     * Sets the starting layout and the bounce ranges from the device size. It must run before the
     * first getBitmap call.
     */
    private void init() {

        bitmapX0 = (deviceWidth) / 15;
        bitmapX1 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(1), 2, bitmapX0, 10);
        bitmapX2 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(2), 2, bitmapX1, 10);
        bitmapX3 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(3), 2, bitmapX2, 10);
        bitmapX4 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(4), 2, bitmapX3, 10);

        // The second row starts at width / 20. For a width of 1080, the first row starts at 72 and
        // the second at 54.
        bitmapX5 = deviceWidth / 20;
        bitmapX6 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(5), 2, bitmapX5, 10);
        bitmapX7 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(6), 2, bitmapX6, 10);
        bitmapX8 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(7), 2, bitmapX7, 10);
        bitmapX9 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(8), 2, bitmapX8, 10);
        bitmapX10 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(9), 2, bitmapX9, 10);
        bitmapX11 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(10), 2, bitmapX10, 10);
        bitmapX12 = CircleGraphicsHelper.scaleBitmapWidth(frames.get(11), 2, bitmapX11, 10);
        // Integer truncation after the float scaling: a height of 1920 gives 50 × 0.96 = 48 for
        // the first row and 60 × 0.96 = 57.6, truncated to 57, for the second.
        bounceAmplitude = (int) (50 * (float) device_height / 2000);
        bounce_val1 =(int)(60 * (float) device_height /2000);
        bitmapY0 = CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3);
        // Each image starts a different fraction of the amplitude above the base (0, 1/4, 1/3,
        // 1/2, all of it), so the images bob out of step. With amplitude 48 the offsets are 0, 12,
        // 16, 24 and 48.
        bitmapY1 = CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 4;
        bitmapY2 = CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 3;
        bitmapY3 = CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 2;
        bitmapY4 = CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 1;

        // Every second-row image measures its base from frames.get(0), not from its own bitmap, so
        // all the images in a row share one base line.
        bitmapY5 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3);
        bitmapY6 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 5;
        bitmapY7 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 4;
        bitmapY8 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 3;
        bitmapY9 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 2;
        bitmapY10 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1;
        bitmapY11 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 2;
        bitmapY12 = CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 3;

        System.out.println(new StringBuilder().append("hhhhh  ").append(bitmapY0).append("  ").append(bitmapY1).append(" ").append(bitmapY2).append("  ").append(bitmapY3).append("  ").append(bitmapY4).append(" wii").append(deviceWidth).append(" higg").append(device_height).append(" ").append(bounceAmplitude).toString());
        System.out.println(new StringBuilder().append("ppppp  ").append(bitmapY5).append(" ").append(bitmapY6).append("   ").append(bitmapY7).append("  ").append(bitmapY8).append("  ").append(bitmapY9).append("  ").append(bitmapY10).append("  ").append(bitmapY11).append(" ").append(bitmapY12).toString());
        this.bottomtleafList4.clear();
        paints.clear();
        hueOffset = 0;
        // hueOffset goes 0, 100, …, 4900, so each of the 50 entries gets a differently tinted
        // paint.
        for (int i = 0; i < 50; i++){
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint6 = CircleGraphicsHelper.createFilteredPaint(CircleGraphicsHelper.createHueFilter(colorMatrix, hueOffset, colorMatrix));
            bottomtleafList4.add(new  Allphotoframes_BottomBubble1(balloon,deviceWidth,deviceWidth,paint6));
            paints.add(paint6);
            hueOffset += 100;

        }
    }
    /**
     * Picks a random source image for each of the 100 particles and gives each one its own hue
     * paint. The offsets start at 100 and go up by 100 each time.
     */
    private void initBitmaps() {
        bitmaps_fall.clear();
        Random random = new Random();
        int paintOffset = 100;
        for (int i = 0; i < MAX_SIZE-1; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint6 = CircleGraphicsHelper.createFilteredPaint(CircleGraphicsHelper.createHueFilter(colorMatrix, paintOffset, colorMatrix));
            bitmaps_fall.add(new BokeshFalling2(falls.get(random.nextInt(falls.size())),deviceWidth,paint6));
            paintOffset+=100;

        }

    }


     /**
      * Draws one frame into finalimage and then advances the frame rotation, the bounce of every
      * overlay image and every particle. The caller gets the shared finalimage bitmap back, and
      * the next call overwrites it.
      */
     public Bitmap getBitmap() {

Bitmap maskedPhoto=maskPhoto();
         Canvas canvas = new Canvas(finalimage);
canvas.drawBitmap(blurbitmap,0,0,null);
       // Places the masked photo so that its bottom-right corner meets the canvas's bottom-right
       // corner.
       canvas.drawBitmap(maskedPhoto,canvas.getWidth()-maskedPhoto.getWidth(), canvas.getHeight()-maskedPhoto.getHeight(),null);
        Matrix rotateMatrix = new Matrix();

        // Rotates the frame about its own center and then moves it to the same corner as the
        // photo. Because result has the frame's size, the ring stays centered on the photo.
        rotateMatrix.setRotate(rotation, shapeframe.getWidth() / 2, shapeframe.getHeight() / 2);
        rotateMatrix.postTranslate(canvas.getWidth()-maskedPhoto.getWidth(), canvas.getHeight()-maskedPhoto.getHeight());
        canvas.drawBitmap(shapeframe, rotateMatrix, null);
        // Turns the frame one degree per rendered frame, so a 180-frame recording shows half a
        // turn.
        rotation ++;

        canvas.drawBitmap(frames.get(0), bitmapX0, bitmapY0, null);
        canvas.drawBitmap(frames.get(1), bitmapX1, bitmapY1, null);
        canvas.drawBitmap(frames.get(2), bitmapX2, bitmapY2, null);
        canvas.drawBitmap(frames.get(3), bitmapX3, bitmapY3, null);
        canvas.drawBitmap(frames.get(4), bitmapX4, bitmapY4, null);
        canvas.drawBitmap(frames.get(5), bitmapX5, bitmapY5, null);
        canvas.drawBitmap(frames.get(6), bitmapX6, bitmapY6, null);
        canvas.drawBitmap(frames.get(7), bitmapX7, bitmapY7, null);
        canvas.drawBitmap(frames.get(8), bitmapX8, bitmapY8, null);
        canvas.drawBitmap(frames.get(9), bitmapX9, bitmapY9, null);
        canvas.drawBitmap(frames.get(10), bitmapX10, bitmapY10, null);
        canvas.drawBitmap(frames.get(11), bitmapX11, bitmapY11, null);
        canvas.drawBitmap(frames.get(12), bitmapX12, bitmapY12, null);


        // each frame bounces between its base position and the base minus the amplitude
        if (bitmapY0 >= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3)) {
            decrease0 = true;
            System.out.println();
        } else if (bitmapY0 <= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 1) {
            decrease0 = false;
        }
        // Example with base 500 and amplitude 48: Y0 moves 500, 496, … down to 452, where the flag
        // flips and it climbs back to 500. 48 is a multiple of 4, so it lands exactly on 452, and
        // the full cycle takes 24 frames.
        bitmapY0 = decrease0 ? bitmapY0 - 4 : bitmapY0 + 4;
        // The same bounce applies to every other image. Each one keeps its own flag, so the
        // starting offsets from init keep the images out of step.
        if (bitmapY1 >= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3)) {
            decrease1 = true;
        } else if (bitmapY1 <= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 1) {
            decrease1 = false;
        }
        bitmapY1 = decrease1 ? bitmapY1 - 4 : bitmapY1 + 4;

        if (bitmapY2 >= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3)) {
            decrease2 = true;
        } else if (bitmapY2 <= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 1) {
            decrease2 = false;
        }
        bitmapY2 = decrease2 ? bitmapY2 - 4 : bitmapY2 + 4;
        if (bitmapY3 >= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3)) {
            decrease3 = true;
        } else if (bitmapY3 <= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 1) {
            decrease3 = false;
        }
        bitmapY3 = decrease3 ? bitmapY3 - 4 : bitmapY3 + 4;
        if (bitmapY4 >= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3)) {
            decrease4 = true;
        } else if (bitmapY4 <= CircleGraphicsHelper.divideBitmapHeight(frames.get(0), 2, device_height / 3) - bounceAmplitude / 1) {
            decrease4 = false;
        }
        bitmapY4 = decrease4 ? bitmapY4 - 4 : bitmapY4 + 4;
        // The second row bounces between its scaled base and the base minus bounce_val1.
        if (bitmapY5 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease5 = true;
        } else if (bitmapY5 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease5 = false;
        }
        bitmapY5 = decrease5 ? bitmapY5 - 4 : bitmapY5 + 4;
        if (bitmapY6 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease6 = true;
        } else if (bitmapY6 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease6 = false;
        }
        bitmapY6 = decrease6 ? bitmapY6 - 4 : bitmapY6 + 4;

        if (bitmapY7 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease7 = true;
        } else if (bitmapY7 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease7 = false;
        }
        bitmapY7 = decrease7 ? bitmapY7 - 4 : bitmapY7 + 4;

        if (bitmapY8 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease8 = true;
        } else if (bitmapY8 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease8 = false;
        }
        bitmapY8 = decrease8 ? bitmapY8 - 4 : bitmapY8 + 4;

        if (bitmapY9 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease9 = true;
        } else if (bitmapY9 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease9 = false;
        }
        bitmapY9 = decrease9 ? bitmapY9 - 4 : bitmapY9 + 4;

        if (bitmapY10 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease10 = true;
        } else if (bitmapY10 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease10 = false;
        }
        bitmapY10 = decrease10 ? bitmapY10 - 4 : bitmapY10 + 4;

        if (bitmapY11 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease11 = true;
        } else if (bitmapY11 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease11 = false;
        }
        bitmapY11 = decrease11 ? bitmapY11 - 4 : bitmapY11 + 4;

        if (bitmapY12 >= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3)) {
            decrease12 = true;
        } else if (bitmapY12 <= CircleGraphicsHelper.scaleBitmapHeight(frames.get(0), 3, 2, device_height / 3) - bounce_val1 / 1) {
            decrease12 = false;
        }
        bitmapY12 = decrease12 ? bitmapY12 - 4 : bitmapY12 + 4;
        // Each particle is drawn at its current position before handleFalling moves it, so the
        // frame shows where a particle was before this tick.
        for (int i = 0; i < bitmaps_fall.size(); i++) {
            bitmaps_fall.get(i).drawLeaf(canvas);
            bitmaps_fall.get(i).handleFalling(0);
        }
        // The overlay is drawn last, so it covers the photo, the overlay images and the particles.
        if (frontbitmap!=null){
            canvas.drawBitmap(frontbitmap,0,0,null);
        }
        return finalimage;
    }

    /**
     * Counts recorded frames. It is a float so that recordedFrames / 180 in onDraw is computed as a
     * fraction and not as an integer division.
     */
    public float recordedFrames;

@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
// In recording mode each frame is drawn, reported and recorded, and invalidate is what schedules
// the next frame. Progress is recordedFrames / 180 × 100, so frame 90 reports 50.
if (videosave){
    if (recordedFrames < 180) {
        Bitmap bitmap = getBitmap();
        canvas.drawBitmap(bitmap, 0, 0, null);
        ((Interfaceclass) context).onframecapture((int) ((recordedFrames / 180) * 100));
        // Hands the same shared bitmap to the recorder on each frame, right after it is rendered.
        screen_recorder.recordBitmap(bitmap);
        invalidate();
        recordedFrames++;
    } else if (recordedFrames == 180) {
        canvas.drawBitmap(getBitmap(), 0, 0, null);
        // After the 180th frame no more frames are recorded. The finished file is reported once
        // isRecordingComplete returns true, and the counter goes back to 0.
        if (screen_recorder.isRecordingComplete()) {
            videosave = false;
            recordedFrames = 0;
            ((Interfaceclass) context).onframecapture(file);

        }
    }

}else {
    // In preview mode each drawn frame schedules the next one, so the animation runs until pause
    // is set.
    canvas.drawBitmap(getBitmap(), 0, 0, null);
    if (!pause){
        invalidate();
    }
}
    }

    /**
     * Always invalidates: when the view is resumed this restarts the drawing loop, and when it is
     * paused exactly one more frame is drawn.
     */
    public void pauseVideo(boolean pause){
        this.pause=pause;
        invalidate();


    }
    /**
     * Replaces the background from the next frame on; it is drawn at 0,0 unscaled.
     */
    public void setblurbitmap(Bitmap blurbitmap){
        this.blurbitmap=blurbitmap;
        invalidate();
    }
    /**
     * Starts or stops recording mode. When isSave is true, the next onDraw begins capturing frames
     * from frame 0.
     */
    public void setsavetrue(Bitmap bitmap, boolean isSave){

        this.frontbitmap=bitmap;

        this.videosave=isSave;
        this.recordedFrames=0;
        this.pause=false;
        // Rebuilds the particles so that the recording starts from new particle positions.
        initBitmaps();
        // When no music data is set, music_path keeps its previous value, which is null until
        // music has been found once.
        if (MyApplication.getInstance().getMusicData()!=null){

            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        // Writes to the file chosen at construction, at MyApplication.VIDEO_WIDTH ×
        // MyApplication.VIDEO_HEIGHT.
        screen_recorder = new ScreenRecorder2(context,
                file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                15.0F, FIXED_VAL);

        screen_recorder.mixure(music_path,12);
        // Starts the onDraw cycle that renders and records frames.
        invalidate();
    }

}
