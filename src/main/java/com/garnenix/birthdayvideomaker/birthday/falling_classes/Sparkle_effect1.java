/*
 * A firework spark: the bitmap bursts out from its point, turning as it grows and fading, then
 * starts again. Mode 1 turns clockwise, mode 2 anticlockwise; the index staggers the bursts.
 */
package com.garnenix.birthdayvideomaker.birthday.falling_classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Sparkle_effect1 {
    public static final int BURST_FRAMES = 24;
    public float x, y;
    public Context context;
    public int index;
    public Bitmap bitmap;
    public int tick;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Matrix matrix = new Matrix();

    public Sparkle_effect1(float x, float y, Context context, int index, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.context = context;
        this.index = index;
        this.bitmap = bitmap;
        this.tick = index * BURST_FRAMES / 4;
    }

    public void draw(Canvas canvas, int mode) {
        float progress = (tick % BURST_FRAMES) / (float) BURST_FRAMES;
        float scale = 0.2f + progress;
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate((mode == 2 ? -90 : 90) * progress);
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawBitmap(bitmap, matrix, paint);
        tick++;
    }
}
