/*
 * A bubble sprite that rises from the bottom edge. The constructor shrinks the source to a random
 * scale and picks a random speed, start column and sideways drift. handleFalling moves it up one
 * step and wraps it back below the bottom after it clears the top. drawLeaf paints it with the
 * caller's paint at its top-left corner.
 */
package com.garnenix.birthdayvideomaker.musicanim.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble {

    public boolean touched;
    public Bitmap bitmap;
    public float rawX;
    public float x;
    public float y;
    public float speedY;
    public float xOffset;
    public int heightBound;
    public float bounceOffset;
    public Paint paint = new Paint();

    public Allphotoframes_BottomBubble(Bitmap bitmap, int height, int width,Paint paint) {
        Random rnd = new Random();
        // Between 1 and 7 pixels per handleFalling call.
        this.speedY = (float) rnd.nextFloat() * 6 + 1;
        float scale = (rnd.nextFloat() * 0.4f);
        if (scale <= 0.01) scale = 0.1f;

        int newWidth = (int) (bitmap.getWidth() * scale);
        int newHeight = (int) (bitmap.getHeight() * scale);

        // If a small source still rounds a side to 0, a quarter of the original size is used
        // instead.
        if (newWidth == 0 || newHeight == 0) {
            newWidth = bitmap.getWidth() / 4;
            newHeight = bitmap.getHeight() / 4;
        }

        this.bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        this.rawX = rnd.nextFloat() * width;
        this.x = rawX;
        this.y = height;

        // The respawn point is one scaled height below height, e.g. 1000 + 30 = 1030.
        this.heightBound = height + this.bitmap.getHeight();

        this.bounceOffset = 8;
        this.touched = false;
        this.xOffset = (float) rnd.nextFloat() * 4; // small sideways drift
        // Draws from [0,4) that reach 1 are shifted by -3, so the drift lies in [-2,1): 2.5
        // becomes -0.5, and 0.7 stays 0.7.
        if (this.xOffset >= 1.0f)
            this.xOffset -= 3;
        this.paint=paint;
    }

    public void drawLeaf(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y,paint);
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
        this.y -= this.speedY;
        this.x += this.xOffset;
        // The sprite wraps only once it is fully above the top. x returns to its start column, so
        // drift does not build up across passes.
        if (this.y <= -bitmap.getHeight()) {
            this.y = heightBound;
            this.x = rawX;
        }
    }

    public boolean isTouched() {
        return touched;
    }

    public void setBitmap(Bitmap b) {
        this.bitmap = b;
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
