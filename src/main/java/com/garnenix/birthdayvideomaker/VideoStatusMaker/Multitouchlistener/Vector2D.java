package com.garnenix.birthdayvideomaker.VideoStatusMaker.Multitouchlistener;

import android.graphics.PointF;

/**
 * A vector between two touch points.
 */
public class Vector2D extends PointF {

    /** The angle in degrees that turns vector1 onto vector2, counter-clockwise negative. */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        double degrees = Math.toDegrees(Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x));
        return (float) degrees;
    }
}
