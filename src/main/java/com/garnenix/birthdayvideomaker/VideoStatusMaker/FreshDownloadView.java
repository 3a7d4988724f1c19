/*
 * Draws a round progress indicator sized from the view's shorter side: a faint full ring as the
 * track, a pink arc over it and the percentage centred inside. upDateProgress stores a clamped
 * value and asks for a redraw.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a ring filled clockwise from the top to the progress, with the
 * percentage in its middle.
 */
public class FreshDownloadView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public FreshDownloadView(Context context) {
        this(context, null);
    }

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the given percentage, 0 to 100. */
    public void upDateProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        ring.setStrokeWidth(stroke);
        // Insetting by the whole stroke keeps the stroke, which straddles the oval's edge, inside
        // the square.
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        // Centres the square when the view is not square.
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        ring.setColor(Color.parseColor("#40ffffff"));
        canvas.drawOval(bounds, ring);
        ring.setColor(Color.parseColor("#ff4081"));
        // Starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per percent: 50 gives
        // 180 degrees.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ring);
        text.setTextSize(size / 5);
        // Subtracting half of ascent plus descent centres the glyphs vertically on the ring's
        // centre.
        canvas.drawText(progress + "%", bounds.centerX(), bounds.centerY() - (text.ascent() + text.descent()) / 2, text);
    }
}
