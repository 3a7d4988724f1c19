/*
 * Renders an animated birthday scene into a new size-by-size bitmap on each frame. The view either
 * shows these frames in a loop or, once saving is switched on, also feeds 270 of them to a
 * ScreenRecorder2 and reports progress and the finished file to the hosting context. getBitmap
 * layers the background, an optional front image, a bobbing overlay, an alternating swing and
 * pulsing copies of one image. It then adds two diagonal sprites through drawSprites and thirteen
 * letters through drawLetter. Positions, angles, scales and indices are mutable fields that move
 * forward on every getBitmap call, so each call both draws and steps the animation, and initPaint
 * resets the letter and sprite state.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.FontCache;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

/**
 * Animated greeting card view: scene pieces, two moving sprites and thirteen swinging letters,
 * drawn into a size x size bitmap each frame. The parallel per-letter arrays (letters, swingAngles,
 * direction, divisorsX, divisorsY, speed) must all keep 13 entries.
 */
public class Text_Swing extends View {
    public Context context;
    public int size;
    public TextPaint textpaint,textpaint2;
    public ArrayList<Bitmap> frames, images;
    public ArrayList<Bitmap> tiles;
    public Bitmap overlay, front, background;
    public float xPositions[], yPositions[];
    public boolean first, pause, save;
    public ScreenRecorder2 screen_recorder;
    public int frameCount = 0, frameIndex = 0, swingIndex, rotation;
    public float  translateStep = 3, mTranslate;
    public final File file = new File(Constants.birthday_creation, Constants.getVideoName());
    public Rect bounds;
    public Matrix mMatrix;
    public String letters[] = {"H","A","P","P","Y","B","I","R"," T","H","D","A","Y"};
    public float swingAngles[] = {10,20,15,30,12,5,19,9,5,4,6,7,12};
    public float divisorsX[] ;
    public float divisorsY[] ;
    public float textSize;
    public ArrayList<BitmapShader> bitmapShader;
    public float [] speed;
    public int bobDirection = 1;
    public float[] scales = {.5f, .65f, .8f, .95f};
    public float direction[] = {1,.5f,.7f,.9f,.5f,1,1,1,1,1,1,1,1};
    public int overlayY;
    public Matrix matrix = new Matrix();

