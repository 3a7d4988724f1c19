/*
 * Draws a colour slider and turns touches into a position from 0 to maxPosition. The bar is a
 * gradient over colorSeeds between left() and right(), which sit half a thumb in from the padding
 * so the thumb circle stays inside the view. getColor blends the same seeds at the same even
 * spacing, so the thumb's fill matches the bar under it. A touch down or move sets position from
 * the finger's x, redraws and reports to the listener.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour slider: a bar shading through the colour seeds, with a thumb the finger moves. Each
 * move reports the thumb's position (0 to the max position) and the colour under it.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * Used until setColorSeeds replaces them; getColor reads seeds i and i + 1, so it needs at
     * least two.
     */
    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private int maxPosition = 100;
    private int position;
    private float thumbHeight;
    private OnColorChangeListener listener;
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbHeight = 20 * getResources().getDisplayMetrics().density;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    /** The thumb's height in dp. */
    public void setThumbHeight(float dp) {
        thumbHeight = dp * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    /** The colours of the bar, from an array resource of colours. */
    public void setColorSeeds(int arrayRes) {
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at a position, blended between the two nearest seeds. */
    public int getColor(int position) {
        // Maps position onto the seed index scale: with the eight default seeds and maxPosition
        // 100, position 50 gives at = 3.5, i = 3, f = 0.5, halfway between green and cyan.
        float at = (float) position / maxPosition * (colorSeeds.length - 1);
        // At position maxPosition, at equals the last index; clamping i to one below it and
        // leaving f at 1 yields the last seed without reading past the array.
        int i = Math.min((int) at, colorSeeds.length - 2);
        float f = at - i;
        int a = colorSeeds[i], b = colorSeeds[i + 1];
        return Color.argb(mix(Color.alpha(a), Color.alpha(b), f), mix(Color.red(a), Color.red(b), f),
                mix(Color.green(a), Color.green(b), f), mix(Color.blue(a), Color.blue(b), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes only from the thumb and vertical padding; the width is whatever the parent
        // offers.
        int height = (int) (thumbHeight + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Rebuilt on each draw so new seeds or a new width show; null positions spread the seeds
        // evenly, as getColor assumes.
        bar.setShader(new LinearGradient(left(), 0, right(), 0, colorSeeds, null, Shader.TileMode.CLAMP));
        bar.setStrokeWidth(thumbHeight / 3);
        bar.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(left(), cy, right(), cy, bar);
        float x = left() + (right() - left()) * position / maxPosition;
        thumb.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, thumbHeight / 2, thumb);
        thumb.setColor(getColor(position));
        // Drawn 3 px smaller over the white circle, leaving a white ring round the colour.
        canvas.drawCircle(x, cy, thumbHeight / 2 - 3, thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking the drag away mid-gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Math.max(1, ...) keeps the divisor positive when padding and thumb leave no
                // track.
                float f = (event.getX() - left()) / Math.max(1, right() - left());
                // Clamping pins the thumb at the ends when the finger goes past them.
                position = Math.round(Math.max(0, Math.min(1, f)) * maxPosition);
                int color = getColor(position);
                if (listener != null) {
                    listener.onColorChangeListener(position, Color.alpha(color), color);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
