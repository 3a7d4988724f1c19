/*
 * A spinning sprite that can travel in any of four directions. The constructor picks a random
 * scale, speed, start offset, angle and drift and places the sprite just above the top.
 * handleFalling turns it one degree and moves it along the chosen direction, wrapping it at a
 * single bound. drawLeaf draws it scaled and rotated about its own center. handleTouched pushes it
 * away from a touch point with a push that shrinks on each call.
 */
package com.garnenix.birthdayvideomaker.musicanim.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class BokeshFalling2 {

    public boolean touched;
    public Bitmap bitmap;
    public float rawX;
    public float x;
    public float y;
    public float speedY;
    public float xOffset;
    public int heightBound;
    public int phase;
    public int drift;
    public Camera camera;
    public float bounceOffset;
    public Random random = new Random();
    public Paint paint = new Paint();
    /**
     * This is a random value in [0,0.9), raised to at least 0.1 in the constructor.
     */
    public float scale = (float) random.nextFloat() * 0.9f;
    public int angle = 0;

    public BokeshFalling2(Bitmap bitmap, int width, Paint paint) {
        // Between 1.5 and 4.5 pixels per move.
        this.speedY = (float) random.nextFloat() * 3 + 1.5f;
        if (this.scale < 0.1) {
            this.scale = 0.1f;
        }


        this.paint = paint;


        if (bitmap != null) {
            this.bitmap = bitmap;
            this.rawX = random.nextFloat() * width;
            this.x = rawX;
            this.y = -bitmap.getHeight();
            camera = new Camera();
        }
        this.angle = random.nextInt(360);
        // This is the wrap limit for all four directions, e.g. 50 + 720 = 770, and it is reached
        // on whichever axis the direction moves.
        this.heightBound = bitmap.getHeight() + width;
        this.bounceOffset = 8;
        this.touched = false;
        this.xOffset = (float) random.nextFloat() * 3; // small sideways drift
        // The drift lies in [-1.5,1.5) and is used only by the vertical directions.
        if (this.xOffset >= 1.5f)
            this.xOffset -= 3;

        this.phase = random.nextInt(50);
        this.drift = random.nextInt(5);
    }

    public void drawLeaf(Canvas canvas) {

        float x2 = this.x + bitmap.getWidth();
        float y2 = this.y + bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The bitmap is centered on the origin, so the scale and the rotation by angle both act
        // about its middle. The center then lands at x plus width and y plus height.
        matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(x2, y2);

        canvas.drawBitmap(bitmap, matrix, paint);

        // phase grows by drift (0 to 4) on every draw.
        phase += drift;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }


    // direction: 0 down, 1 up, 2 right, 3 left
    public void handleFalling(int DIRECTION_TYPE) {
        // Runs on every call, so the sprite spins one degree per step whatever the direction; a
        // direction outside 0 to 3 only spins it.
        angle++;

        switch (DIRECTION_TYPE) {
            case 0: {
                this.y += this.speedY;
                this.x += this.xOffset;
                if (this.y >= heightBound) {
                    this.y = -bitmap.getHeight();
                    this.x = rawX;
                }
            }
            break;
            case 1: {
                this.y -= this.speedY;
                this.x += this.xOffset;
                if (this.y <= -bitmap.getHeight()) {
                    this.y = heightBound;
                    this.x = rawX;
                }
            }
            break;
            // Horizontal directions ignore xOffset and reuse rawX as the y of the new row when
            // they wrap.
            case 2: {
                this.x += this.speedY;
                if (this.x >= heightBound) {
                    this.x = -bitmap.getWidth();
                    this.y = rawX;
                }
            }
            break;
            case 3: {
                this.x -= this.speedY;
                if (this.x <= -bitmap.getWidth()) {
                    this.x = heightBound;
                    this.y = rawX;
                }
            }
            break;

        }
    }

    public void setBitmap(Bitmap b) {
        this.bitmap = b;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Moves the sprite up, and sideways away from the touch point, by bounceOffset, which shrinks
     * by 10% per call.
     */
    public void handleTouched(float touchX, float touchY) {
        this.bitmap.getHeight();
        int bitmapWidth = this.bitmap.getWidth();
        if ((((float) bitmapWidth) / 2.0f) + this.x <= touchX) {
            this.x -= this.bounceOffset;
        } else {
            this.x += this.bounceOffset;
        }
        this.y -= this.bounceOffset;
        // The push shrinks 8, 7.2, 6.48 and so on. The 20th call leaves about 0.97, which resets
        // it to 8 and clears touched.
        this.bounceOffset = (float) (((double) this.bounceOffset) * 0.9d);
        if (this.bounceOffset < 1.0f) {
            this.bounceOffset = 8.0f;
            this.touched = false;
        }
    }


}
