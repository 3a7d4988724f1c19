/*
 * Renders a simpler cake assembly on a square frame of side width. The base drops in 10 pixels per
 * frame, three candles slide in from alternating sides in turn, and the cake body rises from below
 * once the third candle is in place. getBitmap draws one frame and advances all positions; onDraw
 * shows it and at once requests the next draw, so the animation runs for as long as the view is
 * drawn, with no recording or later phase.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;

public class Cake_Formation_backup extends View {
    public float direction = 0.4f;
    public boolean cakeRising = true;
    public Bitmap candle;
    public Bitmap cakeBody;
    public Bitmap cakeBase;
    public Bitmap background;
    public int width;

    public int cakeY;
    /**
     * Candles 1 and 3 start off the left edge and candle 2 at the right edge; each stops at width
     * / 6.
     */
    public int candle1X, candle2X, candle3X;
    public int baseY;

    public Cake_Formation_backup(Context context, int width,
                          Bitmap cakeBase,
                          Bitmap candle, Bitmap cakeBody,
                          Bitmap background) {
        super(context);
        this.candle = candle;
        this.width = width;
        this.cakeBase = cakeBase;
        this.cakeBody = cakeBody;
        this.background = background;

        cakeY = cakeBody.getHeight() + width;
        candle1X = -candle.getWidth();
        candle3X = -candle.getWidth();
        candle2X = width;
        baseY = 0;
    }

    public float swingAngle = 3.0f;

    public Bitmap getBitmap() {

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawBitmap(background, 0, 0, null);

        if (cakeRising) {
            canvas.drawBitmap(cakeBody, GraphicsHelper.divideWidthDifference(cakeBody,width,2), cakeY, null);
            // The body rises 10 pixels per frame after the third candle stops, until cakeY is no
            // longer above width / 2.65, about 271.7 for width 720. It is drawn behind the base
            // until then and over the candles afterwards.
            if (candle3X >= width / 6) {
                if (cakeY > width / 2.65f) {
                    cakeY -= 10;
                }else
                    cakeRising = false;
            }
        }
        // The base is drawn at baseY even after its last step, so with width 720 and a 205-pixel
        // base it comes to rest at 520, five pixels past 515.
        canvas.drawBitmap(cakeBase, 0, baseY, null);
        if (baseY < width - cakeBase.getHeight()) {
            baseY += 10;
        }
        canvas.drawBitmap(candle, candle1X, width - (cakeBase.getHeight() / 4)
                - candle.getHeight(), null);
        // The first candle waits for the base to land; each later candle waits for the one before
        // it to reach width / 6.
        if (baseY >= width - cakeBase.getHeight()) {
            if (candle1X < width / 6) {
                candle1X += 10;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
        matrix.postTranslate(candle2X, width - (candle.getHeight() * 1.815f));
        canvas.drawBitmap(candle, matrix, null);
        if (candle1X >= width / 6) {
            if (candle2X > width / 6) {
                candle2X -= 10;
            }
        }

        matrix.reset();

        matrix.postScale(0.6f, 1.0f, candle.getWidth() / 2, candle.getHeight() / 2);
        matrix.postTranslate(candle3X, width - (candle.getHeight() * 2.5f));
        canvas.drawBitmap(candle, matrix, null);

        if (candle2X <= width / 6) {
            if (candle3X < width / 6) {
                candle3X += 10;
            }
        }

        if (!cakeRising) {
            canvas.drawBitmap(cakeBody, GraphicsHelper.divideWidthDifference(cakeBody,width,2), cakeY, null);

        }

        return output;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = getBitmap();
        canvas.drawBitmap(b, 0, 0, null);

        invalidate();

    }

}
