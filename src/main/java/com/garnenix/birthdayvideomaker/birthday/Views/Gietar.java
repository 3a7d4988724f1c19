/*
 * Renders an animated square photo-collage frame and records a fixed number of those frames into a
 * video file. The constructor stores the bitmaps, then calls initBoquefall and init to build the
 * bubble sprites and the fixed photo positions. getBitmap composes one frame from that state and,
 * on each call, advances the heart, the bubbles and the count of visible photos. onDraw keeps
 * itself going through invalidate. In preview it only shows frames. Once setsavetrue11 has created
 * the ScreenRecorder2 and set takebitmaps, onDraw feeds 270 frames to the recorder, reports
 * progress to the context as an Interfaceclass, then finishes the recording and reports the output
 * file.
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
import com.garnenix.birthdayvideomaker.musicanim.falling_classes.BokeshFalling2;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * All animation state lives in public fields that getBitmap changes, so each frame depends on how
 * many times getBitmap has been called before.
 */
public class Gietar extends View {

    /**
     * Rebuilt by initBoquefall with 150 sprites, each sized against canvasSide.
     */
    public ArrayList<BokeshFalling2> bokehList;
    public Context context;
    /**
     * Passed as the last argument to ScreenRecorder2 in setsavetrue11.
     */
    public int FIXED_VAL = 2000;

    /**
     * Side of the square output frame: getBitmap creates a canvasSide by canvasSide bitmap, and
     * the heart, corner and bubbles are placed against it.
     */
    public int canvasSide;
    /**
     * Read only by init, to place the photos vertically.
     */
    public int canvasWidth;

    public ScreenRecorder2 screen_recorder;
    /**
     * Switches onDraw from plain preview to recording mode; setsavetrue11 sets it.
     */
    public boolean takebitmaps = false;
    public Bitmap background;
    public Bitmap cornerBitmap;
    /**
     * Recording frame counter: values 0 to 269 are captured, and 270 triggers finishRecording.
     */
    public int recordedFrames;
    public Bitmap overlayBitmap;
    public ArrayList<Paint> paints;
    public int startOffset, bubbleOffset;
    /**
     * Stays false until the first recorded onDraw after setsavetrue11, which rebuilds the sprites
     * and positions so the recording starts from the initial state.
     */
    public boolean first;
    /**
     * Named once in the constructor and reused by every recorder that setsavetrue11 creates.
     */
    public final File file;
    public boolean pause;
    public String music_path;
    /**
     * Heart top-left corner, set by init and stepped by 2 px per frame in getBitmap.
     */
    public int heartX;

    public int heartY;

    /**
     * Direction flags of the heart's Y and X steps: true moves by -2, false by +2.
     */
    public boolean decrease, decreaseX;
    public Bitmap heartBitmap;
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList;
    public ArrayList<Bitmap> photoBitmaps;
    /**
     * Frames since the photo sequence started; every 10 frames reveals one more photo.
     */
    public int frameIndex = 0;
    public Random random;
    /**
     * Top-left positions of the 13 photos, computed by init and never changed by getBitmap.
     */
    public int photoX0 = 0;
    public int photoX1 = 0;
    public int photoX10 = 0;
    public int photoX11 = 0;
    public int photoX12 = 0;
    public int photoX2 = 0;
    public int photoX3 = 0;
    public int photoX4 = 0;
    public int photoX5 = 0;
    public int photoX6 = 0;
    public int photoX7 = 0;
    public int photoX8 = 0;
    public int photoX9 = 0;
    public int photoY0 = 0;
    public int photoY1 = 0;
    public int photoY10 = 0;
    public int photoY11 = 0;
    public int photoY12 = 0;
    public int photoY2 = 0;
    public int photoY3 = 0;
    public int photoY4 = 0;
    public int photoY5 = 0;
    public int photoY6 = 0;
    public int photoY7 = 0;
    public int photoY8 = 0;
    public int photoY9 = 0;
    public ArrayList<Bitmap> secondaryBitmaps;
    public ArrayList<Bitmap> bubbleBitmaps;


