package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image given as the intent's data with a square over it. The user drags the square to
 * place it and pinches to resize it; Done cuts that square out into the static croppedImage and
 * returns RESULT_OK. An image that cannot be read returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {
    /** The last square cut out; the starting screen reads it after RESULT_OK. */
    public static Bitmap croppedImage;
    /** Longest side the picked image is decoded at. */
    public static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        Bitmap image = decode(getIntent().getData());
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        CropView cropView = findViewById(R.id.crop_view);
        cropView.setImage(image);
        findViewById(R.id.crop_done).setOnClickListener(v -> {
            croppedImage = cropView.crop();
            setResult(RESULT_OK);
            finish();
        });
    }

    /** Decodes the image, halving it until its longest side is at most MAX_SIDE. */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The image fitted into the view, with the crop square drawn over it. The square is kept in
     * image pixels: it starts as the largest centred square and always stays inside the image.
     */
    public static class CropView extends View {
        private Bitmap image;
        /** The square in image pixels. */
        public float left, top, side;
        private final Matrix toView = new Matrix();
        private float scale = 1;
        private float lastX, lastY;
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector pinch;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3);
            pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float centreX = left + side / 2, centreY = top + side / 2;
                    side = Math.max(16, Math.min(side * detector.getScaleFactor(), Math.min(image.getWidth(), image.getHeight())));
                    place(centreX - side / 2, centreY - side / 2);
                    return true;
                }
            });
        }

        public void setImage(Bitmap image) {
            this.image = image;
            side = Math.min(image.getWidth(), image.getHeight());
            place((image.getWidth() - side) / 2, (image.getHeight() - side) / 2);
        }

        /** Moves the square to the given corner, kept inside the image. */
        public void place(float newLeft, float newTop) {
            left = Math.max(0, Math.min(newLeft, image.getWidth() - side));
            top = Math.max(0, Math.min(newTop, image.getHeight() - side));
            invalidate();
        }

        public Bitmap crop() {
            int s = Math.round(side);
            return Bitmap.createBitmap(image, Math.min(Math.round(left), image.getWidth() - s), Math.min(Math.round(top), image.getHeight() - s), s, s);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (image == null || getWidth() == 0) {
                return;
            }
            scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
            toView.setScale(scale, scale);
            toView.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
            canvas.drawBitmap(image, toView, null);
            RectF square = new RectF(left, top, left + side, top + side);
            toView.mapRect(square);
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(square, Path.Direction.CW);
            canvas.drawPath(outside, shade);
            canvas.drawRect(square, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (image == null) {
                return false;
            }
            pinch.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!pinch.isInProgress() && event.getPointerCount() == 1) {
                        place(left + (event.getX() - lastX) / scale, top + (event.getY() - lastY) / scale);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    // The finger left on the screen goes on moving the square from where it is.
                    int kept = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(kept);
                    lastY = event.getY(kept);
                    return true;
                default:
                    return true;
            }
        }
    }
}
