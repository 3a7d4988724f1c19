/*
 * Renders a square animated birthday frame and, on request, records a fixed number of those frames
 * into a video file. getBitmap builds each frame from the background, an optional overlay, a
 * corner image, a bobbing heart, falling leaf sprites and a growing set of photo frames, one more
 * every ten frames. init and initBoquefall set up positions and sprites and must run before
 * getBitmap, and both run again when recording starts. setsavetrue11 creates the recorder and
 * switches onDraw into recording mode. In that mode each frame is drawn, reported as progress and
 * handed to the recorder until the length is reached, and then the finished file is reported to
 * the hosting Context.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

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

public class Gietar extends View {

    /**
     * Created anew by setsavetrue11. onDraw uses it only while takebitmaps is true, so
     * setsavetrue11 must run before recording starts.
     */
    public ScreenRecorder2 screen_recorder;
    /**
     * Output video file, named once at construction, so every recording from this view goes to the
     * same path.
     */
    public final File file;
    /**
     * Set after the first recorded frame resets the scene and never cleared, so later recordings
     * continue from the current animation state.
     */
    public boolean first;
    /**
     * Drives the photo reveal in getBitmap. init does not reset it; only getBitmap does, after the
     * last photo stage.
     */
    public int frameCount = 0;
    public Context appContext;
    public Bitmap backgroundBitmap, cornerBitmap, overlayBitmap, heartBitmap;
    /**
     * heartX and heartY are the heart's top-left corner, moved by 2 px each frame.
     */
    public int baseSize, canvasSize, heartX, heartY;

    /**
     * decrease is one direction flag shared by the heart's vertical and horizontal motion.
     * takebitmaps selects recording mode in onDraw.
     */
    public boolean decrease, takebitmaps;

    public Random random = new Random();
    public ArrayList<BokeshFalling2> bokehList = new ArrayList<>();
    /**
     * Passed as the last argument to the ScreenRecorder2 constructor.
     */
    public int FIXED_VAL = 2000;
    /**
     * Number of frames already recorded in the current recording, from 0 up to VIDEO_LENGTH.
     */
    public int recordedFrames;
    /**
     * Keeps its previous value, initially null, when the application has no music data.
     */
    public String music_path;

    /**
     * canvasSize and the bitmap lists are stored before initBoquefall and init run, because both
     * read them. photoBitmaps needs at least 13 entries, the bubble list at least 4 and the leaf
     * list at least 3.
     */
    public Gietar(Context context, int baseSize, int width, Bitmap background, Bitmap corner, Bitmap heartBitmap,
                 ArrayList<Bitmap> mphotoframeshapesBitmap,
                 ArrayList<Bitmap> mphotoBubblesBitmap,
                 Bitmap mphotoOvalBitmap,
                 ArrayList<Bitmap> mphotoeaves) {
        super(context);
        this.appContext = context;

        backgroundBitmap = background;
        cornerBitmap = corner;
        this.heartBitmap = heartBitmap;
        this.baseSize = baseSize;
        this.canvasSize = width;
        this.photoBitmaps = mphotoframeshapesBitmap;
        this.bokehBitmaps = mphotoBubblesBitmap;
        this.leafBitmaps = mphotoeaves;
        // colorStart is still 0 here, since field initializers run before this body.
        initBoquefall(colorStart, mphotoBubblesBitmap);
        init();
        file = new File(Constants.birthday_creation, Constants.getVideoName());
    }

    /**
     * Returns a new canvasSize by canvasSize bitmap on each call and advances the animation as a
     * side effect. Calling it twice for one displayed frame therefore moves the heart, the leaves
     * and the photo stage twice.
     */
    public Bitmap getBitmap() {
        Bitmap result = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);

        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        // Anchors the corner image to the bottom-right corner of the canvas.
        canvas.drawBitmap(cornerBitmap, canvasSize - cornerBitmap.getWidth(), canvasSize - cornerBitmap.getHeight(), null);

        canvas.drawBitmap(heartBitmap, heartX, heartY, null);

        // Each leaf is stepped before it is drawn, so leaves move only when a frame is built.
        for (int i = 0; i < bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble1 star = bottomtleafList.get(i);
            star.handleFalling();
            star.drawLeaf(canvas);
        }


        // The heart oscillates in a 30 px band above its start. Take a 100 px square heart on a
        // 1000 px canvas: init puts it at (800, 900), 900 reaches the bottom bound, so decrease
        // becomes true and both coordinates drop by 2 each frame until heartY reaches 870, where
        // the flag flips. The horizontal test below rewrites the same flag after heartY has moved,
        // so its outcome also steers heartY on the next frame.
        if (heartY >= canvasSize - heartBitmap.getHeight()) {
            decrease = true;
            System.out.println();
        } else if (heartY <= canvasSize - heartBitmap.getHeight() - 30) {
            decrease = false;
        }
        heartY = decrease ? heartY - 2 : heartY + 2;

        // Same 30 px band horizontally, measured from canvasSize minus the heart's width minus a
        // tenth of the canvas, where init starts heartX, so both coordinates turn on the same
        // frame.
        if (heartX >= canvasSize - heartBitmap.getWidth() - canvasSize / 10) {
            decrease = true;
            System.out.println();
        } else if (heartX <= canvasSize - heartBitmap.getWidth() - canvasSize / 10 - 30) {
            decrease = false;
        }
        heartX = decrease ? heartX - 2 : heartX + 2;


        // Stage k, frameCount from 10(k-1) to 10k-1, draws photos 0 to k-1, so one more photo
        // appears every 10 frames. For example, frameCount 25 draws photos 0, 1 and 2, and all 13
        // are visible from 120 to 129.
        if (frameCount < 10 * 1) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
        } else if (frameCount < 10 * 2) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
        } else if (frameCount < 10 * 3) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
        } else if (frameCount < 10 * 4) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
        } else if (frameCount < 10 * 5) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
        } else if (frameCount < 10 * 6) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
        } else if (frameCount < 10 * 7) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
            canvas.drawBitmap(photoBitmaps.get(6), photoX6, photoY6, null);
        } else if (frameCount < 10 * 8) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
            canvas.drawBitmap(photoBitmaps.get(6), photoX6, photoY6, null);
            canvas.drawBitmap(photoBitmaps.get(7), photoX7, photoY7, null);
        } else if (frameCount < 10 * 9) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
            canvas.drawBitmap(photoBitmaps.get(6), photoX6, photoY6, null);
            canvas.drawBitmap(photoBitmaps.get(7), photoX7, photoY7, null);
            canvas.drawBitmap(photoBitmaps.get(8), photoX8, photoY8, null);
        } else if (frameCount < 10 * 10) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
            canvas.drawBitmap(photoBitmaps.get(6), photoX6, photoY6, null);
            canvas.drawBitmap(photoBitmaps.get(7), photoX7, photoY7, null);
            canvas.drawBitmap(photoBitmaps.get(8), photoX8, photoY8, null);
            canvas.drawBitmap(photoBitmaps.get(9), photoX9, photoY9, null);
        } else if (frameCount < 10 * 11) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
            canvas.drawBitmap(photoBitmaps.get(6), photoX6, photoY6, null);
            canvas.drawBitmap(photoBitmaps.get(7), photoX7, photoY7, null);
            canvas.drawBitmap(photoBitmaps.get(8), photoX8, photoY8, null);
            canvas.drawBitmap(photoBitmaps.get(9), photoX9, photoY9, null);
            canvas.drawBitmap(photoBitmaps.get(10), photoX10, photoY10, null);
        } else if (frameCount < 10 * 12) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
            canvas.drawBitmap(photoBitmaps.get(6), photoX6, photoY6, null);
            canvas.drawBitmap(photoBitmaps.get(7), photoX7, photoY7, null);
            canvas.drawBitmap(photoBitmaps.get(8), photoX8, photoY8, null);
            canvas.drawBitmap(photoBitmaps.get(9), photoX9, photoY9, null);
            canvas.drawBitmap(photoBitmaps.get(10), photoX10, photoY10, null);
            canvas.drawBitmap(photoBitmaps.get(11), photoX11, photoY11, null);
        } else if (frameCount < 10 * 13) {
            canvas.drawBitmap(photoBitmaps.get(0), photoX0, photoY0, null);
            canvas.drawBitmap(photoBitmaps.get(1), photoX1, photoY1, null);
            canvas.drawBitmap(photoBitmaps.get(2), photoX2, photoY2, null);
            canvas.drawBitmap(photoBitmaps.get(3), photoX3, photoY3, null);
            canvas.drawBitmap(photoBitmaps.get(4), photoX4, photoY4, null);
            canvas.drawBitmap(photoBitmaps.get(5), photoX5, photoY5, null);
            canvas.drawBitmap(photoBitmaps.get(6), photoX6, photoY6, null);
            canvas.drawBitmap(photoBitmaps.get(7), photoX7, photoY7, null);
            canvas.drawBitmap(photoBitmaps.get(8), photoX8, photoY8, null);
            canvas.drawBitmap(photoBitmaps.get(9), photoX9, photoY9, null);
            canvas.drawBitmap(photoBitmaps.get(10), photoX10, photoY10, null);
            canvas.drawBitmap(photoBitmaps.get(11), photoX11, photoY11, null);
            canvas.drawBitmap(photoBitmaps.get(12), photoX12, photoY12, null);
        } else {
            // restart the photo sequence without drawing any photo in this frame
            frameCount = 1;
            return result;
        }

        // Reached only after a photo stage is drawn; the reset branch returns first. The next
        // cycle therefore starts counting at 1 and lasts one frame less than the first.
        frameCount++;
        return result;
    }

    /**
     * Starting hue passed to initBoquefall by the constructor.
     */
    public int colorStart = 0;
    public int paintOffset = 0;
    public int photoX0 = 0, photoX1 = 0;
    /**
     * Leaf sprites stepped and drawn by getBitmap and rebuilt by initBoquefall.
     */
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList = new ArrayList<>();
    public int photoX2 = 0;
    public int photoX3 = 0;
    public int photoX4 = 0;
    public int photoX5 = 0;
    public int photoX6 = 0;
    public int photoX7 = 0;
    public int photoX8 = 0;
    public int photoX9 = 0;
    public int photoX10 = 0;
    public int photoX11 = 0;
    public int photoX12 = 0;
    public boolean pause = false;
    public int photoY0 = 0;
    public int photoY1 = 0;
    public int photoY2 = 0;
    public int photoY3 = 0;
    public int photoY4 = 0;
    public int photoY5 = 0;
    public int photoY6 = 0;
    public int photoY7 = 0;
    public int photoY8 = 0;
    public int photoY9 = 0;
    public int photoY10 = 0;
    public int photoY11 = 0;
    public int photoY12 = 0;
    /**
     * Hue-filtered paints built alongside bottomtleafList, one per leaf at the same index.
     */
    public ArrayList<Paint> paints = new ArrayList<Paint>();

    /**
     * Puts the heart back at its start corner and computes every photo position from canvasSize,
     * baseSize and the photo bitmaps. Running it again does not touch frameCount or the leaves.
     */
    public void init() {

        // Starts the heart on the bottom edge, a tenth of the canvas in from the right edge.
        heartX = canvasSize - heartBitmap.getWidth() - canvasSize / 10;
        heartY = canvasSize - heartBitmap.getHeight();

        // First row is photos 0 to 4, starting a ninth of the canvas from the left. Each following
        // X comes from GraphicsHelper, using the previous X and a photo bitmap, so changing one
        // position shifts every later one in the row.
        photoX0 = canvasSize / 9;
        photoX1 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(1), 2, photoX0, 10);
        photoX2 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(2), 2, photoX1, 10);
        photoX3 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(3), 2, photoX2, 10);
        photoX4 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(4), 2, photoX3, 10);

        // Second row is photos 5 to 12, starting a twelfth of the canvas from the left and chained
        // the same way.
        photoX5 = canvasSize / 12;
        photoX6 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(5), 2, photoX5, 10);
        photoX7 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(6), 2, photoX6, 10);
        photoX8 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(7), 2, photoX7, 10);
        photoX9 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(8), 2, photoX8, 10);
        photoX10 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(9), 2, photoX9, 10);
        photoX11 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(10), 2, photoX10, 10);
        photoX12 = GraphicsHelper.scaleBitmapWidth(photoBitmaps.get(11), 2, photoX11, 10);

        // Offsets scaled from a 2000 px reference: with baseSize 2000, rowOneLift is 50 and
        // rowTwoLift is 60, and with baseSize 1000 they are 25 and 30.
        int rowOneLift = (int) (50f * (float) (baseSize) / 2000f);
        int rowTwoLift = (int) (60f * (float) (baseSize) / 2000f);



        // Every Y value comes from photo 0's height and a third of baseSize. Row one lifts each
        // photo a little more; with rowOneLift = 50 the offsets after integer division are 0, 12,
        // 16, 25 and 50.
        photoY0 = GraphicsHelper.divideBitmapHeight(photoBitmaps.get(0),2, baseSize / 3);
        photoY1 = GraphicsHelper.divideBitmapHeight(photoBitmaps.get(0),2, baseSize / 3) - rowOneLift/4;
        photoY2 = GraphicsHelper.divideBitmapHeight(photoBitmaps.get(0),2, baseSize / 3) - rowOneLift/3;
        photoY3 = GraphicsHelper.divideBitmapHeight(photoBitmaps.get(0),2, baseSize / 3) - rowOneLift/2;
        photoY4 = GraphicsHelper.divideBitmapHeight(photoBitmaps.get(0),2, baseSize / 3) - rowOneLift/1;
        // Row two uses a lower base. With rowTwoLift = 60, photos 5 to 9 are lifted by 0, 12, 15,
        // 20 and 30.
        photoY5 =   GraphicsHelper.scaleBitmapHeight(photoBitmaps.get(0),3,2, baseSize / 3);
        photoY6 =   GraphicsHelper.scaleBitmapHeight(photoBitmaps.get(0),3,2, baseSize / 3) - rowTwoLift/5;
        photoY7 =   GraphicsHelper.scaleBitmapHeight(photoBitmaps.get(0),3,2, baseSize / 3) - rowTwoLift/4;
        photoY8 =   GraphicsHelper.scaleBitmapHeight(photoBitmaps.get(0),3,2, baseSize / 3) - rowTwoLift/3;
        photoY9 =   GraphicsHelper.scaleBitmapHeight(photoBitmaps.get(0),3,2, baseSize / 3) - rowTwoLift/2;
        // Photos 10 to 12 use baseSize/3 plus one and a half photo heights directly, lifted by
        // rowTwoLift, rowTwoLift/2 and rowTwoLift/3, which is 60, 30 and 20 when rowTwoLift is 60.
        photoY10 =  baseSize / 3  +  3 * photoBitmaps.get(0).getHeight()/2  - rowTwoLift;
        photoY11 =  baseSize / 3  + 3 * photoBitmaps.get(0).getHeight()/2 - rowTwoLift/2;
        photoY12 =  baseSize / 3  + 3 * photoBitmaps.get(0).getHeight()/2 - rowTwoLift/3;

    }


    /**
     * Photos shown by getBitmap. The constructor replaces this empty list with the caller's list.
     */
    public ArrayList<Bitmap> photoBitmaps = new ArrayList<>();
    public ArrayList<Bitmap> bokehBitmaps;
    public ArrayList<Bitmap> leafBitmaps;


    /**
     * Rebuilds the sprite lists from scratch, so repeated calls never pile up sprites, and
     * paintOffset restarts at 0 each time.
     */
    public void initBoquefall(int color, ArrayList<Bitmap> bokehBitmaps) {
        bokehList.clear();

        bottomtleafList.clear();
        paints.clear();


        paintOffset = 0;

        for (int i = 0; i < 150; i++) {
            ColorMatrix colorFilter = new ColorMatrix();
            Paint paint = new Paint();
            paint.setColorFilter(GraphicsHelper.createHueFilter(colorFilter, color, colorFilter));

            // Random.nextInt(1) always returns 0, so every bokeh sprite uses bokehBitmaps entry 3.
            BokeshFalling2 star = new BokeshFalling2(bokehBitmaps.get(random.nextInt(1) + 3), canvasSize, null);
            bokehList.add(star);
            // color is the local parameter, so this step of 100 per bokeh lasts only for this
            // call.
            color = color + 100;
        }

        // Builds 50 leaf sprites, each from a random one of the first three leaf bitmaps. Each
        // gets a paint whose hue offset grows by 100 per leaf, from 0 to 4900.
        for (int i = 0; i < 50; i++) {
            ColorMatrix colorFilter = new ColorMatrix();
            Paint paint = GraphicsHelper.createFilteredPaint(GraphicsHelper.createHueFilter(colorFilter, paintOffset, colorFilter));

            Allphotoframes_BottomBubble1 star = new Allphotoframes_BottomBubble1(leafBitmaps.get(random.nextInt(3)), canvasSize, canvasSize, null);
            bottomtleafList.add(star);
            paints.add(paint);
            paintOffset = paintOffset + 100;
        }



    }

    private static final int FRAME_RATE = 15;
    /**
     * 15 × 18 = 270 frames, eighteen seconds of video, matching the 18 passed to mixure.
     */
    private static final int VIDEO_LENGTH = FRAME_RATE * 18;

    /**
     * Starts a recording by storing the overlay drawn beneath the corner image, setting recording
     * mode from the flag and creating the recorder. It then requests a redraw so onDraw begins
     * producing frames.
     */
    public void setsavetrue11(Bitmap frame, boolean takebitmaps) {
        overlayBitmap = frame;
        this.takebitmaps = takebitmaps;
        recordedFrames = 0;
        pause = false;
        if(MyApplication.getInstance().getMusicData()!=null){
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // Created on every call, writing to file at MyApplication's video size and FRAME_RATE.
        screen_recorder = new ScreenRecorder2(appContext, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, FRAME_RATE, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        // Invalidating schedules onDraw, which drives the whole recording loop.
        this.invalidate();
    }

    /**
     * Each call draws one frame. In both modes the next frame is scheduled by calling invalidate,
     * so frames come as fast as the view redraws.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (takebitmaps) {
            if (recordedFrames < VIDEO_LENGTH) {
                // The first recorded frame resets sprites and positions with hue 0, so the video
                // starts from the initial layout.
                if (!first) {
                    initBoquefall(0, bokehBitmaps);
                    init();
                    first = true;
                }
                Bitmap frame = getBitmap();
                canvas.drawBitmap(frame, 0, 0, null);
                ((Interfaceclass) appContext).onframecapture((int) (((float) recordedFrames / (float) VIDEO_LENGTH) * 100));
                // The progress reported above is recordedFrames as a truncated percentage of
                // VIDEO_LENGTH, so recordedFrames 135 gives 50. appContext must implement
                // Interfaceclass, or the cast throws.
                screen_recorder.recordBitmap(frame);
                // Requesting the next draw keeps the loop going until VIDEO_LENGTH frames are
                // recorded.
                invalidate();
                recordedFrames++;
            } else if (recordedFrames == VIDEO_LENGTH) {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    // Recording ends here and recordedFrames returns to 0, so a later redraw shows
                    // the preview and does not record into the finished recorder.
                    this.takebitmaps = false;
                    recordedFrames = 0;
                    ((Interfaceclass) appContext).onframecapture(file);

                }

            }
        } else {
            // Preview mode draws and invalidates on every frame, printing a line to standard
            // output each time.
            System.out.println("jjjjjjjjjjjj");
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }

    }
}
