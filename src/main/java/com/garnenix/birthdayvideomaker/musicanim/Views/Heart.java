/*
 * Draws a red heart outline on a white background with a stroke-only anti-aliased paint. Its size
 * comes from the heart_width and heart_height dimension resources, and its shape is four cubic
 * curves.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.garnenix.birthday.videomaker.R;

public class Heart extends View {

    public Path path ;
    public Paint paint =new Paint(Paint.ANTI_ALIAS_FLAG);

    public Heart(Context context) {
        super(context);
        path =new Path();
        paint.setStyle(Paint.Style.STROKE);


    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        paint.setShader(null);
        float w=getContext().getResources().getDimension(R.dimen.heart_width);
        float h=getContext().getResources().getDimension(R.dimen.heart_height);

        // Starts at the top notch, traces the left lobe down to the bottom tip, then the right
        // lobe back up. With w 280 and h 300 the points are (140, 60), (10, 120), (140, 300) and
        // (270, 120).
        path.reset();
        path.moveTo(w/2,h/5);
        path.cubicTo(5*w/14,0,0,h/15,w/28,2*h/5);
        path.cubicTo(w/14,2*h/3,3*w/7,5*h/6,w/2,h);
        path.cubicTo(4*w/7,5*h/6,13*w/14,2*h/3,27*w/28,2*h/5);
        path.cubicTo(w,h/15,9*w/14,0,w/2,h/5);

        paint.setColor(Color.RED);
        canvas.drawPath(path,paint);
    }
}