    public Text_Swing(Context c, Bitmap background, ArrayList<Bitmap> background_frames, int size, Bitmap bitmap_sprite, ArrayList<Bitmap> animations, ArrayList<Bitmap> sprites) {
        super(c);
        context = c;
        images = animations;
        divisorsX = new float[]{5f, 3f, 2.2f, 1.74f, 1.43f, 13, 6.5f, 3.3f, 2.5f, 2, 1.6f, 1.35f, 1.19f};

       divisorsY = new float[]{1.3f,1.3f,1.3f,1.3f,1.3f,1.03f,1.03f,1.03f,1.03f,1.03f,1.03f,1.03f,1.03f};

        overlay = bitmap_sprite;
        speed = new float[]{1f,1.5f,1.3f,.9f,1.7f,1,1.5f,1.7f,.8f,1.23f,1.51f,1.15f,.85f};
        frames = sprites;

        this.background = background;
        tiles = background_frames;
        this.size = size;
        bounds = new Rect();
        mMatrix = new Matrix();

        overlayY = (int) (this.size / 1.55f);
        // Sprite 0 starts off the left edge and sprite 1 off the right edge, so both drift into
        // view as they climb; for size 720 they start at x = -120 and x = 792.
        xPositions = new float[]{(-size / 6), (size / 10 + size)};
        yPositions = new float[]{size / 1.5f, size / 1.72f};

        // tiles must be assigned before this call, because initPaint builds the letter shaders
        // from tiles 0 to 3. initPaint also reassigns the positions and per-letter arrays set
        // above.
        initPaint();

    }
    /*initialising the positions, letters and paints for the animation*/
    private void initPaint() {
        bounds = new Rect();
        mMatrix = new Matrix();
        xPositions = new float[]{(-size / 6), (size / 10 + size)};
        yPositions = new float[]{size / 1.5f, size / 1.72f};
        overlayY = (int) (this.size / 1.55f);
        letters = new String[]{"H","A","P","P","Y","B","I","R"," T","H","D","A","Y"};
        swingAngles=new float[]{10,20,15,30,12,5,19,9,5,4,6,7,12};
        direction=new float[]{1,.5f,.7f,.9f,.5f,1,1,1,1,1,1,1,1};
        divisorsX = new float[]{5f, 3f, 2.2f, 1.74f, 1.43f, 13, 6.5f, 3.3f, 2.5f, 2, 1.6f, 1.35f, 1.19f};
        divisorsY = new float[]{1.3f,1.3f,1.3f,1.3f,1.3f,1.03f,1.03f,1.03f,1.03f,1.03f,1.03f,1.03f,1.03f};
        speed = new float[]{1f,1.5f,1.3f,.9f,1.7f,1,1.5f,1.7f,.8f,1.23f,1.51f,1.15f,.85f};
        Typeface myTypeface = FontCache.getTypeface("f11.ttf", context);
        textpaint = new TextPaint();
        // textSize is kept because drawLetter lifts each rotation pivot half a text size above the
        // baseline; for size 720 it is 160.
        textpaint.setTextSize(textSize=size / 4.5f);
        textpaint.setTypeface(myTypeface);
        textpaint2 = new TextPaint();
        textpaint2.setTextSize(size / 4.5f);
        textpaint2.setTypeface(myTypeface);
        textpaint2.setColor(Color.parseColor("#5EBBFF"));
        textpaint2.setStyle(Paint.Style.STROKE);
        textpaint2.setStrokeWidth(3);
        bitmapShader= new ArrayList<>();
        bitmapShader .clear();

        // Each letter gets exactly one shader, chosen by i % 4: 0 uses tile 0, 1 uses tile 1, 2
        // uses tile 3 and 3 uses tile 2. Shader index therefore matches letter index, and tiles
        // needs at least four bitmaps.
        for (int i=0;i<divisorsX.length;i++){
            if(i==0||i==4||i==8||i==12) {
                bitmapShader.add(new BitmapShader(tiles.get(0), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
            }
            if(i==1||i==5||i==9){
                bitmapShader.add(new BitmapShader(tiles.get(1), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));

            }
            if(i==2||i==6||i==10){
                bitmapShader.add(new BitmapShader(tiles.get(3), Shader.TileMode. MIRROR , Shader.TileMode. MIRROR ));

            }
            if(i==3||i==7|i==11){
                bitmapShader.add(new BitmapShader(tiles.get(2), Shader.TileMode. MIRROR , Shader.TileMode. MIRROR ));

            }

        }
    }
    /*adding  the sprites to the screen*/
    public void drawSprites(Canvas canvas){

        matrix.reset();

        // Sprite 0 is shifted by half its size, rotated 30 degrees about the origin, then moved to
        // its current position; sprite 1 is only rotated -30 degrees and moved.
        matrix.postTranslate(frames.get(0).getWidth()/2,frames.get(0).getHeight()/2);
        matrix.postRotate(30);
        matrix.postTranslate(xPositions[0], yPositions[0]);
        canvas.drawBitmap(frames.get(frameIndex), matrix, null);

        matrix.reset();
        matrix.postRotate(-30);
        matrix.postTranslate(xPositions[1], yPositions[1]);
        canvas.drawBitmap(frames.get(frameIndex), matrix, null);

        // Both sprites climb 1 pixel per frame, sprite 0 toward the right and sprite 1 toward the
        // left.
        xPositions[0]=xPositions[0]+1;
        yPositions[0]=yPositions[0]-1;
        xPositions[1]=xPositions[1]-1;
        yPositions[1]=yPositions[1]-1;

        // Each sprite jumps back to its start once it passes the top or its far side.
        if (yPositions[0] < -100 || xPositions[0] > size+20) {
            xPositions[0] = (-size / 6);
            yPositions[0] = this.size / 1.5f;
        }
        if (yPositions[1] < -20 || xPositions[1] < (-20)) {
            xPositions[1] = (size / 10 + size);
            yPositions[1] = this.size / 1.72f;
        }
        // Sprite 0's x starts at an integer and changes by 1 each frame, so this holds every sixth
        // frame. The shared sprite frame therefore advances at one sixth of the draw rate and
        // wraps to 0.
        if (xPositions[0] % 6 == 0) {
            frameIndex++;
            if (frameIndex > frames.size() - 1) {
                frameIndex = 0;
            }

        }

        }

    /*draws a letter on the screen*/
    public void drawLetter(Canvas canvas, Paint  paint, int i) {
        // The angle bounces between about 16 and -10 degrees: at the top bound direction becomes
        // -speed, at the bottom +speed. For letter 0 (angle 10, speed 1) it climbs 11, 12 ... 16,
        // then falls. Each call steps the angle, and getBitmap calls this twice per letter per
        // frame.
        if(swingAngles[i]>=16)
            direction[i]=-speed[i];
        else if(swingAngles[i]<=-10)
            direction[i]=speed[i];

        swingAngles[i]=swingAngles[i]+direction[i];
        canvas.save();

        // The pivot sits half a text size above the baseline point (size/divisorsX,
        // size/divisorsY); for size 720, letter 0 has its baseline at about (144, 553.8) and
        // pivots at about (144, 473.8).
        canvas.rotate(swingAngles[i],(float)size / divisorsX[i] ,(float) size / divisorsY[i]-textSize/2);
        canvas.drawText(letters[i], size/ divisorsX[i], size / divisorsY[i], paint);
        canvas.restore();
    }
    /*creating  bitmap frame and drawing it  to the canvas*/
    public Bitmap getBitmap() {
        // Drawing order sets the layering: later bitmaps cover earlier ones, and the letters come
        // last.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);//background
        if(front!=null)
        canvas.drawBitmap(front, 0, 0, null);//front_view
        canvas.drawBitmap(overlay, size / 1.25f, overlayY, null);
        overlayY += bobDirection;
        // overlayY bounces between size/1.6 and size/1.55. For size 720 it starts at 464 and moves
        // to 465, which exceeds 464.5 and turns it; it turns again once it drops below 450.
        if (overlayY > (size / 1.55f) || overlayY < (this.size / 1.6f)) {
            bobDirection *= -1;
        }
        Matrix matrix = new Matrix();
        // Image 2 is rotated by the frame counter about its own centre and drawn under swing image
        // 0 or 1 at the same spot, so images needs at least five entries.
        matrix.setRotate(rotation, images.get(2).getWidth() / 2, images.get(2).getHeight() / 2);
        matrix.postTranslate((size / 1.62f),
                (this.size / 2.3f));
        canvas.drawBitmap(images.get(2), matrix, null);
        Bitmap swing = images.get(swingIndex);
        canvas.drawBitmap(swing, (size / 1.62f),
                (this.size / 2.3f), null);
        //swapping between swing images
        if ((++rotation % 10) == 0) {
            // rotation also counts frames, so the swing image flips every tenth frame.
            if (swingIndex == 0)
                swingIndex = 1;
            else
                swingIndex = 0;
        }
        Bitmap plant = images.get(3);
        canvas.drawBitmap(plant, size / 25, (this.size / 1.7f), null);
        // Four copies of image 4 grow by 0.05 per frame and restart at 0.1 once they reach 1; the
        // staggered starting scales keep them out of step.
        for (int i = 0; i < 4; i++) {
            matrix.reset();
            float scale = scales[i];
            matrix.postScale(scale, scale, images.get(4).getWidth() / 2, images.get(4).getHeight() / 2);
            int left =GraphicsHelper.divideWidthDifference(images.get(4),images.get(3).getWidth(),2);
            matrix.postTranslate(size / 25+left, this.size / 1.6f);
            Bitmap bitmap1 = images.get(4);
            canvas.drawBitmap(bitmap1, matrix, null);
            scales[i] += 0.05f;
            if (scales[i] >= 1) {
                scales[i] = 0.1f;
            }
        }
        mTranslate -= translateStep;

        mMatrix.setTranslate(0, mTranslate);
        drawSprites(canvas);
        // The fill paint takes this letter's tile shader before both passes, while the outline
        // paint draws a fixed blue stroke.
        for (int i = 0; i < divisorsX.length; i++) {
            textpaint.setShader(bitmapShader.get(i));
            /*draws the filled letter*/
            drawLetter(canvas, textpaint, i);
            /*draws the letter outline*/
            drawLetter(canvas, textpaint2, i);

        }
        return bitmap;
    }
/*Draws the next frame; while saving, records 270 frames and then finishes the video*/
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (save){
            // While saving, each frame is shown, counted toward progress and recorded, and
            // invalidate then asks for the next frame; for example, frame 135 of 270 reports 50.
            if(frameCount<270) {
                // The first saved frame resets the letters and sprites through initPaint, so every
                // recording starts from the same pose.
                if (!first) {
                    initPaint();
                    first=true;
                }
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((frameCount/270f)*100f));
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                frameCount++;
            }else if(frameCount==270){

                // At frame 270 nothing here invalidates the view. The file is reported through the
                // context, which must implement Interfaceclass, only when finishRecording returns
                // true, and save and frameCount then reset for the next recording.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    save = false;
                    frameCount=0;
                    ((Interfaceclass) context).onframecapture(file);
                }

            }
        }
        else {

            // Preview mode draws and invalidates on every call, so the animation runs without end.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }

    }

    /*prepares the recorder and starts saving frames for the video*/
    public void setsavetrue6(Bitmap front_view, boolean save) {
        // first is cleared so the next saved frame calls initPaint; frameCount is not touched here
        // and is reset only after a recording finishes.
        front = front_view;
        this.save = save;
        first = false;
        pause = false;
        // When no music data is set, music_path keeps its previous value, null at first, and that
        // value goes to mixure.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, 2000);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }

    public String music_path;
}
