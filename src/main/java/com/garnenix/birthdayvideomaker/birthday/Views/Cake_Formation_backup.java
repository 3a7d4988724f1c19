/*
 * Draws a simpler cake animation as one size×size frame per call. The cake falls 10 pixels per
 * frame, three balloons slide in turn to size/6, then the candles rise 10 pixels per frame to a
 * stop height of size/2.65 and are drawn over everything. getBitmap both draws and advances the
 * shared position fields, and onDraw calls it once per frame and invalidates to keep the animation
 * running.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;

public class Cake_Formation_backup extends View {

    public int size = 0;
    public Bitmap cakeBase, candles, balloon, background;
    public int candlesY, balloon1X, balloon2X, balloon3X, cakeY;

    public float direction = 0.4f;
    public float swingAngle = 3;

    public boolean candlesMoving = true;

    public Cake_Formation_backup(Context context, int size, Bitmap cakeBase, Bitmap balloon, Bitmap candles, Bitmap background) {
        super(context);


        this.balloon = balloon;
        this.size = size;
        this.cakeBase = cakeBase;
        this.candles = candles;
        this.background = background;

        // Candles start one candle-height below the frame; balloons 1 and 3 start just off the
        // left edge and balloon 2 at the right edge.
        candlesY = candles.getHeight() + size;
        balloon1X = - balloon.getWidth();
        balloon3X = - balloon.getWidth();
        balloon2X = size;
        cakeY = 0;
    }

    public Bitmap getBitmap()
    {
        Bitmap bitmap = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        c.drawBitmap(background,0,0,null);

        Matrix matrix = new Matrix();

        if(candlesMoving)
        {
            c.drawBitmap(candles, GraphicsHelper.divideWidthDifference(candles,size,2), candlesY,null);
            // Candles move only after the third balloon reaches size/6; for size 1080 they stop
            // once candlesY is at or below about 407.
            if(balloon3X >= (size / 6))
            {
                if (candlesY>size/2.65f) {
                    candlesY -= 10;
                }
                else{
                    candlesMoving = false;
                }

            }

        }

        // The cake has no swing and is drawn at cakeY every frame. Since it steps by 10, it can
        // overshoot the bottom limit by up to 9 pixels.
        c.drawBitmap(cakeBase, 0, cakeY, null);
        if(cakeY<(size - cakeBase.getHeight())){
            cakeY += 10;}

        c.drawBitmap(balloon,balloon1X,size - cakeBase.getHeight()/4 - balloon.getHeight(),null);
        if(cakeY>=(size - cakeBase.getHeight()))
        {
            if(balloon1X<(size/6))
            {
                balloon1X += 10;
            }
        }


        matrix.reset();
        matrix.postScale(0.8f,1.0f,balloon.getWidth()/2, balloon.getHeight()/2);
        matrix.postTranslate(balloon2X,size - balloon.getHeight() * 1.815f);
        c.drawBitmap(balloon,matrix,null);
        if((balloon1X>=(size/6)) && (balloon2X>(size/6)))
        {
            balloon2X -= 10;

        }


        matrix.reset();
        matrix.postScale(0.6f,1.0f,balloon.getWidth()/2, balloon.getHeight()/2);
        matrix.postTranslate(balloon3X,size - balloon.getHeight() * 2.5f);
        c.drawBitmap(balloon,matrix,null);
        if((balloon2X<=(size/6)) && (balloon3X<(size/6)))
        {
            balloon3X += 10;

        }

        // Once the candles stop, they are drawn last, over the cake and balloons.
        if(!candlesMoving)
            c.drawBitmap(candles, GraphicsHelper.divideWidthDifference(candles,size,2), candlesY,null);
        return bitmap;
    }
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Bitmap bitmap = getBitmap();
        canvas.drawBitmap(bitmap,0,0,null);
        invalidate();
    }
}
