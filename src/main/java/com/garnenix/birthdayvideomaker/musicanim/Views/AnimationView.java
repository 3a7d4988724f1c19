package com.garnenix.birthdayvideomaker.musicanim.Views;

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

/**
 * Draws a heart outline and moves an icon along that outline, turning the icon toward the path
 * direction a little each frame.
 */
public class AnimationView extends View {

    public Paint paint;
    public Path path, heartPath;
    public int centerX;
    public int centerY;
    public Bitmap iconBitmap;
    public PathMeasure pathMeasure;
    public float distance, offsetX, offsetY, step;
    public float rotation, targetRotation;
    public float rotationSpeed;
    public float pathLength;
    public float[] position;
    public float[] tangent;
    public Matrix matrix;

    public AnimationView(Context context) {
        super(context);
        initMyView();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyView();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMyView();
    }

    /**
     * Appends a heart inside an a x b box to the given path. The heart starts and ends at the top
     * notch (a/2, b/5) and reaches its lowest point at (a/2, b). This also resets the walk along
     * the path.
     */
    public void drawHeart(Path path, Canvas canvas) {


        float a = getContext().getResources().getDimension(R.dimen.heart_width);
        float b = getContext().getResources().getDimension(R.dimen.heart_height);


        path.moveTo(a / 2, b / 5); //move to top

        //left curve
        path.cubicTo(
                5 * a / 14, 0,
                0, b / 15,
                a / 28, 2 * b / 5);

        //bottom
        path.cubicTo(a / 14, 2 * b / 3,
                3 * a / 7, 5 * b / 6,
                a / 2, b);

        //right curve
        path.cubicTo(
                4 * a / 7, 5 * b / 6,
                13 * a / 14, 2 * b / 3,
                27 * a / 28, 2 * b / 5
        );

        // The right upper lobe, which closes the shape back at the starting point.
        path.cubicTo(
                a, b / 15,
                9 * a / 14, 0,
                a / 2, b / 5
        );

        paint.setColor(Color.RED);

        canvas.drawPath(path, paint);

        // The measured copy gives pathLength, the upper bound for distance in onDraw.
        this.path = new Path(path);
        this.pathMeasure = new PathMeasure(this.path, false);
        this.pathLength = this.pathMeasure.getLength();


        // The icon advances 1 px along the path and turns 1 degree per frame.
        this.step = 1;
        this.distance = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.rotationSpeed = 1;
        this.rotation = 0;
        this.targetRotation = 0;


        invalidate();
    }


    public void initMyView() {
        paint = new Paint();
        paint.setColor(Color.BLUE);             // color of the line (change this to change color)
        paint.setStrokeWidth(1);                // stroke width
        paint.setStyle(Paint.Style.STROKE);     // draw only a line (no fill)

        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        // The icon centre is both the rotation pivot and the point placed on the path.
        centerX = iconBitmap.getWidth() / 2;
        centerY = iconBitmap.getHeight() / 2;

        path = new Path();

        this.position = new float[2];
        this.tangent = new float[2];

        this.matrix = new Matrix();


        heartPath = new Path();


    }

    @Override
    public void onDraw(Canvas canvas) {
        // The heart is built once; after that the walk goes on along it.
        if (heartPath.isEmpty()) {
            drawHeart(heartPath, canvas);
        }

        canvas.drawPath(path, paint);

        // reset the Matrix before any transformations
        matrix.reset();


        // if needed, smoothly rotate the icon to the target rotation angle
        if (targetRotation - rotation > rotationSpeed) {
            rotation += rotationSpeed;
            // Rotate about the icon centre before translating. In the other order the pivot would
            // be in the wrong place.
            matrix.postRotate(rotation, centerX, centerY);
            matrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(iconBitmap, matrix, null);
            invalidate();
            // returning is important here, to avoid drawing the bitmap again
            return;
        } else if (rotation - targetRotation > rotationSpeed) {
            rotation -= rotationSpeed;
            matrix.postRotate(rotation, centerX, centerY);
            matrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(iconBitmap, matrix, null);
            invalidate();
            // returning is important here, to avoid drawing the bitmap again
            return;
        } else {
            // Snap once the remaining angle is within one step, so the angle does not overshoot
            // back and forth.
            rotation = targetRotation;
        }

        // [last step] animate the icon if the path has not yet been completed
        if (distance < pathLength) {
            // get next position + tangent
            pathMeasure.getPosTan(distance, position, tangent);
            // change the target rotation angle
            targetRotation = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
            // Rotate the matrix to the target rotation angle
            matrix.postRotate(rotation, centerX, centerY);
            // Translate the matrix to the next position
            offsetX = position[0] - centerX;
            // Offsets centre the icon on the path point. For example, point (100, 50) with a 40x40
            // icon gives (80, 30).
            offsetY = position[1] - centerY;
            matrix.postTranslate(offsetX, offsetY);
            // draw icon bitmap
            canvas.drawBitmap(iconBitmap, matrix, null);
            // increase the distance for the next iteration
            distance += step;
            // Keeps frames coming until distance reaches pathLength.
            invalidate();
            // returning is important here, to avoid drawing the bitmap again
            return;
        }

        // apply the latest matrix transformation to the icon
        // this is done here so that the rotation angle can change
        matrix.postRotate(rotation, centerX, centerY);
        // After the path is finished, this is the only draw, so the icon stays at its last pose.
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(iconBitmap, matrix, null);


    }
}
