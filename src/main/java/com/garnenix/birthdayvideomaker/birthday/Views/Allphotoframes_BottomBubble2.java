/*
 * A sprite made from a randomly scaled copy of a bitmap starts at the bottom edge of a canvas at a
 * random x and drifts sideways. Each handleFalling call moves it up by speedY and sideways by
 * xOffset, and once it is fully above the top it jumps back below the bottom at its starting x;
 * drawLeaf paints it where it is.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A randomly scaled bitmap that moves up from the bottom of the canvas while drifting sideways.
 */

public class Allphotoframes_BottomBubble2 {

    /**
     * Static, so every instance shares one Paint, and each constructor call sets its alpha back to
     * 255.
     */
    public static Paint paint = new Paint();
    public Bitmap bitmap;
    public float x, y, rawX;
    public float speedY, bounceOffset, xOffset;
    public boolean touched;
    public int heightBound;

    public Allphotoframes_BottomBubble2(Bitmap res, int canvasHeight, int canvasWidth) {

        Random rand = new Random();

        // Rises between 1 and just under 7 pixels per handleFalling call.
        this.speedY = rand.nextFloat() * 6 + 1;

        float scale = rand.nextFloat() * .4f;
        if (scale <= .01)
            scale = .1f;

        int newWidth = (int) (res.getWidth() * scale);
        int newHeight = (int) (res.getHeight() * scale);

        // If truncation gives zero, quarter size is used instead, because createScaledBitmap
        // rejects a zero width or height.
        if (newWidth == 0 || newHeight == 0) {
            newWidth = res.getWidth() / 4;
            newHeight = res.getHeight() / 4;
        }


        this.bitmap = Bitmap.createScaledBitmap(res, newWidth, newHeight, true);

        this.x = this.rawX = rand.nextFloat() * (canvasWidth);
        this.y = canvasHeight;

        // Resetting y to this puts the bitmap one bitmap height below the bottom edge.
        this.heightBound = canvasHeight + bitmap.getHeight();
        this.bounceOffset = 8;
        this.touched = false;
        this.xOffset = rand.nextFloat() * 4;

        // Values in [1,4) drop into [-2,1), so the drift lies in [-2,1) with [0,1) twice as
        // likely; for example 3.5 becomes 0.5 and 1.2 becomes -1.8.
        if (this.xOffset >= 1)
            this.xOffset -= 3;

        paint.setAlpha(255);
    }


    public void drawLeaf(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getSpeedY() {
        return speedY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void handleFalling() {
        y -= speedY;
        x += xOffset;

        // The sprite is reset only when it is entirely above the top edge, and x goes back to rawX
        // so the sideways drift does not build up across cycles.
        if (y <= -bitmap.getHeight()) {
            y = heightBound;
            x = rawX;
        }
    }

    public boolean isTouched() {
        return touched;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }


}
