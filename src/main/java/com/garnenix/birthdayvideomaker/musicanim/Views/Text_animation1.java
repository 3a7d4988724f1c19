/*
 * Draws the background and fills a horizontal band from size/3 to size/2 with a paint whose
 * texture is a bitmap of red text, tiled in both directions. Each frame moves the texture up by 2
 * pixels until its offset reaches size/3, after which the picture stays still while the view keeps
 * redrawing.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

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
	public float mTranslate;
	public TextPaint textpaint;
	public Matrix mMatrix = new Matrix();
	public int size;
	public Context context;
	public BitmapShader bitmapShader;
	public Bitmap background;

	public Text_animation1(Context context, int txtsize, Bitmap background) {
		super(context);
		this.context = context;
		this.size = txtsize;
		this.background = background;
		// Integer division is used, so with size 720 the offset starts at 360 and stops after 60
		// frames at 240.
		mTranslate = txtsize / 2;
		initPaint();
	}

	private void initPaint() {

		Typeface typeface = FontCache.getTypeface("font11.ttf", context);
		textpaint = new TextPaint();
		textpaint.setTextSize(size / 4.5f);
		textpaint.setTypeface(typeface);

		bitmapShader = new BitmapShader(createTextBitmap(), Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		textpaint.setShader(bitmapShader);

	}

	public Bitmap createTextBitmap() {
		// The square bitmap becomes the repeating tile, so the text appears once per size-by-size
		// block of the band.
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setTextSize(size / 6);
		paint.setColor(Color.RED);
		Canvas c = new Canvas(b);
		clearAnimation();
		c.drawText("Jordan", size / 4, size / 7, paint);
		return b;
	}

	public Bitmap getimage() {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// Once the offset is no longer above size/3 it stays fixed, but a new bitmap is still
		// allocated on every frame.
		if (mTranslate > size / 3) {
			mTranslate -= 2;
		}
		mMatrix.setTranslate(0, mTranslate);
		bitmapShader.setLocalMatrix(mMatrix);

		Canvas c = new Canvas(b);
		c.drawBitmap(background, 0, 0, null);
		c.drawRect(0, size / 3, size, size / 2, textpaint);
		return b;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(getimage(), 0, 0, null);
		invalidate();
	}

}
