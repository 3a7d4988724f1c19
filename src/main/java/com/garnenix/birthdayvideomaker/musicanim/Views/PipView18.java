/*
 * Composes video frames from a blurred background, a masked picture placed in the bottom-right
 * corner, thirteen decoration bitmaps bobbing up and down in two rows, a hundred hue-tinted
 * falling sprites and an optional front overlay. init fixes each decoration's x position and
 * vertical bounce range from the device size. getBitmap draws everything into one reused bitmap
 * and then moves each decoration 4px, turning it round at its bounds. onDraw follows the same
 * preview and 180-frame recording loop as the other picture-in-picture views, and casts the
 * context to Interfaceclass to report progress and the finished file. init also fills
 * bottomtleafList4 and paintList, but getBitmap does not draw them.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.Allphotoframes_BottomBubble1;
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView18 extends View {

    /**
     * Hue offset counter used by init; it ends at 5000 after the 50 entries are built.
     */
    public int hueOffset;
    /**
     * Not read anywhere in this class.
     */
    public static final int MAX_SIZE = 101;
    public float recordedFrames;
    public final Context context;
    public final int device_height;
    public Bitmap blurbitmap;
    public Bitmap balloon;

    public final Bitmap maskfinalbitmap;
    public String music_path;

    public int deviceWidth;

    public boolean pause = false;
    public final Bitmap result;
    public final Bitmap finalimage;
    public final Bitmap mask;
    public final Bitmap shapeframe;
    public final Bitmap bubble;

    public ScreenRecorder2 screen_recorder;

    public boolean videosave;

    public ArrayList<Paint> paintList = new ArrayList<>();
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();
    public ArrayList<BokeshFalling2> bitmaps_fall = new ArrayList<>();
    /**
     * Never filled in this class.
     */
    public ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<>();
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList4 = new ArrayList<>();
    public int FIXED_VAL = 2000;
    public File file;

    /**
     * Bounce heights in pixels for the first and second decoration rows; init sets them from the
     * device height.
     */
    public int smallBounce, bounce_val1;

    public int offsetY11 = 0, offsetY12 = 0;
    /**
     * One direction flag per decoration: true moves it up (y decreasing) and false moves it down.
     * Only decrease0 starts as true, so decoration 0 starts moving up and the others start moving
     * down.
     */
    public boolean decrease0 = true, decrease1, decrease2, decrease3, decrease4, decrease5, decrease6, decrease7, decrease8, decrease9, decrease10, decrease11 = false, decrease12;
    public ArrayList<Bitmap> falls;

    public Bitmap frontbitmap;

    /**
     * A supplied piplayer is used as is. Otherwise the given picture is scaled to the mask's size.
     * finalimage is sized from the maskfinalbitmap argument rather than the chosen field, so the
     * two can differ when piplayer is given. bitmapList must hold at least 13 bitmaps, because
     * getBitmap reads indexes 0 to 12. falls must be assigned before initBitmaps runs, and init
     * needs the size fields and bitmapList to be set first.
     */
    public PipView18(Context context, int deviceWidth, Bitmap maskfinalbitmap, Bitmap blurbitmap, Bitmap mask,
                     Bitmap shapeframe, Bitmap piplayer, Bitmap balloon, ArrayList<Bitmap> bitmapList, boolean isForVideoShare, ArrayList<Bitmap> fallingbitmaplist, int deviceHeight) {
        super(context);
        this.context = context;
        this.bitmapList = bitmapList;
        this.blurbitmap = blurbitmap;
        this.mask = mask;
        this.shapeframe = shapeframe;
        this.balloon = balloon;
        device_height = deviceHeight;
        this.deviceWidth = deviceWidth;

        if (piplayer != null) {
            this.maskfinalbitmap = piplayer;

        } else {
            this.maskfinalbitmap = Bitmap.createScaledBitmap(maskfinalbitmap, mask.getWidth(), mask.getHeight(), true);

        }
        // For example, a width of 1080 gives a 225x225 copy of the frame (1080/4.8).
        bubble = Bitmap.createScaledBitmap(shapeframe, (int) (deviceWidth / 4.8), (int) (deviceWidth / 4.8), true);
        result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
        finalimage = Bitmap.createBitmap(maskfinalbitmap.getWidth(), maskfinalbitmap.getHeight(), Bitmap.Config.ARGB_8888);


        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.falls = fallingbitmaplist;

        initBitmaps();
        init();
    }


    /**
     * Rebuilt on every frame into the shared result bitmap: the picture is drawn, DST_IN with the
     * mask keeps only the pixels where the mask is opaque, and the frame is drawn on top without
     * the mask.
     */
    private Bitmap maskPhoto() {
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        // draw the frame on resulting bitmap
        canvas.drawBitmap(shapeframe, 0, 0, paint);

        return result;
    }


    private void init() {
        // Row one starts at width/15, and each later x position is computed by scaleBitmapWidth
        // from the one before it together with its own bitmap, so changing one offset moves every
        // offset after it.
        offsetX0 = (deviceWidth) / 15;
        offsetX1 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(1), 2, offsetX0, 10);
        offsetX2 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(2), 2, offsetX1, 10);
        offsetX3 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(3), 2, offsetX2, 10);
        offsetX4 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(4), 2, offsetX3, 10);

        // Row two starts at width/20. Offsets 10 to 12 continue the chain from offsetX9 instead of
        // starting a new row.
        offsetX5 = (deviceWidth) / 20;
        offsetX6 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(5), 2, offsetX5, 10);
        offsetX7 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(6), 2, offsetX6, 10);
        offsetX8 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(7), 2, offsetX7, 10);
        offsetX9 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(8), 2, offsetX8, 10);

        offsetX10 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(9), 2, offsetX9, 10);
        offsetX11 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(10), 2, offsetX10, 10);
        offsetX12 = GraphicsHelper.scaleBitmapWidth(bitmapList.get(11), 2, offsetX11, 10);

        // Both bounce heights scale with the device height against 2000. For example, a height of
        // 1920 gives 50*1920/2000 = 48 and 60*1920/2000 = 57.6, truncated to 57.
        smallBounce = (int) (device_height * 50 / 2000.0f);
        bounce_val1 = (int) (device_height * 60 / 2000.0f);
        // The first row shares one base line, and each item starts a different fraction of the
        // bounce above it, so the items bob out of step. With smallBounce 48 the starting lifts
        // are 0, 12, 16, 24 and 48 px.
        offsetY0 = GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3));
        offsetY1 = GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 4;
        offsetY2 = GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 3;
        offsetY3 = GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 2;
        offsetY4 = GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 1;

        // The second-row base line also comes from bitmapList.get(0)'s height, not from each
        // item's own bitmap. The starting lifts are bounce_val1/5, /4, /3, /2, /1, /2 and /3.
        offsetY5 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3));
        offsetY6 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 5;
        offsetY7 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 4;
        offsetY8 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 3;
        offsetY9 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 2;
        offsetY10 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1;
        offsetY11 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 2;
        offsetY12 = GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 3;

        System.out.println("hhhhh  " + offsetY0 + "  " + offsetY1 + " " + offsetY2 + "  " + offsetY3 + "  " + offsetY4 + " wii" + deviceWidth + " higg" + device_height + " " + smallBounce);
        System.out.println("ppppp  " + offsetY5 + " " + offsetY6 + "   " + offsetY7 + "  " + offsetY8 + "  " + offsetY9 + "  " + offsetY10 + "  " +
                offsetY11 + " " + offsetY12);
        bottomtleafList4.clear();
        paintList.clear();
        hueOffset = 0;
        // Builds 50 bubbles whose hue offsets go 0, 100, … 4900, and keeps each bubble's paint in
        // paintList at the same index.
        for (int i1 = 0; i1 < 50; i1++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, hueOffset, colorMatrix));
            bottomtleafList4.add(new Allphotoframes_BottomBubble1(balloon, deviceWidth, deviceWidth, paint));
            paintList.add(paint);
            hueOffset += 100;
        }
    }

    /**
     * Builds 100 sprites, each taking any entry of falls at random. falls must not be empty,
     * because nextInt(0) throws. The hue offsets run from 100 to 10000.
     */
    private void initBitmaps() {
        bitmaps_fall.clear();
        Random random = new Random();
        int colorOffset = 100;
        for (int i1 = 0; i1 < 100; i1++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, colorOffset, colorMatrix));
            bitmaps_fall.add(new BokeshFalling2(falls.get(random.nextInt(falls.size())), deviceWidth, paint));
            colorOffset += 100;
        }
    }


    /**
     * These field initializers run before the constructor body, so the values that init assigns
     * later are not overwritten by these zeros.
     */
    public int offsetX0 = 0, offsetX1 = 0, offsetX2 = 0, offsetX3 = 0, offsetX4 = 0,
            offsetX5 = 0, offsetX6 = 0, offsetX7 = 0, offsetX8 = 0, offsetX9 = 0, offsetX10 = 0, offsetX11 = 0, offsetX12 = 0;
    public int offsetY0 = 0, offsetY1 = 0, offsetY2 = 0, offsetY3 = 0, offsetY4 = 0,
            offsetY5 = 0, offsetY6 = 0, offsetY7 = 0, offsetY8 = 0, offsetY9 = 0, offsetY10 = 0;

    /**
     * maskedPhoto holds the freshly composited picture. It is placed so that its bottom-right
     * corner meets the canvas corner.
     */
    public Bitmap getBitmap() {

        Bitmap maskedPhoto = maskPhoto();
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(blurbitmap, 0, 0, null);

        canvas.drawBitmap(maskedPhoto, (canvas.getWidth() - maskedPhoto.getWidth()),
                (canvas.getHeight() - maskedPhoto.getHeight()), null);


        // Decorations are drawn at their current positions, and the positions are updated
        // afterwards, so each change shows on the next frame.
        canvas.drawBitmap(bitmapList.get(0), offsetX0, offsetY0, null);
        canvas.drawBitmap(bitmapList.get(1), offsetX1, offsetY1, null);
        canvas.drawBitmap(bitmapList.get(2), offsetX2, offsetY2, null);
        canvas.drawBitmap(bitmapList.get(3), offsetX3, offsetY3, null);
        canvas.drawBitmap(bitmapList.get(4), offsetX4, offsetY4, null);
        canvas.drawBitmap(bitmapList.get(5), offsetX5, offsetY5, null);
        canvas.drawBitmap(bitmapList.get(6), offsetX6, offsetY6, null);
        canvas.drawBitmap(bitmapList.get(7), offsetX7, offsetY7, null);
        canvas.drawBitmap(bitmapList.get(8), offsetX8, offsetY8, null);
        canvas.drawBitmap(bitmapList.get(9), offsetX9, offsetY9, null);
        canvas.drawBitmap(bitmapList.get(10), offsetX10, offsetY10, null);
        canvas.drawBitmap(bitmapList.get(11), offsetX11, offsetY11, null);
        canvas.drawBitmap(bitmapList.get(12), offsetX12, offsetY12, null);

        // each item bounces 4px per frame between its base line and the base line minus the bounce height
        if (offsetY0 >= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3))) {
            decrease0 = true;
            System.out.println();
        } else if (offsetY0 <= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 1) {
            decrease0 = false;
        }
        offsetY0 = decrease0 ? (int) (offsetY0 - 4) : (int) (offsetY0 + 4);


        if (offsetY1 >= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3))) {
            decrease1 = true;
        } else if (offsetY1 <= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 1) {
            decrease1 = false;
        }
        offsetY1 = decrease1 ? (int) (offsetY1 - 4) : (int) (offsetY1 + 4);


        if (offsetY2 >= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3))) {
            decrease2 = true;
        } else if (offsetY2 <= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 1) {
            decrease2 = false;
        }
        offsetY2 = decrease2 ? (int) (offsetY2 - 4) : (int) (offsetY2 + 4);


        if (offsetY3 >= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3))) {
            decrease3 = true;
        } else if (offsetY3 <= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 1) {
            decrease3 = false;
        }
        offsetY3 = decrease3 ? (int) (offsetY3 - 4) : (int) (offsetY3 + 4);


        if (offsetY4 >= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3))) {
            decrease4 = true;
        } else if (offsetY4 <= GraphicsHelper.divideBitmapHeight(bitmapList.get(0), 2, (device_height / 3)) - smallBounce / 1) {
            decrease4 = false;
        }
        offsetY4 = decrease4 ? (int) (offsetY4 - 4) : (int) (offsetY4 + 4);


        // The second row uses the same turning rule, with the full bounce_val1 as its range
        // whatever each item's starting lift was.
        if (offsetY5 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease5 = true;
        } else if (offsetY5 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease5 = false;
        }
        offsetY5 = decrease5 ? (int) (offsetY5 - 4) : (int) (offsetY5 + 4);


        if (offsetY6 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease6 = true;
        } else if (offsetY6 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease6 = false;
        }
        offsetY6 = decrease6 ? (int) (offsetY6 - 4) : (int) (offsetY6 + 4);


        if (offsetY7 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease7 = true;
        } else if (offsetY7 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease7 = false;
        }
        offsetY7 = decrease7 ? (int) (offsetY7 - 4) : (int) (offsetY7 + 4);


        if (offsetY8 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease8 = true;
        } else if (offsetY8 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease8 = false;
        }
        offsetY8 = decrease8 ? (int) (offsetY8 - 4) : (int) (offsetY8 + 4);


        if (offsetY9 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease9 = true;
        } else if (offsetY9 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease9 = false;
        }
        offsetY9 = decrease9 ? (int) (offsetY9 - 4) : (int) (offsetY9 + 4);


        if (offsetY10 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease10 = true;
        } else if (offsetY10 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease10 = false;
        }
        offsetY10 = decrease10 ? (int) (offsetY10 - 4) : (int) (offsetY10 + 4);


        if (offsetY11 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease11 = true;
        } else if (offsetY11 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease11 = false;
        }
        offsetY11 = decrease11 ? (int) (offsetY11 - 4) : (int) (offsetY11 + 4);


        if (offsetY12 >= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3))) {
            decrease12 = true;
        } else if (offsetY12 <= GraphicsHelper.scaleBitmapHeight(bitmapList.get(0), 3, 2, (device_height / 3)) - bounce_val1 / 1) {
            decrease12 = false;
        }
        offsetY12 = decrease12 ? (int) (offsetY12 - 4) : (int) (offsetY12 + 4);


        // The falling sprites are drawn after the decorations so they appear in front of them, and
        // each one is advanced after it is drawn.
        for (int i = 0; i < bitmaps_fall.size(); i++) {
            bitmaps_fall.get(i).drawLeaf(canvas);
            bitmaps_fall.get(i).handleFalling(0);
        }

        // The front overlay goes on last and covers every other layer.
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return finalimage;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While recording, frames 0 to 179 are drawn, recorded and reported as a percentage
        // (recordedFrames 45 gives 25). Frame 180 draws once more and hands over the file only if
        // finishRecording returns true.
        if (videosave) {
            if (recordedFrames < 180) {


                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((recordedFrames / 180) * 100));
                screen_recorder.recordBitmap(bitmap);

                invalidate();
                recordedFrames = recordedFrames + 1;
            } else if (recordedFrames == 180) {

                canvas.drawBitmap(getBitmap(), 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    videosave = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }

            }
        } else {
            // The preview keeps redrawing itself until pause is set.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            if (!pause) {
                invalidate();
            }
        }
    }

    /**
     * invalidate restarts drawing, because the paused preview stopped requesting redraws.
     */
    public void pauseVideo(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    public void setblurbitmap(Bitmap bitmap) {
        this.blurbitmap = bitmap;
        invalidate();
    }

    /**
     * Starts a recording with freshly built falling sprites and a new recorder that writes to the
     * fixed output file. music_path is only replaced when music data exists.
     */
    public void setsavetrue(Bitmap bitmap, boolean isSave) {
        frontbitmap = bitmap;
        videosave = isSave;
        recordedFrames = 0;
        pause = false;
        initBitmaps();
        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);

        screen_recorder.mixure(music_path, 12);

        invalidate();

    }
}
