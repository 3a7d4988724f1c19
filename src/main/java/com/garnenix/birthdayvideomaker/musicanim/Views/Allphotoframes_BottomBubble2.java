/*
 * Models one sprite that rises from the bottom edge of a square area, drifting sideways, and wraps
 * back below the bottom after it leaves the top. The constructor picks a random speed, scale,
 * start column and drift. A caller then calls handleFalling once per frame, followed by drawLeaf.
 * The Paint is static, so every instance draws with the same one.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble2 {
    public static Paint paint = new Paint();
    public Bitmap bitmap;
    public float x;
    public float xOffset;
    public float y;
    public int heightBound;
    public float speedY;
    public float rawX;
    public float bounceOffset;
    public boolean touched;

    public Allphotoframes_BottomBubble2(Bitmap bitmap, int size, int size2) {
        Random random = new Random();
        this.speedY = 1.0f + random.nextFloat() * 6.0f;
        // The scale factor lies in [0, 0.4); values at or below 0.01 become 0.1, so the copy is
        // never a near-invisible speck.
        float rand = random.nextFloat() * 0.4f;
        if (rand <= 0.01) {
            rand = 0.1f;
        }
        int neww = (int) (bitmap.getWidth() * rand);
        int newh = (int) (bitmap.getHeight() * rand);
        // Integer truncation can still give 0, for example 4 px × 0.2 = 0.8, which becomes 0; in
        // that case each side falls back to a quarter of the source.
        if (neww == 0 || newh == 0) {
            neww = bitmap.getWidth() / 4;
            newh = bitmap.getHeight() / 4;
        }

        this.bitmap = Bitmap.createScaledBitmap(bitmap, neww, newh, true);

        this.x = this.rawX = random.nextFloat() * size2;
        this.y = (float) size;
        this.heightBound = size + this.bitmap.getHeight();
        this.bounceOffset = 8.0f;
        this.touched = false;
        this.xOffset = random.nextFloat() * 4.0f;
        // xOffset starts in [0, 4); values of 1 or more are shifted down by 3, so the drift lies
        // in [-2, 1). For example, 2.5 becomes -0.5.
        if (this.xOffset >= 1.0) {
            this.xOffset -= 3.0f;
        }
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
        // Once the top edge is a full bitmap height above 0, the sprite is off screen. It restarts
        // one bitmap height below the bottom, at its original column.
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
