/*
 * A single particle starts at a given point and gets a random direction and speed from reset.
 * update then moves it each frame, and draw paints it as a bitmap turned to face its direction of
 * travel. reset builds a one-step straight Path from the start point so that draw can read the
 * travel angle from its tangent. update moves locationX and locationY by that same step and raises
 * or lowers the radius every few calls. setStartPosition must run before draw, because draw reads
 * pathMeasure, pos and tan, which reset creates.
 */
package com.garnenix.birthdayvideomaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.Random;

public class LoveParticles {
    public final int BASE_RADIUS = 2;
    public final float BASE_SPEEDX = 0.03f;
    public final float BASE_SPEEDY = 0.03f;
    public final int MAX_ADDITIONAL_RADIUS = 10;
    public final int RADIUS_CHANGE = 3;
    public final int RADIUS_CHANGE_COUNTER = 10;
    public float firstx;
    public float firsty;
    public Random random;
    public float[] pos;
    public PathMeasure pathMeasure;
    public float xx;
    public float yy;
    public float locationX;
    public float locationY;
    public float speedX;
    public float speedY;
    public float radius;
    public float angle;
    public int distance;
    public boolean frozen;
    public int updateCounter;
    public float gameViewCanvasWidth;
    public float gameViewCanvasHeight;
    public int speedZ;
    public float[] tan;
    public float pathLength;

    public LoveParticles(float gameViewCanvasWidth, float gameViewCanvasHeight, float StartX, float StartY, Bitmap b) {
        this.gameViewCanvasWidth = gameViewCanvasWidth;
        this.gameViewCanvasHeight = gameViewCanvasHeight;
        random = new Random();
        setStartPosition(StartX,StartY);
    }

    public void setStartPosition(float x, float y) {
        xx = x;
        yy = y;
        firstx=x;
        firsty=y;
        reset();
    }

    /**
     * Reads the tangent at the start of the one-step path and turns it into degrees with atan2. It
     * then scales the bitmap by d_Random, shifts it back by half its size, rotates it by that
     * angle plus 90 and moves it to the current location. For a path heading straight down the
     * angle is 90, so the bitmap turns 180 degrees. Alpha is set back to 255 afterwards, so the
     * shared paint is opaque for the next caller.
     */
    public void draw(Canvas Canvas, Paint Paint, Bitmap b, float d_Random) {
        Matrix matrix = new Matrix();
        pathMeasure.getPosTan(0, pos, tan);
        matrix.reset();
        float rawangle = (float) (Math.atan2(tan[1], tan[0]) * 180 / Math.PI);
        matrix.postScale(d_Random, d_Random);
        matrix.postTranslate(-b.getWidth() / 2, -b.getHeight() / 2);
        matrix.postRotate(rawangle + 90, b.getWidth() / 2, b.getHeight() / 2);
        matrix.postTranslate(locationX, locationY);
        Canvas.drawBitmap(b, matrix, Paint);
        Paint.setAlpha(255);
    }

    public void reset() {
        // The radius is 2 to 11, and the angle is a whole number of degrees from 0 to 358.
        radius = random.nextInt(MAX_ADDITIONAL_RADIUS) + BASE_RADIUS;
        locationX = this.xx;
        locationY = this.yy;
        angle = (float) Math.toRadians(random.nextInt(359));
        // Each speed is a fraction of the canvas height per update: the sine or cosine times a
        // random factor times 0.03. On a 1000-pixel-high canvas a step is therefore at most 30
        // pixels on each axis. An exact zero is replaced by 0.1, which is 100 pixels there.
        speedX = (float) (Math.sin(angle) * random.nextFloat() * BASE_SPEEDX);
        if (speedX == 0)
            speedX = 0.1f;
        speedY = (float) (Math.cos(angle) * random.nextFloat() * BASE_SPEEDY);
        if (speedY == 0)
            speedY = 0.1f;
        speedZ = random.nextInt(2);
        updateCounter = 0;
        // The path runs from the start point to where the first update step would land. Only its
        // direction is used, and the location is then put back to the start.
        Path myPath = new Path();
        myPath.moveTo(locationX, locationY);
        locationX = locationX + speedX * gameViewCanvasHeight;
        locationY = locationY + speedY * gameViewCanvasHeight;
        myPath.lineTo(locationX, locationY);
        pathMeasure = new PathMeasure(myPath, false);
        pathLength = pathMeasure.getLength();
        pos = new float[2];
        tan = new float[2];
        locationX = this.xx;
        locationY = this.yy;
    }

    public void update() {
        if (!frozen) {
            locationX = locationX + speedX * gameViewCanvasHeight;
            locationY = locationY + speedY * gameViewCanvasHeight;

        }
        // The radius changes only while it is above 3 and more than 10 updates have passed since
        // the last change. The first change comes on the 12th call and later ones every 11 calls.
        // speedZ is 0 or 1, so a particle either grows by 3 each time or shrinks by 3 until it is
        // 3 or less, for example 8, 5, 2.
        if (radius > RADIUS_CHANGE && updateCounter > RADIUS_CHANGE_COUNTER) {
            if (speedZ == 0) {
                radius = radius + RADIUS_CHANGE;
                updateCounter = 0;
            } else if (speedZ == 1) {
                radius = radius - RADIUS_CHANGE;
                updateCounter = 0;

            } else {
                radius = 0;
                updateCounter = 0;
            }
        }
        updateCounter++;
    }
}
