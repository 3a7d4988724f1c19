/*
 * One picture on a StickerView: a drawable placed by its matrix (move, zoom, rotation, flips).
 */
package com.garnenix.photoeditor;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class Sticker {
    private Drawable drawable;
    /**
     * Maps the drawable's own coordinates (0 to intrinsic width and height) onto the view; final,
     * so anyone holding getMatrix() sees later changes, since setMatrix copies values into it.
     */
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally, flippedVertically;

    public Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** Replaces the picture, keeping where the sticker is. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        // Values are copied, so the caller may reuse its matrix afterwards, as StickerView does
        // with its moveMatrix on every move.
        this.matrix.set(matrix);
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlippedVertically(boolean flipped) {
        flippedVertically = flipped;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Bounds are set at intrinsic size on each draw, so a drawable replaced by setDrawable
        // fills the sticker's own box before the matrix scales it.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    /** The corners on the view: top-left, top-right, bottom-left, bottom-right (x, y each). */
    public float[] getMappedBoundPoints() {
        // For example a 100x50 drawable moved by (10, 20) gives 10,20, 110,20, 10,70 and 110,70.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert leaves inverse as identity and the point is
        // tested unmapped.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The test runs in the drawable's own space, so a rotated or flipped sticker is hit by its
        // true shape, not by a bounding rectangle.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
