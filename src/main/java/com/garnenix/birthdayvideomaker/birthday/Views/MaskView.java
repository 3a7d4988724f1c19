/*
 * Builds an animated square birthday scene and can record it to a video file. The constructor
 * stores the bitmaps, loads the greeting text and heart images, and seeds 118 falling particles in
 * mirrored pairs; with takebitmaps it also opens a ScreenRecorder2. Each onDraw calls getBitmap,
 * which composes one frame off-screen and then moves the shared animation state forward (posX,
 * posY, the two alphas, the text alpha and the particle lists). In recording mode frames go to the
 * recorder until 270 have been written. restartWith resets the motion and particles so the
 * sequence can run again with a new overlay.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.birthday.StabeConstansts;
import com.garnenix.birthdayvideomaker.birthday.falling_classes.FallingParticle;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class MaskView extends View {
    public Context context;
    public Bitmap backgroundBitmap;
    public Bitmap rotatingBitmap;
    public Bitmap contentBitmap;
    public Bitmap baseBitmap;
    public Bitmap frameBitmap;
    public int frameSize;
    /**
     * Passed as the last argument of the ScreenRecorder2 constructor.
     */
    public int FIXED_VAL=2000;
    public Bitmap maskBitmap;
    // Relative start positions of the particles
    public float[] xOffsets;
    /**
     * Vertical offsets, one per xOffsets entry; both tables hold 59 values and the particle loops
     * index xOffsets by offsetScales.length, so xOffsets must never be shorter.
     */
    public float[] offsetScales;
    public ArrayList<FallingParticle> particles;
    public Bitmap particleBitmap;
    /**
     * Vertical anchor of the particle layout, 0.47 of the size; for size 1000 it is 470.
     */
    public float baseY;
    public final int viewSize;
    /**
     * Position of the rotating bitmap. It starts below and to the right of the view and getBitmap
     * lowers posX and posY by 5 each frame; both start from the same value, so they stay equal.
     */
    public float posX;
    public float posY;
    /**
     * Alpha for the frame and base bitmaps; getBitmap lowers it by 30 per frame once posX passes
     * its threshold.
     */
    public int mainAlpha = 255;
    /**
     * Alpha of the glow bitmap; it starts hidden and getBitmap raises it by 10 per frame once posY
     * is low enough.
     */
    public int glowAlpha = 0;
    /**
     * Number of frames recorded so far; only onDraw advances it, and only in recording mode.
     */
    public int frameCount;
    public Bitmap glowBitmap;
    public boolean takebitmaps = false;
    public File file;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public boolean pause = false;
    public Bitmap frontbitmap;
    public Bitmap particleFrame;
    public Bitmap bday_tex;
    /**
     * Particles whose life ran out during the gravity pass; renderParticles with gravity false
     * keeps updating and drawing them.
     */
    public ArrayList<FallingParticle> deadParticles;

    public MaskView(Context context,Bitmap rotatingBitmap, Bitmap contentBitmap, int size, Bitmap baseBitmap, Bitmap frameBitmap, Bitmap particleBitmap,Bitmap glowBitmap,Bitmap backgroundBitmap,boolean takebitmaps,Bitmap frontbitmap) {
        super(context);
        this.glowBitmap=glowBitmap;
        this.contentBitmap = contentBitmap;
        this.context = context;
        this.rotatingBitmap = rotatingBitmap;
        this.baseBitmap = baseBitmap;
        this.frameBitmap = frameBitmap;
        this.backgroundBitmap = backgroundBitmap;
        this.frontbitmap = frontbitmap;
        this.takebitmaps=takebitmaps;
        // The recorder is only set up in recording mode, so screen_recorder and file stay null
        // otherwise and onDraw only reaches them when takebitmaps is true.
        if(takebitmaps)
        {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            pause = false;
            // When no music data is set, music_path stays null and that null is what mixure
            // receives.
            if(MyApplication.getInstance().getMusicData()!=null) {
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }
            // 270 recorded frames divided by the 15.0f passed here gives 18, the same number later
            // passed to mixure.
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
            screen_recorder.mixure(music_path,18);
            invalidate();
        }
        this.particleBitmap=particleBitmap;
        this.particles = new ArrayList<>();
        this.deadParticles=new ArrayList<>();
        this.viewSize = size;
        this.bday_tex=BitmapFactory.decodeResource(getResources(),R.drawable.bd_birtrhday_texty);
        // The greeting text is scaled to half the view size, so it fills the lower-left quarter
        // when getBitmap draws it at (0, frameSize/2).
        bday_tex=Bitmap.createScaledBitmap(bday_tex,viewSize/2,viewSize/2,true);
        loveBitmap1=BitmapFactory.decodeResource(getResources(),R.drawable.bd_love1);
        loveBitmap2=BitmapFactory.decodeResource(getResources(),R.drawable.bd_love2);
        // init needs viewSize and the particle lists, so it runs last.
        init(size, rotatingBitmap,  particleBitmap);
    }

    private void init(int size, Bitmap rotatingBitmap, Bitmap particleBitmap) {
        this.xOffsets = new float[]{0,0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f,
                0.3375f, 0.375f, 0.10416667f,  0.16666667f, 0.22916667f, 0.2875f, 0.4f, 0.40625f,
                0.40208334f, 0.38958332f, 0.37083334f, 0.33333334f, 0.3125f, 0.275f, 0.23333333f,
                0.1875f, 0.13541667f, 0.08125f, 0, 0.05208333f, 0.31666666f, 0.32291666f,
                0.3125f, 0.29583332f, 0.26041666f, 0.225f, 0.17916667f, 0.12916666f, 0.075f, 0, 0.05208333f,
                0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f,
                0.16666667f, 0.11875f, 0.07083333f, 0.05208333f, 0.10416667f, 0.16666667f, 0.15208334f,
                0.10416667f, 0.06666667f, 0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f,
                0.02083333f, 0.004166667f};
        this.offsetScales = new float[]{0,0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f,
                0.04566745f, 0.02459016f, 0.00117096f, 0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f,
                0.02459016f, 0.05386417f, 0.08313817f, 0.11592506f, 0.1440281f, 0.17213115f, 0.20023419f,
                0.22599532f, 0.24941452f, 0.2704918f, 0.29156908f, 0.3114754f, 0.04215457f, 0.01990632f,
                0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.15925059f, 0.18852459f, 0.21428572f,
                0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f, 0.02107728f, 0.02459016f,
                0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f, 0.10070258f,
                0.07962529f, 0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f,
                0.20023419f, 0.24355972f, 0.28805622f, 0.3290398f, 0.3290398f, 0.12412178f};
        this.frameSize = size;
        // Example with size 1000: baseY is 470.
        this.baseY = size * 4.7f / 10.0f;
        // Starting at size plus the bitmap height puts the rotating bitmap fully outside the view
        // before it moves in diagonally.
        posX=size+rotatingBitmap.getHeight();
        posY=size+rotatingBitmap.getHeight();
        this.maskBitmap = buildMaskedBitmap();
        int particleSize=size /8;
        // Each index adds two particles with opposite x offsets, so the 59 entries give 118
        // particles in a left-right symmetric shape.
        for (int i = 0; i < this.offsetScales.length; i++) {
            if (i < 11) {
                // For the first 11 entries y is baseY - size/10 - 6.5·size·offset/5. With size
                // 1000 and index 3 (offset 0.05971897) that is 470 - 100 - 77.6 = about 292.4.
                this.particles.add(new FallingParticle(size,GraphicsHelper.scaleFloatDivide(size*7,this.xOffsets[i],10.0f,baseY), this.baseY - (size/10) - ((6.5f * size) * this.offsetScales[i])/5.0f,particleBitmap));
                this.particles.add(new FallingParticle(size,GraphicsHelper.scaleFloatDivide(size*7,-this.xOffsets[i],10.0f,baseY), this.baseY - (size/10) - ((6.5f * size) * this.offsetScales[i])/5.0f,particleBitmap));
            } else {
                this.particles.add(new FallingParticle(size,GraphicsHelper.scaleFloatDivide(size*7,this.xOffsets[i],10.0f,baseY), GraphicsHelper.scaleFloatDivide(6.5f*size,this.offsetScales[i],5.0f,baseY-(size/10)),particleBitmap));
                this.particles.add(new FallingParticle(size,GraphicsHelper.scaleFloatDivide(size*7,-this.xOffsets[i],10.0f,baseY), GraphicsHelper.scaleFloatDivide(6.5f*size,this.offsetScales[i],5.0f,baseY-(size/10)),particleBitmap));
            }
        }
    }

    private Bitmap buildMaskedBitmap() {

        // The result takes its size from baseBitmap, but both source bitmaps are drawn at (0,0)
        // without scaling.
        Bitmap result = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(contentBitmap, 0, 0, paint);
        // DST_IN keeps the content only where the frame bitmap has alpha, cutting the content to
        // the frame's shape. The frame itself adds no color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return result;

    }

    public Bitmap renderParticles(boolean topMask,boolean gravity)  {

        // A new transparent bitmap is made on every call, so nothing carries over between frames
        // except the particle state.
        particleFrame=Bitmap.createBitmap(frameSize, frameSize, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(particleFrame);
        // When topMask is false, nothing is drawn and only the removal of spent particles below
        // takes place.
        if(topMask)
        {
            if(gravity) {
                for (int i=0;i<particles.size();i++) {
                    // A particle whose life reaches zero is moved to deadParticles and not drawn
                    // in this frame.
                    particles.get(i).update(false);
                    if(particles.get(i).life<=0)
                    {
                        deadParticles.add(particles.get(i));
                        continue;
                    }
                    Paint paint=null;
                    if(i<59)
                        paint=new Paint();
                    else
                        paint=new Paint();
                    particles.get(i).draw(canvas,paint,particleBitmap);
                }
            }
            else
            {
                for(int i=0;i<deadParticles.size();i++) {
                    // Particles in deadParticles are updated with true, unlike the live pass, and
                    // are only drawn while their life is still above zero.
                    deadParticles.get(i).update(true);
                    if(deadParticles.get(i).life<=0)
                    {
                        continue;
                    }
                    Paint paint=null;
                    if(i<59)
                        paint=new Paint();
                    else
                        paint=new Paint();
                    deadParticles.get(i).draw(canvas,paint,particleBitmap);
                }
            }
        }
        // Spent particles leave the live list after drawing, so the next gravity pass works on
        // fewer items.
        if(particles.size()>0) {
            for (int i = particles.size() - 1; i >= 0; i--) {
                if (particles.get(i).life <= 0)
                    particles.remove(i);
            }
        }
        return particleFrame;
    }

    public Bitmap getBitmap() {
        final Bitmap viewBitmap = Bitmap.createBitmap(frameSize,
                frameSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Paint paintBlend = new Paint();
        paintBlend.setAntiAlias(true);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if(frontbitmap!=null)
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        paint.setAlpha(mainAlpha);
        paintBlend.setAlpha(glowAlpha);
        Matrix matrix=new Matrix();
        // The particle, heart and text layer appears only once posY drops below the canvas width
        // divided by 1.6. With frameSize 1000 and a rotating bitmap 200 high, posY starts at 1200
        // and first passes under 625 on the 116th call, at 620.
        if(posY< canvas.getWidth()/1.6f)
        {
            matrix.reset();
            System.out.println("ppppppppppppppp");
            Bitmap particleBitmap= renderParticles(true,true);
            // The particle layer gets the same 1.2 scale and placement as the frame and base
            // bitmaps below, so the three layers line up.
            matrix.postScale(1.2f, 1.2f, frameBitmap.getWidth() / 2, frameBitmap.getHeight() / 2);
            matrix.postTranslate(GraphicsHelper.divideWidthDifference(particleBitmap,canvas.getWidth(),2), (float)(canvas.getHeight() - particleBitmap.getHeight()) / 1.3f);
            canvas.drawBitmap(particleBitmap,matrix,null);

            int limit=Math.min(20,loveSprites3.size());
            // Every sprite in loveSprites4 is drawn with mode "1" and flag false.
            for(int i=0;i<loveSprites4.size();i++)
            {
                StabeConstansts o=loveSprites4.get(i);
                o.setMode("1");

                o.draw(canvas,false);
            }

            limit=Math.min(20,loveSprites1.size());
            // Every sprite in loveSprites1 is drawn with flag true and its mode is left unchanged.
            for(int i=0;i<loveSprites1.size();i++)
            {
                StabeConstansts o=loveSprites1.get(i);
                o.draw(canvas,true);
            }

            limit=Math.min(20,loveSprites2.size());
            // Only the first 20 sprites of loveSprites2 are drawn. The list grows by one per
            // onDraw, so fewer are drawn early on.
            for(int i=0;i<limit;i++)
            {
                StabeConstansts o=loveSprites2.get(i);
                o.setMode("1");

                o.draw(canvas,false);
            }


            Paint p=new Paint();
            p.setAlpha(alpha);
            canvas.drawBitmap(bday_tex,0,frameSize/2,p);
            // The text fades in by 4 per frame. From 0 it takes 64 frames to reach the 255 cap,
            // since 64·4 = 256 is clamped.
            alpha+=4;
            if(alpha>255)
            {
                alpha=255;
            }
        }
        matrix.reset();
        matrix.postScale(1.2f,1.2f,frameBitmap.getWidth()/2,frameBitmap.getHeight()/2);
        matrix.postTranslate(GraphicsHelper.divideWidthDifference(frameBitmap,canvas.getWidth(),2),(float)(canvas.getHeight()-frameBitmap.getHeight())/1.3f);
        // The frame is drawn with mainAlpha, so it fades out together with the base bitmap.
        canvas.drawBitmap(frameBitmap,matrix,paint);

        matrix.reset();
        // Rotation happens about the bitmap's origin before the move to (posX, posY), so the
        // bitmap turns around its top-left corner.
        matrix.postRotate((float) 131.12);
        matrix.postTranslate(posX,posY);
        canvas.drawBitmap(rotatingBitmap, matrix, null);
        matrix.reset();
        matrix.postScale(1.2f,1.2f,frameBitmap.getWidth()/2,frameBitmap.getHeight()/2);
        matrix.postTranslate(GraphicsHelper.divideWidthDifference(frameBitmap,canvas.getWidth(),2),(float)(canvas.getHeight()-frameBitmap.getHeight())/1.3f);
        canvas.drawBitmap(baseBitmap, matrix, paint);
        // The glow is drawn at a fixed point scaled to the frame size, using glowAlpha.
        canvas.drawBitmap(glowBitmap,(frameSize/2.2f),(frameSize/1.93f),paintBlend);

        // With frameSize 1000, frame, base and glow fade by 30 per frame once posX is below 625.
        // From 255 they reach 0 after 9 frames: 255 - 8·30 = 15, then clamp.
        if(posX< (float)(frameSize/1.6f)) {
            glowAlpha -= 30;
            if(glowAlpha<0)
                glowAlpha=0;
            mainAlpha -= 30;
            if(mainAlpha<0)
                mainAlpha=0;
        }
        else
        {
            // Before that point, the glow rises while posY is at or below frameSize/1.9 plus the
            // bitmap height. With 1000 and 200 that is 726.3, first met at posY 725 on the 95th
            // call, so it climbs for 21 frames up to 210 before the fade starts.
            if(posY<=frameSize/1.9f+rotatingBitmap.getHeight()) {
                glowAlpha += 10;
                if (glowAlpha > 255) {
                    glowAlpha = 255;
                }
            }

        }

        // Moving after drawing means the thresholds above compare the position this frame was
        // drawn at.
        this.posX-=5;
        this.posY-=5;

        if(overlayBitmap!=null)
            canvas.drawBitmap(overlayBitmap,0,0,null);


        return viewBitmap;
    }

    public Bitmap overlayBitmap;
    public void restartWith(Bitmap overlayBitmap,boolean withBlend)
    {
        // Restores the start state from init: alphas, diagonal start position and a fresh set of
        // 118 particles. The greeting text alpha, the heart lists and frameCount keep their
        // current values.
        this.overlayBitmap=overlayBitmap;
        mainAlpha = 255;
        glowAlpha = 0;
        posX=rotatingBitmap.getHeight()+frameSize;
        posY=rotatingBitmap.getHeight()+frameSize;
        particles.clear();
        deadParticles.clear();
        for (int i = 0; i < this.offsetScales.length; i++) {
            if (i < 11) {
                this.particles.add(new FallingParticle(frameSize,GraphicsHelper.scaleFloatDivide(frameSize*7,this.xOffsets[i],10.0f,baseY), this.baseY - (frameSize/10) - ((6.5f * frameSize) * this.offsetScales[i])/5.0f,particleBitmap));
                this.particles.add(new FallingParticle(frameSize,GraphicsHelper.scaleFloatDivide(frameSize*7,-this.xOffsets[i],10.0f,baseY), this.baseY - (frameSize/10) - ((6.5f * frameSize) * this.offsetScales[i])/5.0f,particleBitmap));
            } else {
                this.particles.add(new FallingParticle(frameSize,GraphicsHelper.scaleFloatDivide(frameSize*7,this.xOffsets[i],10.0f,baseY), GraphicsHelper.scaleFloatDivide(6.5f*frameSize,this.offsetScales[i],5.0f,baseY-(frameSize/10)),particleBitmap));
                this.particles.add(new FallingParticle(frameSize,GraphicsHelper.scaleFloatDivide(frameSize*7,-this.xOffsets[i],10.0f,baseY), GraphicsHelper.scaleFloatDivide(6.5f*frameSize,this.offsetScales[i],5.0f,baseY-(frameSize/10)),particleBitmap));
            }
        }

    }

    public ArrayList<StabeConstansts> loveSprites1=new ArrayList<>();
    public ArrayList<StabeConstansts> loveSprites2=new ArrayList<>();
    public ArrayList<StabeConstansts> loveSprites3=new ArrayList<>();
    public ArrayList<StabeConstansts> loveSprites4=new ArrayList<>();
    public Bitmap loveBitmap1;
    public Bitmap loveBitmap2;
    public int alpha;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each list grows by one sprite per draw and stops at 51, so the heart layer fills in over
        // the first frames.
        if(loveSprites1.size()<51)
            loveSprites1.add(new StabeConstansts(loveBitmap1,viewSize,viewSize));
        if(loveSprites2.size()<51)
            loveSprites2.add(new StabeConstansts(loveBitmap1,viewSize,viewSize));
        if(loveSprites3.size()<51)
            loveSprites3.add(new StabeConstansts(loveBitmap2,viewSize,viewSize));
        if(loveSprites4.size()<51)
            loveSprites4.add(new StabeConstansts(loveBitmap2,viewSize,viewSize));

        if (takebitmaps) {
            // Frames 0 to 269 are rendered, shown and recorded, and invalidate asks for the next
            // one. Progress is reported as a whole percent: frame 135 reports 50.
            if (frameCount < 270) {
                Bitmap toPrint = getBitmap();
                canvas.drawBitmap(toPrint, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (frameCount / 270.0f * 100.0f));
                screen_recorder.recordBitmap(toPrint);
                invalidate();
                frameCount++;

            } else if (frameCount == 270) {
                Bitmap toPrint = getBitmap();
                canvas.drawBitmap(toPrint, 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    takebitmaps = false;
                    frameCount = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }

        } else {
            // Outside recording, frames are composed and the view redraws itself without end, so
            // the animation state keeps advancing.
            final Bitmap viewBitmap = this.getBitmap();
            canvas.drawBitmap(viewBitmap, 0, 0, null);
            invalidate();
        }
    }


}