    /**
     * Requires at least 13 photoBitmaps, 4 secondaryBitmaps and 3 bubbleBitmaps, because later
     * code indexes them directly. The context must implement Interfaceclass for recording to work.
     * lastBackground is accepted but not stored.
     */
    public Gietar(Context context, int canvasWidth, int canvasSide, Bitmap background, Bitmap cornerBitmap, Bitmap heartBitmap, ArrayList<Bitmap> photoBitmaps, ArrayList<Bitmap> secondaryBitmaps, Bitmap lastBackground, ArrayList<Bitmap> bubbleBitmaps) {
        super(context);
        this.bottomtleafList = new ArrayList();
        this.bokehList = new ArrayList();
        this.frameIndex = 0;
        this.random = new Random();
        this.paints = new ArrayList();
        this.startOffset = 0;
        this.bubbleOffset = 0;
        this.pause = false;
        this.context = context;
        this.background = background;
        this.cornerBitmap = cornerBitmap;
        this.heartBitmap = heartBitmap;
        this.canvasWidth = canvasWidth;
        this.canvasSide = canvasSide;
        this.photoBitmaps = photoBitmaps;
        this.secondaryBitmaps = secondaryBitmaps;
        this.bubbleBitmaps = bubbleBitmaps;

        // bubbleBitmaps must already be assigned here, since initBoquefall reads it. init then
        // needs heartBitmap and photoBitmaps, which are also set above.
        initBoquefall(startOffset, secondaryBitmaps);
        init();
        file = new File(Constants.birthday_creation, Constants.getVideoName());
    }

