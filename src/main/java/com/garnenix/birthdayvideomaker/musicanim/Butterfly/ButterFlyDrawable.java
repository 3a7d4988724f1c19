/*
 * A butterfly drawn in its bounds: two wings from the wing bitmap, the right one mirrored, folding
 * towards the body as the flap runs from open (1) to closed (0), and the figure on the body.
 * caculatMatrixs sets the flap and builds the wings' matrices; movebuterfly moves the whole
 * butterfly down by an offset.
 */
package com.garnenix.birthdayvideomaker.musicanim.Butterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ButterFlyDrawable extends Drawable {
    private final Bitmap wing;
    private Bitmap figure;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix leftWing = new Matrix(), rightWing = new Matrix(), body = new Matrix();
    private float flap = 1;
    private int offsetY;

    public ButterFlyDrawable(Bitmap wing) {
        this.wing = wing;
    }

    public void setFigure(Bitmap figure) {
        this.figure = figure;
        caculatMatrixs(flap);
    }

    public void movebuterfly(int offsetY) {
        this.offsetY = offsetY;
        caculatMatrixs(flap);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        caculatMatrixs(flap);
    }

    /** progress 1 is wide open, 0 closed; values outside are held at the ends. */
    public void caculatMatrixs(float progress) {
        flap = Math.max(0, Math.min(1, progress));
        Rect b = getBounds();
        float centreX = b.exactCenterX(), top = b.top + offsetY;
        float sx = b.width() / 2f / wing.getWidth() * (0.15f + 0.85f * flap), sy = b.height() / (float) wing.getHeight();
        leftWing.setScale(sx, sy);
        leftWing.postTranslate(centreX - wing.getWidth() * sx, top);
        rightWing.setScale(-sx, sy);
        rightWing.postTranslate(centreX + wing.getWidth() * sx, top);
        if (figure != null) {
            float side = b.width() / 4f;
            body.setScale(side / figure.getWidth(), side / figure.getHeight());
            body.postTranslate(centreX - side / 2, top + (b.height() - side) / 2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(wing, leftWing, paint);
        canvas.drawBitmap(wing, rightWing, paint);
        if (figure != null) {
            canvas.drawBitmap(figure, body, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
