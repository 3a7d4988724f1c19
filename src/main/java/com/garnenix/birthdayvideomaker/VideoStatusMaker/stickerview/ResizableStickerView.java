/*
 * Paints a thin white outline over a RelativeLayout's children while the border flag is on. The
 * outline is drawn in dispatchDraw, after the children, so it sits on top of them.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A picture sticker laid over the photo; like a text sticker it is the selected one while its
 * border shows.
 */
public class ResizableStickerView extends RelativeLayout {

    public interface TouchEventListener {
        void onEdit(View view, Uri uri);

        void onDelete();
    }

    private final Paint border = new Paint();
    private boolean borderVisible;

    public ResizableStickerView(Context context) {
        super(context);
        setWillNotDraw(false);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        // Requests a redraw so the outline appears or disappears at once, not only at the next
        // unrelated draw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderVisible) {
            // The 1 px inset keeps the 2 px stroke, which is centred on the rectangle's edge,
            // inside the view's bounds instead of half clipped off.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, border);
        }
    }
}
