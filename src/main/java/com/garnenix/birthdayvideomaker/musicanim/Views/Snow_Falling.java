/*
 * Moves one sprite of random size and speed downward or upward, and wraps it around once it leaves
 * a band twice the given height.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Snow_Falling {
    private Bitmap bitmap;
    private float y,x;
    private float speedY;
    private float xOffset;
    private float bounceOffset;
    private boolean touched;
    private final int heightBound,angle;
    private final float rawX;
    float scale;
    public Snow_Falling(Bitmap mBitmap, int height, int width, String dir) {
        angle = 0;
        Random r = new Random();

        // Wider areas fall faster. With width 1000 and a random value of 0.5, the speed is 1 + 10
        // = 11 px per step.
        speedY =1.0f + r.nextFloat()*width / 50.0f;

        scale = r.nextFloat()*0.5f;
        int newWidth = (int) (mBitmap.getWidth() * scale);
        int newHeight = (int) (mBitmap.getHeight() * scale);
        // A scale below 0.5 can truncate to zero pixels, so a quarter-size sprite is used instead.
        if(newWidth == 0 || newHeight == 0){ newWidth = mBitmap.getWidth()/4; newHeight = mBitmap.getHeight()/4;}
        bitmap = Bitmap.createScaledBitmap(mBitmap, newWidth, newHeight, true);
        x=rawX=r.nextInt(width);
        heightBound = 2*height;
        // Starts below the visible height. nextInt needs a positive bound, so the scaled sprite
        // must be shorter than width.
        y =height + r.nextInt(-bitmap.getHeight() + width);
        touched = false;

        // The sideways drift ends up in the range [-1.5, 1.5).
        xOffset = r.nextFloat()*3.0f;
        if(xOffset >= 1.5)xOffset -=3.0f;
    }

    public void drawLeaf( final Canvas canvas) {
         canvas.drawBitmap(bitmap, x, y, null);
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

    public void handleFalling(String direction) {
        // Only the string "0" means moving down. Any other value moves the sprite up with drift
        // and returns it to its starting x when it wraps.
        if( direction.equals("0")) {
            y += speedY;

            if (y >= heightBound) {
                y = -bitmap.getHeight();
            }
        }else {
            y -= speedY;
            x = x+ xOffset;
            if(y <= -bitmap.getHeight()) {
                y = heightBound;
                x=rawX;

            }

       }
    }

    public boolean isTouched() {
        return touched;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.bitmap =mBitmap;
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
