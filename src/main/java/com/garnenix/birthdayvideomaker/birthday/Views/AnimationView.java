/*
 * A view that outlines a heart-shaped path and moves an icon bitmap along it, turning the icon to
 * follow the path's direction. On the first frame onDraw calls drawHeart, which adds the heart to
 * heartPath, strokes it, copies it into trackPath and its PathMeasure, and resets the progress and
 * rotation fields. After that, onDraw either turns the icon one rotationStep toward targetRotation
 * or moves it progressStep along the path. It calls invalidate to request the next frame.
 */
package com.garnenix.birthdayvideomaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.garnenix.birthday.videomaker.R;

public class AnimationView extends View {
    public Path trackPath;
    public Paint paint;
    public Bitmap icon;
    public PathMeasure pathMeasure;
    /**
     * Half the icon's size; this is the pivot for rotation and the amount subtracted so the icon's
     * centre sits on the path point.
     */
    public int centerX;
    public int centerY;
    public float pathLength;
    public float progress;
    /**
     * Distance along the path, in path length units, that the icon moves on each frame.
     */
    public float progressStep;
    public float[] position;
    public float[] tangent;
    public Matrix matrix;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float targetRotation;
    public float rotationStep;
    public Path heartPath;


    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMyView();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyView();

    }

    public AnimationView(Context context) {
        super(context);
        initMyView();
    }

    public void initMyView() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        // The icon must be loaded here, before centerX and centerY are derived from its size.
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        centerX = icon.getWidth() / 2;
        centerY = icon.getHeight() / 2;
        trackPath = new Path();
        position = new float[2];
        tangent = new float[2];
        matrix = new Matrix();

        // Starts empty; drawHeart appends the heart contour to it.
        heartPath = new Path();

    }

    /**
     * The outline is sized from the heart_width and heart_height dimensions. It starts at the top
     * notch (x/2, y/5), and four cubic curves go down the left side to the bottom point (x/2, y)
     * and back up the right side to the start. The paint turns red here and stays red for the
     * trackPath stroke in onDraw. The path is copied so that the PathMeasure works on its own
     * Path, and invalidate schedules another frame.
     */
    public void drawHeart(Path path, Canvas canvas) {
        float x = this.getContext().getResources().getDimension(R.dimen.heart_width);
        float y = this.getContext().getResources().getDimension(R.dimen.heart_height);

        path.moveTo(x / 2, y / 5);

        // top left side
        path.cubicTo(5 * x / 14, 0,
                0, y / 15,
                x / 28, 2 * y / 5);

        // bottom left side
        path.cubicTo(x / 14, 2 * y / 3,
                3 * x / 7, 5 * y / 6,
                x / 2, y);

        // bottom right side
        path.cubicTo(4 * x / 7, 5 * y / 6,
                13 * x / 14, 2 * y / 3,
                27 * x / 28, 2 * y / 5);

        // top right side
        path.cubicTo(x, y / 15,
                9 * x / 14, 0,
                x / 2, y / 5);

        paint.setColor(Color.RED);
        canvas.drawPath(path, paint);

        trackPath = new Path(path);
        pathMeasure = new PathMeasure(trackPath, false);
        pathLength = pathMeasure.getLength();
        progressStep = 1;
        progress = 0;
        offsetX = 0;
        offsetY = 0;
        rotationStep = 1;
        rotation = 0;
        targetRotation = 0;
        this.invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The heart is built once, on the first frame; after that the walk goes on along it.
        if (heartPath.isEmpty()) {
            drawHeart(heartPath, canvas);
        }
        canvas.drawPath(trackPath, paint);
        // Reset the matrix to avoid the accumulation of the effect
        matrix.reset();
        // While the icon is more than one step short of targetRotation, it turns one step at its
        // last position and does not advance. From 0 to 90 with a step of 1, this takes 89 frames,
        // and then the snap below sets 90.
        if (targetRotation - rotation > rotationStep) {
            rotation = rotation + rotationStep;
            matrix.postRotate(rotation, centerX, centerY);
            matrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(icon, matrix, null);
            invalidate();
            return;
        }
        // This is the same in-place turn for a target that is lower than the current rotation.
        if (rotation - targetRotation > rotationStep) {
            rotation = rotation - rotationStep;
            matrix.postRotate(rotation, centerX, centerY);
            matrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(icon, matrix, null);
            invalidate();
            return;
        }
        // Within one step of the target, the remaining difference is snapped so that the
        // comparisons above stop firing.
        rotation = targetRotation;
        if (progress < pathLength) {
            // Samples the point and direction at the current distance, and atan2 turns the
            // direction into degrees; a tangent of (0,1) gives 90 and (-1,0) gives 180.
            pathMeasure.getPosTan(progress, position, tangent);

            //get the target rotation
            targetRotation = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
            // Post rotate and translate the animation
            matrix.postRotate(rotation, centerX, centerY);
            // Subtracting the half size centres the icon on the sampled point instead of placing
            // its top-left corner there.
            offsetX = position[0] - centerX;
            offsetY = position[1] - centerY;
            matrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(icon, matrix, null);
            //Update the progress
            progress += progressStep;
            invalidate();
            return;
        }
        // After the path is finished this is the only draw, so the icon stays visible at its last
        // position and angle.
        matrix.postRotate(rotation, centerX, centerY);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(icon, matrix, null);
    }
}