    /**
     * Creates a fresh ARGB_8888 bitmap of canvasSide by canvasSide on every call. It layers
     * background, optional overlay, corner, heart, bubbles and photos in that order, so later
     * layers cover earlier ones. Each call also advances the heart, every bubble and frameIndex,
     * so calling it twice per displayed frame runs the animation twice as fast.
     */
    public Bitmap getBitmap() {
        Bitmap b = Bitmap.createBitmap(canvasSide, canvasSide, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(background, 0, 0, null);
        if (overlayBitmap != null)
            c.drawBitmap(overlayBitmap, 0, 0, null);
        // Anchors the corner bitmap to the bottom-right: its top-left is canvasSide minus its own
        // width and height.
        c.drawBitmap(cornerBitmap, canvasSide - cornerBitmap.getWidth(), canvasSide - cornerBitmap.getHeight(), null);
        // Drawn at the current position; the update below only shows on the next frame.
        c.drawBitmap(heartBitmap, heartX, heartY, null);
        for (int i = 0; i < bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble1 leaf = bottomtleafList.get(i);
            // Each bubble moves one step before it is drawn, so its motion is tied to the number
            // of getBitmap calls.
            leaf.handleFalling();
            leaf.drawLeaf(c);
        }
        // heartY turns upward once it reaches canvasSide minus the heart height, and downward once
        // it is 30 px above that. Example: with canvasSide 1080 and a heart 100 px high, it moves
        // up from 980 and turns at 950.
        if (heartY >= canvasSide - heartBitmap.getHeight()) {
            decrease = true;
            System.out.println();
        }else if(heartY <= canvasSide - heartBitmap.getHeight()-30){
            decrease = false;
        }
        // Steps 2 px in the direction given by decrease; when neither bound is hit, the flag keeps
        // its direction from the previous frame.
        heartY = decrease?heartY-2:heartY+2;

        // The same bounce on X with its own flag, with limits measured from the heart bitmap's
        // width plus a canvasSide/10 margin, as init places it.
        if (heartX >= canvasSide - heartBitmap.getWidth()-canvasSide/10) {
            decreaseX = true;
            System.out.println();
        }else if(heartX <= canvasSide - heartBitmap.getWidth()-canvasSide/10-30){
            decreaseX = false;
        }
        heartX = decreaseX?heartX-2:heartX+2;

        // One more photo appears every 10 frames; after frame 130 the sequence restarts
        if (frameIndex < 10) {
            // Frames 0 to 9 show only photo 0. Each later branch repeats the earlier draws and
            // adds photo k for frames 10k to 10k+9, so frame 45 shows photos 0 to 4.
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
        } else if (frameIndex < 20) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
        } else if (frameIndex < 30) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
        } else if (frameIndex < 40) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
        } else if (frameIndex < 50) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
        } else if (frameIndex < 60) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
        } else if (frameIndex < 70) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
            c.drawBitmap(this.photoBitmaps.get(6), (float) this.photoX6, (float) this.photoY6, null);
        } else if (frameIndex < 80) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
            c.drawBitmap(this.photoBitmaps.get(6), (float) this.photoX6, (float) this.photoY6, null);
            c.drawBitmap(this.photoBitmaps.get(7), (float) this.photoX7, (float) this.photoY7, null);
        } else if (frameIndex < 90) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
            c.drawBitmap(this.photoBitmaps.get(6), (float) this.photoX6, (float) this.photoY6, null);
            c.drawBitmap(this.photoBitmaps.get(7), (float) this.photoX7, (float) this.photoY7, null);
            c.drawBitmap(this.photoBitmaps.get(8), (float) this.photoX8, (float) this.photoY8, null);
        } else if (frameIndex < 100) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
            c.drawBitmap(this.photoBitmaps.get(6), (float) this.photoX6, (float) this.photoY6, null);
            c.drawBitmap(this.photoBitmaps.get(7), (float) this.photoX7, (float) this.photoY7, null);
            c.drawBitmap(this.photoBitmaps.get(8), (float) this.photoX8, (float) this.photoY8, null);
            c.drawBitmap(this.photoBitmaps.get(9), (float) this.photoX9, (float) this.photoY9, null);
        } else if (frameIndex < 110) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
            c.drawBitmap(this.photoBitmaps.get(6), (float) this.photoX6, (float) this.photoY6, null);
            c.drawBitmap(this.photoBitmaps.get(7), (float) this.photoX7, (float) this.photoY7, null);
            c.drawBitmap(this.photoBitmaps.get(8), (float) this.photoX8, (float) this.photoY8, null);
            c.drawBitmap(this.photoBitmaps.get(9), (float) this.photoX9, (float) this.photoY9, null);
            c.drawBitmap(this.photoBitmaps.get(10), (float) this.photoX10, (float) this.photoY10, null);
        } else if (frameIndex < 120) {
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
            c.drawBitmap(this.photoBitmaps.get(6), (float) this.photoX6, (float) this.photoY6, null);
            c.drawBitmap(this.photoBitmaps.get(7), (float) this.photoX7, (float) this.photoY7, null);
            c.drawBitmap(this.photoBitmaps.get(8), (float) this.photoX8, (float) this.photoY8, null);
            c.drawBitmap(this.photoBitmaps.get(9), (float) this.photoX9, (float) this.photoY9, null);
            c.drawBitmap(this.photoBitmaps.get(10), (float) this.photoX10, (float) this.photoY10, null);
            c.drawBitmap(this.photoBitmaps.get(11), (float) this.photoX11, (float) this.photoY11, null);
        } else if (frameIndex >= 130) {
            // Because the count restarts at 1 rather than 0, the next cycle shows photo 0 alone
            // for 9 frames instead of 10.
            frameIndex = 1;
            return b;
        } else {
            // Frames 120 to 129 draw all 13 photos, so photoBitmaps needs an entry at index 12.
            c.drawBitmap(this.photoBitmaps.get(0), (float) this.photoX0, (float) this.photoY0, null);
            c.drawBitmap(this.photoBitmaps.get(1), (float) this.photoX1, (float) this.photoY1, null);
            c.drawBitmap(this.photoBitmaps.get(2), (float) this.photoX2, (float) this.photoY2, null);
            c.drawBitmap(this.photoBitmaps.get(3), (float) this.photoX3, (float) this.photoY3, null);
            c.drawBitmap(this.photoBitmaps.get(4), (float) this.photoX4, (float) this.photoY4, null);
            c.drawBitmap(this.photoBitmaps.get(5), (float) this.photoX5, (float) this.photoY5, null);
            c.drawBitmap(this.photoBitmaps.get(6), (float) this.photoX6, (float) this.photoY6, null);
            c.drawBitmap(this.photoBitmaps.get(7), (float) this.photoX7, (float) this.photoY7, null);
            c.drawBitmap(this.photoBitmaps.get(8), (float) this.photoX8, (float) this.photoY8, null);
            c.drawBitmap(this.photoBitmaps.get(9), (float) this.photoX9, (float) this.photoY9, null);
            c.drawBitmap(this.photoBitmaps.get(10), (float) this.photoX10, (float) this.photoY10, null);
            c.drawBitmap(this.photoBitmaps.get(11), (float) this.photoX11, (float) this.photoY11, null);
            c.drawBitmap(this.photoBitmaps.get(12), (float) this.photoX12, (float) this.photoY12, null);

        }
        // Reached only for frames below 130, so frameIndex runs from 0 up to 130 and then wraps to
        // 1.
        this.frameIndex++;
        return b;
    }

    /**
     * Computes the heart's start and all photo positions from canvasSide, canvasWidth and the
     * photo sizes. getBitmap reads these every frame, so init must run before the first frame;
     * running it again sends the heart back to its start.
     */
    public void init() {
        // Heart starts at the bottom, one tenth of canvasSide in from the right edge: canvasSide
        // 1080 with a 100x100 heart gives (872, 980).
        this.heartX = (this.canvasSide - this.heartBitmap.getWidth() - (this.canvasSide/10));
        this.heartY = (this.canvasSide - this.heartBitmap.getHeight());
        this.photoX0 = this.canvasSide / 9;
        // Photos 1 to 4 each chain off the previous X through GraphicsHelper.scaleBitmapWidth;
        // photo 0 starts at canvasSide/9.
        this.photoX1 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(1), 2, this.photoX0, 10);
        this.photoX2 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(2), 2, this.photoX1, 10);
        this.photoX3 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(3), 2, this.photoX2, 10);
        this.photoX4 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(4), 2, this.photoX3, 10);
        // The second row restarts at canvasSide/12. Photos 6 to 12 chain from photoX5, each
        // passing the bitmap one index below its own, so photo 12 uses the size of photo 11.
        this.photoX5 = this.canvasSide / 12;
        this.photoX6 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(5), 2, this.photoX5, 10);
        this.photoX7 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(6), 2, this.photoX6, 10);
        this.photoX8 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(7), 2, this.photoX7, 10);
        this.photoX9 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(8), 2, this.photoX8, 10);
        this.photoX10 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(9), 2, this.photoX9, 10);
        this.photoX11 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(10), 2, this.photoX10, 10);
        this.photoX12 = GraphicsHelper.scaleBitmapWidth(this.photoBitmaps.get(11), 2, this.photoX11, 10);

        // Vertical offsets scale with canvasWidth against a 2000 base: canvasWidth 1080 gives
        // rowOneLift = 27 and rowTwoLift = 32 (32.4 truncated).
        int rowOneLift = (int) (((float) (this.canvasWidth * 50)) / 2000.0f);
        int rowTwoLift = (int) (((float) (this.canvasWidth * 60)) / 2000.0f);

        // The first group derives from photo 0's height and canvasWidth/3, then subtracts growing
        // parts of rowOneLift: with rowOneLift = 27 the offsets are 0, 6, 9, 13 and 27.
        this.photoY0 = GraphicsHelper.divideBitmapHeight(this.photoBitmaps.get(0), 2, this.canvasWidth / 3);
        this.photoY1 = GraphicsHelper.divideBitmapHeight(this.photoBitmaps.get(0), 2, this.canvasWidth / 3) - (rowOneLift/4);
        this.photoY2 = GraphicsHelper.divideBitmapHeight(this.photoBitmaps.get(0), 2, this.canvasWidth / 3) - (rowOneLift/3);
        this.photoY3 = GraphicsHelper.divideBitmapHeight(this.photoBitmaps.get(0), 2, this.canvasWidth / 3) - (rowOneLift/2);
        this.photoY4 = GraphicsHelper.divideBitmapHeight(this.photoBitmaps.get(0), 2, this.canvasWidth / 3) - (rowOneLift/1);

        // The second group uses scaleBitmapHeight on photo 0 and subtracts nothing, then
        // rowTwoLift/5 up to rowTwoLift/2; with rowTwoLift = 32 that is 0, 6, 8, 10 and 16.
        this.photoY5 = GraphicsHelper.scaleBitmapHeight(this.photoBitmaps.get(0), 3, 2, this.canvasWidth / 3);
        this.photoY6 = GraphicsHelper.scaleBitmapHeight(this.photoBitmaps.get(0), 3, 2, this.canvasWidth / 3) - (rowTwoLift/5);
        this.photoY7 = GraphicsHelper.scaleBitmapHeight(this.photoBitmaps.get(0), 3, 2, this.canvasWidth / 3) - (rowTwoLift/4);
        this.photoY8 = GraphicsHelper.scaleBitmapHeight(this.photoBitmaps.get(0), 3, 2, this.canvasWidth / 3) - (rowTwoLift/3);
        this.photoY9 = GraphicsHelper.scaleBitmapHeight(this.photoBitmaps.get(0), 3, 2, this.canvasWidth / 3) - (rowTwoLift/2);
        // The last three compute the base inline as canvasWidth/3 plus 1.5 times photo 0's height,
        // then subtract rowTwoLift, rowTwoLift/2 and rowTwoLift/3. With canvasWidth 1080, height
        // 200 and rowTwoLift 32 this gives 628, 644 and 650.
        this.photoY10 = (this.canvasWidth / 3) + ((this.photoBitmaps.get(0).getHeight() * 3) / 2) - (rowTwoLift/1);
        this.photoY11 = (this.canvasWidth / 3) + ((this.photoBitmaps.get(0).getHeight() * 3) / 2) - (rowTwoLift/2);
        this.photoY12 = (this.canvasWidth / 3) + ((this.photoBitmaps.get(0).getHeight() * 3) / 2) -(rowTwoLift/3);

    }

    /**
     * Clears the lists and refills them, so repeated calls replace the sprites rather than add to
     * them. startOffset here is the parameter, so the += 100 steps change only the local copy, not
     * the field.
     */
    public void initBoquefall(int startOffset, ArrayList<Bitmap> bokehBitmaps) {
        this.bokehList.clear();
        this.bottomtleafList.clear();
        this.paints.clear();
        // Restarts at 0 and climbs by 100 per bubble, reaching 5000 after all 50.
        bubbleOffset = 0;
        for (int ctr = 0; ctr < 150; ctr++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint = new Paint();
            paint.setColorFilter(GraphicsHelper.createHueFilter(colorMatrix, startOffset, colorMatrix));
            // random.nextInt(1) always returns 0, so every sprite uses bokehBitmaps index 3, and
            // bokehBitmaps must hold at least 4 bitmaps.
            this.bokehList.add(new BokeshFalling2(bokehBitmaps.get(this.random.nextInt(1) + 3), this.canvasSide, null));
            startOffset += 100;
        }
        for(int i=0; i<50; i++){
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorMatrix, bubbleOffset, colorMatrix));
            // Each bubble takes one of the first three bubble bitmaps at random and spans the full
            // canvasSide square; its hue paint goes into paints at the same index.
            this.bottomtleafList.add(new Allphotoframes_BottomBubble1(this.bubbleBitmaps.get(this.random.nextInt(3)), this.canvasSide, this.canvasSide, null));
            this.paints.add(paint);
            bubbleOffset += 100;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (takebitmaps) {
            // Captures frames 0 to 269. Progress is recordedFrames/270 as a percentage truncated to
            // int, so recordedFrames 135 reports 50.
            if (this.recordedFrames < 270) {
                // The first recorded frame resets the sprites with hue offset 0 and recomputes the
                // positions, so the video starts from the initial layout however long the preview
                // ran.
                if (!this.first) {
                    initBoquefall(0, this.secondaryBitmaps);
                    init();
                    this.first = true;
                }
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) this.context).onframecapture((int) ((((float) this.recordedFrames) / 270.0f) * 100.0f));
                // The bitmap shown on screen is the same one handed to the recorder, so recorded
                // frames match what is displayed.
                this.screen_recorder.recordBitmap(bitmap);
                invalidate();
                this.recordedFrames++;
            } else if (this.recordedFrames == 270) {
                Bitmap bm = getBitmap();
                canvas.drawBitmap(bm, 0, 0, null);
                if (this.screen_recorder.finishRecording()) {
                    // takebitmaps goes off and recordedFrames returns to 0, so the next onDraw
                    // previews.
                    this.takebitmaps = false;
                    this.recordedFrames = 0;
                    ((Interfaceclass) this.context).onframecapture(this.file);
                }
            }
        } else {
            System.out.println("jjjjjjjjjjjj");
            // Preview mode: every call advances the animation and requests another draw.
            Bitmap bm = getBitmap();
            canvas.drawBitmap(bm, 0, 0, null);
            invalidate();
        }
    }

    /**
     * Arms recording: stores the overlay drawn in every frame, sets takebitmaps, and builds a new
     * ScreenRecorder2 for file at MyApplication.VIDEO_WIDTH by VIDEO_HEIGHT. It then invalidates
     * so onDraw starts capturing. It must run before onDraw sees takebitmaps as true, because
     * onDraw uses screen_recorder without a null check.
     */
    public void setsavetrue11(Bitmap overlayBitmap, boolean takeBitmaps) {
        this.overlayBitmap = overlayBitmap;
        this.takebitmaps = takeBitmaps;
        this.first = false;
        pause = false;

        // music_path changes only when music data exists; otherwise it keeps its previous value,
        // which is null on first use.
        if(MyApplication.getInstance().getMusicData()!=null){
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }


        screen_recorder = new ScreenRecorder2(context,file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }

}
