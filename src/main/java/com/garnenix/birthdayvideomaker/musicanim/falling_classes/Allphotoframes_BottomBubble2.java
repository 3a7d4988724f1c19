/*
 * A falling sprite that behaves like the top-down variant but keeps no paint. The constructor
 * picks a random scale, speed, column and drift. handleFalling moves it down and wraps it above
 * the top once it passes height plus its own height. drawLeaf draws it with a null paint, so no
 * tint or alpha is applied.
 */
package com.garnenix.birthdayvideomaker.musicanim.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble2 {

    public boolean touched;
    public Bitmap bitmap;
    public float rawX;
    public float x;
    public float y;
    public float speedY;
    public float xOffset;
    public int heightBound;
    public int bottomMargin;
    public float bounceOffset;

    public Allphotoframes_BottomBubble2(Bitmap bitmap, int height, int width) {
        new Paint();
        Random rnd = new Random();
        // Between 1 and 7 pixels per handleFalling call.
        this.speedY = (float) rnd.nextFloat() * 6 + 1;
        float scale = (rnd.nextFloat() * 0.4f);
        if (scale <= 0.01) scale = 0.1f;

        int newWidth = (int) (bitmap.getWidth() * scale);
        int newHeight = (int) (bitmap.getHeight() * scale);

        // This is a fallback to a quarter of the original size when scaling rounds a side to 0.
        if (newWidth == 0 || newHeight == 0) {
            newWidth = bitmap.getWidth() / 4;
            newHeight = bitmap.getHeight() / 4;
        }

        this.bottomMargin=height;
        this.bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        this.rawX = rnd.nextFloat() * width;
        this.x = rawX;
        this.y = 0;

        // The respawn point is one sprite height above the top edge.
        this.heightBound = -this.bitmap.getHeight();

        this.bounceOffset = 8;
        this.touched = false;
        this.xOffset = (float) rnd.nextFloat() * 4; // small sideways drift
        // Shifting draws of 1 or more by -3 gives a drift in [-2,1); for example, 3.2 becomes 0.2.
        if (this.xOffset >= 1.0f)
            this.xOffset -= 3;
    }

    public void drawLeaf(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y,null);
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
        this.y += this.speedY;
        this.x += this.xOffset;
        // For example, with height 800 and a 25 px sprite, y wraps at 825 to -25, and x returns to
        // its start column.
        if (this.y >= (bottomMargin+bitmap.getHeight())) {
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
