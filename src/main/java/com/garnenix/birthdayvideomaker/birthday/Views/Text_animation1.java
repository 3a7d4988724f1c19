/*
 * Shows a background with a horizontal band from size/3 to size/2, painted by a repeating shader
 * built from a tile of red text, and slides that shader upward until it settles. initPaint builds
 * the tile and shader once. Each getimage call moves the shader's translation and draws a new
 * frame, and onDraw keeps requesting frames.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.garnenix.birthdayvideomaker.FontCache;

public class Text_animation1 extends View {
    public Context context;
    public int size;
    public TextPaint textpaint;
    public Bitmap background;
    public BitmapShader bitmapShader;
    public Matrix mMatrix =new Matrix();
    public float mTranslate;

    public Text_animation1(Context c, int size, Bitmap background) {
        super(c);
        context = c;
        this.size = size;
        this.background = background;
        // The shader offset starts at size/2 and drops 2 pixels per frame in getimage until it is
        // no longer above size/3; for size 720 it goes 360, 358 ... 240 and stops after 60 frames.
        mTranslate= size/2; 
    
        initPaint();
    
    }

    /**
     * initialization 
     */
    private void initPaint() {
        Typeface myTypeface = FontCache.getTypeface("font11.ttf", context);
        textpaint = new TextPaint();
        textpaint.setTextSize(size / 4.5f);
        textpaint.setTypeface(myTypeface);
        Bitmap bitmap1 = createTextBitmap();
        bitmapShader = new BitmapShader(bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textpaint.setShader(bitmapShader);
    }

    
    public Bitmap createTextBitmap(){
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setTextSize(size/6);
        paint.setColor(Color.RED);
        Canvas canvas= new Canvas(bitmap);
        clearAnimation();
        // The tile holds one line of text with its baseline at size/7; for size 720 that is about
        // 102.9. Once the offset reaches 240, the text baseline lies near 343, inside the 240 to
        // 360 band.
        canvas.drawText("Alex", size / 4, size / 7, paint);
        return bitmap;
    }
    /*creates the next frame image*/
    public Bitmap getimage(){
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if(mTranslate>size / 3){
            mTranslate = mTranslate-2;
        }

        mMatrix.setTranslate(0, mTranslate);
        // Set the bitmap shader's matrix
        bitmapShader.setLocalMatrix(mMatrix);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawRect(0, (size / 3), size, (size / 2), textpaint);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(getimage(), 0, 0, null);
        invalidate();


    }
}
