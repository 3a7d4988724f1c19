/*
 * A sprite that falls from the top edge. The constructor shrinks the source to a random scale and
 * picks a random speed, column and sideways drift, and stores height as the bottom limit.
 * handleFalling moves it down one step and wraps it to just above the top after it passes the
 * bottom. drawLeaf draws it with the caller's paint.
 */
package com.garnenix.birthdayvideomaker.musicanim.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble1 {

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
    public Paint paint = new Paint();

    public Allphotoframes_BottomBubble1(Bitmap bitmap, int height, int width,Paint paint) {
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
        // The first pass starts at the top edge, but every later pass starts one sprite height
        // above it.
        this.y = 0;

        this.heightBound = -this.bitmap.getHeight();

        this.bounceOffset = 8;
        this.touched = false;
        this.xOffset = (float) rnd.nextFloat() * 4; // small sideways drift
        // The drift ends up in [-2,1): 2.5 becomes -0.5, and values under 1 are kept.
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
        this.y += this.speedY;
        this.x += this.xOffset;
        // With height 1000 and a 40 px sprite, y wraps at 1040 to -40, and x returns to its start
        // column.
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
