package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The name text of Text_Activity2: a TextView that can also draw an outline (stroke) of a given
 * width and colour around its letters.
 */
public class CoustomTextView extends TextView {
    private float strokeWidth;
    private int strokeColor;

    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCusomText(String text) {
        setText(text);
    }

    /** An outline of the width (pixels; 0 for none) and colour. */
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (strokeWidth > 0 && layout != null) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
