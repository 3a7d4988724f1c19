/*
 * Draws a red outlined heart on a white background, traced as four cubic Bézier curves inside a
 * box sized by the heart_width and heart_height dimension resources.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.garnenix.birthday.videomaker.R;

public class Heart extends View {
    public Paint paint;
    public Path path;


    public Heart(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Created once; each onDraw resets it before tracing the four curves.
        path = new Path();
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        paint.setShader(null);

        final float width = getContext().getResources().getDimension(R.dimen.heart_width);
        final float height = getContext().getResources().getDimension(R.dimen.heart_height);

        // Starts at the top notch (width/2, height/5); the curves run down the left lobe to the
        // tip at (width/2, height), then up the right lobe back to the start.
        path.reset();
        path.moveTo(width / 2, height / 5);

        path.cubicTo(5 * width / 14, 0, 0, height / 15, width / 28, 2 * height / 5);
        path.cubicTo(width / 14, 2 * height / 3, 3 * width / 7, 5 * height / 6, width / 2, height);
        path.cubicTo(4 * width / 7, 5 * height / 6, 13 * width / 14, 2 * height / 3, 27 * width / 28, 2 * height / 5);
        path.cubicTo(width, height / 15, 9 * width / 14, 0, width / 2, height / 5);

        paint.setColor(Color.RED);
        canvas.drawPath(path, paint);
    }
}
