/*
 * Renders one animated square frame of side `size` and, once recording is switched on, sends each
 * frame to a video recorder. getBitmap composes a frame in a fixed order: background, optional
 * front image, a bobbing overlay, a rotating sprite with a two-frame toggle, pulsing sprite
 * copies, two drifting animated frames, then ten swinging letters. Every call advances the shared
 * animation state (bob position, rotation, scales, positions, swing angles), so each call yields
 * the next frame. onDraw either loops the preview by invalidating itself, or, after setsavetrue6,
 * records 270 frames, reports progress, then finishes the recording and reports the output file.
 */
package com.garnenix.birthdayvideomaker.musicanim.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.FontCache;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Text_Swing extends View {
	// Assets

	public Context context;
	/**
	 * Output video file; its path is fixed at construction, so every recording from this view
	 * writes to the same file.
	 */
	public final File file;
	public Bitmap front, overlay, background;
	public ArrayList<Bitmap> sprites;
	public ArrayList<Bitmap> letterBitmaps;

	// State
	public int frameCount = 0; // number of recorded frames
	public float mTranslate, scrollSpeed = 3.f;
	/**
	 * bobY swings between about size/1.6 and size/1.55, moving by bobDirection (+1 or -1) each
	 * frame.
	 */
	public int frameIndex = 0, bobY, bobDirection = 1;
	/**
	 * Staggered start scales for the four pulsing copies, so they are at different sizes in the
	 * same frame.
	 */
	public float[] scales = new float[] { .5f, .65f, .8f, .95f };
	public Matrix matrix = new Matrix();

	public boolean first, save, pause;
	public float textSize;
	public ArrayList<Bitmap> frames;
	public String[] letters = new String[] { "M", "U", "S", "I", "C", "N",
			" I", "G", "H", "T" };
	/**
	 * Starting rotation in degrees for each of the ten letters; drawLetter changes these values
	 * frame by frame.
	 */
	public float[] swingAngles = new float[] { 10, 20, 15, 30, 12, 5, 4, 6, 7, 12 };
	public float[] speed, xDivisors, yDivisors;
	public float[] direction = new float[] { 1, .5f, .7f, .9f, .5f, 1, 1, 1, 1,
			1 };
	/**
	 * Two entries, one per drifting copy drawn in drawFrames; element 0 moves right and up,
	 * element 1 moves left and up.
	 */
	public float[] xPositions, yPositions;
	public Rect bounds;
	public Matrix mMatrix;
	public int rotation, toggle;
	public int size;
	public String music_path;
	public ScreenRecorder2 screen_recorder;
	public TextPaint textpaint, textpaint2;
	public ArrayList<BitmapShader> bitmapShader;

	public Text_Swing(Context context, Bitmap background,
			ArrayList<Bitmap> letterBitmaps, int txtsize, Bitmap overlay,
			ArrayList<Bitmap> sprites, ArrayList<Bitmap> frames) {
		super(context);
		this.sprites = sprites;
		xDivisors = new float[] { 5f, 3f, 2.2f, 1.74f, 1.43f, 2.5f, 2f, 1.6f,
				1.35f, 1.19f };
		yDivisors = new float[] { 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.03f, 1.03f,
				1.03f, 1.03f, 1.03f };
		speed = new float[] { 1, 1.5f, 1.3f, .9f, 1.7f, .8f, 1.23f, 1.51f,
				1.15f, .85f };
		this.overlay = overlay;
		this.frames = frames;
		this.context = context;
		this.background = background;
		this.letterBitmaps = letterBitmaps;
		this.size = txtsize;
		bounds = new Rect();
		mMatrix = new Matrix();
		// Integer division applies before the float conversion, so for size 720 these are -120 and
		// 792.
		xPositions = new float[] { (-txtsize / 6), (txtsize + txtsize / 10) };
		yPositions = new float[] { (txtsize / 1.5f), (txtsize / 1.72f) };
		bobY = (int) (txtsize / 1.55f);
		file = new File(Constants.birthday_creation, Constants.getVideoName());
		initPaint();
	}

	private void initPaint() {
		bounds = new Rect();
		mMatrix = new Matrix();
		// Repeats the constructor's setup so that onDraw can rewind every animation array to its
		// start when recording begins.
		xPositions = new float[] { (-size / 6), (size + size / 10) };
		yPositions = new float[] { (size / 1.5f), (size / 1.72f) };
		bobY = (int) (size / 1.55f);
		letters = new String[] { "M", "U", "S", "I", "C", "N", " I", "G", "H",
				"T" };
		swingAngles = new float[] { 10, 20, 15, 30, 12, 5, 4, 6, 7, 12 };
		direction = new float[] { 1, .5f, .7f, .9f, .5f, 1, 1, 1, 1, 1 };
		xDivisors = new float[] { 5f, 3f, 2.2f, 1.74f, 1.43f, 2.5f, 2f, 1.6f,
				1.35f, 1.19f };
		yDivisors = new float[] { 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.03f, 1.03f,
				1.03f, 1.03f, 1.03f };
		speed = new float[] { 1, 1.5f, 1.3f, .9f, 1.7f, .8f, 1.23f, 1.51f,
				1.15f, .85f };
		Typeface typeface = FontCache.getTypeface("f11.ttf", context);

		textpaint = new TextPaint();
		textpaint.setTextSize(textSize = size / 4.5f);
		textpaint.setTypeface(typeface);

		textpaint2 = new TextPaint();
		textpaint2.setTextSize(size / 4.5f);
		textpaint2.setTypeface(typeface);
		textpaint2.setColor(Color.parseColor("#5EBBFF"));
		textpaint2.setStyle(Paint.Style.STROKE);
		textpaint2.setStrokeWidth(3.f);
		bitmapShader = new ArrayList<BitmapShader>();
		bitmapShader.clear();

		// Exactly one shader is added for each index from 0 to 9, cycling letter bitmaps 0, 1, 3,
		// 2, so letterBitmaps needs at least four entries and bitmapShader.get(i) matches letter
		// i.
		for (int i = 0; i < xDivisors.length; i++) {

			if (i == 0 || i == 4 || i == 8 || i == 12) {
				bitmapShader.add(new BitmapShader(letterBitmaps.get(0),
						Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
			}
			if (i == 1 || i == 5 || i == 9) {
				bitmapShader.add(new BitmapShader(letterBitmaps.get(1),
						Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
			}
			if (i == 2 || i == 6 || i == 10) {
				bitmapShader.add(new BitmapShader(letterBitmaps.get(3),
						Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
			}
			if (i == 3 || i == 7 || i == 11) {
				bitmapShader.add(new BitmapShader(letterBitmaps.get(2),
						Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
			}
		}

	}

	/**
	 * Draws the current animation frame twice, rotated +30 and -30 degrees, and moves both copies
	 * one pixel per call. A copy resets to its start when it leaves its bounds.
	 */
	public void drawFrames(Canvas canvas) {

		matrix.reset();
		matrix.postTranslate(frames.get(0).getWidth() / 2, frames.get(0)
				.getHeight() / 2);
		matrix.postRotate(30);
		matrix.postTranslate(xPositions[0], yPositions[0]);
		canvas.drawBitmap(frames.get(frameIndex), matrix, null);

		matrix.reset();
		matrix.postRotate(-30);
		matrix.postTranslate(xPositions[1], yPositions[1]);
		canvas.drawBitmap(frames.get(frameIndex), matrix, null);
		// Starting from a whole number and stepping by 1 keeps xPositions[0] whole, so the
		// modulo-6 check below becomes true every sixth call.
		xPositions[0]++;
		xPositions[1]--;
		yPositions[0]--;
		yPositions[1]--;

		// For size 720, y drops from 480 below -100 after 581 calls, before x passes 740 (861
		// calls), so the height check triggers the reset.
		if (yPositions[0] < -100 || xPositions[0] > size + 20) {
			xPositions[0] = (-size / 6);
			yPositions[0] = (size / 1.5f);
		}
		if (yPositions[1] < -20 || xPositions[1] < -20) {
			xPositions[1] = (size + size / 10);
			yPositions[1] = (size / 1.72f);
		}

		// CHANGE FRAME
		if (xPositions[0] % 6 == 0 && ++frameIndex > frames.size() - 1) {
			frameIndex = 0;
		}
	}

	public void drawLetter(Canvas canvas, Paint paint, int i) {

		// Reverses the swing at 16 or -10 degrees. Letter 3 starts at 30, so its direction becomes
		// -0.9 at once and it swings back down.
		if (swingAngles[i] >= 16) {
			direction[i] = -speed[i];
		} else if (swingAngles[i] <= -10) {
			direction[i] = speed[i];
		}
		// Only the fill pass moves the letter, so the outline is drawn at the fill's angle.
		if (paint == textpaint)
			swingAngles[i] += direction[i];
		canvas.save();
		// The pivot sits half a text size above the baseline, so the letter rocks around its
		// middle and not its foot.
		canvas.rotate(swingAngles[i], size / xDivisors[i], size / yDivisors[i]
				- (textSize / 2));
		canvas.drawText(letters[i], size / xDivisors[i], size / yDivisors[i],
				paint);
		canvas.restore();
	}

	/**
	 * Each call moves the animation on by one step; calling it twice renders two consecutive
	 * frames, not the same frame.
	 */
	public Bitmap getBitmap() {
		Bitmap returnedBitmap = Bitmap.createBitmap(size, size,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		canvas.drawBitmap(background, 0, 0, null);
		if (front != null)
			canvas.drawBitmap(front, 0, 0, null);

		// draw the bobbing overlay
		canvas.drawBitmap(overlay, size / 1.25f, bobY, null);
		bobY += bobDirection;
		// For size 720 the limits are 450 and 464.5. bobY starts at 464, steps to 465, reverses,
		// then falls to 449 and reverses again.
		if (bobY > size / 1.55f || bobY < size / 1.6f) {
			bobDirection *= -1; // reverse direction
		}

		/*
		 * =========== ROTATING SPRITE AND TOGGLED FRAME ===================
		 */
		Matrix matrix = new Matrix();
		matrix.setRotate(rotation, sprites.get(2).getWidth() / 2, sprites
				.get(2).getHeight() / 2);
		matrix.postTranslate(size / 1.62f, size / 2.3f);
		canvas.drawBitmap(sprites.get(2), matrix, null);
		canvas.drawBitmap(sprites.get(toggle), size / 1.62f, size / 2.3f, null);
		// rotation goes up by one degree per frame, and after every tenth frame toggle flips
		// between sprites 0 and 1.
		if (++rotation % 10 == 0) { // switch frame every 10 draws
			toggle = (toggle == 0) ? 1 : 0; // switch between two frames
		}
		/*
		 * ======= STATIC SPRITE WITH PULSING COPIES ===========
		 */
		canvas.drawBitmap(sprites.get(3), size / 25, size / 1.7f, null);

		for (int i = 0; i < 4; i++) {
			matrix.reset();
			float scale = scales[i];
			matrix.postScale(scale, scale, sprites.get(4).getWidth() / 2,
					sprites.get(4).getHeight() / 2);
			matrix.postTranslate(
					(GraphicsHelper
							.divideWidthDifference(sprites.get(4), sprites.get(
									3).getWidth(), 2)) + size / 25,
					size / 1.6f);
			canvas.drawBitmap(sprites.get(4), matrix, null);
			scales[i] += .05f; // scale every frame some small amount
			// Each copy grows by 0.05 per frame and restarts at 0.1, which makes the rings look
			// like they keep pulsing outward.
			if (scales[i] >= 1)
				scales[i] = .1f; // reset when max
		}

		mTranslate -= scrollSpeed;
		mMatrix.setTranslate(0, mTranslate);
		drawFrames(canvas);

		for (int i = 0; i < xDivisors.length; i++) {

			// Only the fill paint gets a letter shader. textpaint2 draws a plain blue stroke over
			// the same spot.
			textpaint.setShader(bitmapShader.get(i));
			drawLetter(canvas, textpaint, i);
			drawLetter(canvas, textpaint2, i);
		}
		return returnedBitmap;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (save) {
			// Progress runs from 0 to 99 over frames 0 to 269. Frame 135, for example, reports 50.
			if (frameCount < 270) {
				if (!first) {
					initPaint();
					first = true;
				}
				Bitmap bitmap = getBitmap();
				canvas.drawBitmap(bitmap, 0, 0, null);
				Interfaceclass myInterface = (Interfaceclass) context;
				myInterface.onframecapture((int) (100 * (((float) frameCount) / 270)));
				screen_recorder.recordBitmap(bitmap);
				invalidate();
				frameCount++;
			} else if (frameCount == 270) {
				// No invalidate here, so after this frame the view redraws only when something
				// else triggers it. The save flag is cleared only when finishRecording returns
				// true.
				canvas.drawBitmap(getBitmap(), 0, 0, null);
				if (screen_recorder.finishRecording()) {
					save = false;
					frameCount = 0;
					((Interfaceclass) context).onframecapture(file);
				}
			}
		} else {
			canvas.drawBitmap(getBitmap(), 0, 0, null); // Draw bitmap
			invalidate(); // continue animation (game loop)
		}
	}

	/**
	 * Starts a recording: the given bitmap becomes the front layer, the frame count resets, and a
	 * new recorder is set up at 15 fps. The recorder is given the selected music track if there is
	 * one; otherwise music_path stays at its previous value, which may be null.
	 */
	public void setsavetrue6(Bitmap background, boolean value) {
		this.front = background;
		this.save = value;
		frameCount = 0;
		pause = false;
		if (MyApplication.getInstance().getMusicData() != null) {
			music_path = MyApplication.getInstance().getMusicData().track_data;
		}
		screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, 2000);
		screen_recorder.mixure(music_path, 18);
		invalidate();
	}

}
