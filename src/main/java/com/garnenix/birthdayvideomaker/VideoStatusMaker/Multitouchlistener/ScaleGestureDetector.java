/*
 * Follows a two-finger gesture on a view and reports it to an OnScaleGestureListener. When a
 * second finger lands and no gesture is running, it records both pointer ids, reads their span and
 * midpoint, and lets onScaleBegin decide whether to start. Moves refresh the readings and call
 * onScale. Lifting either tracked finger, lifting the last finger or a cancel ends the gesture
 * through onScaleEnd, and previousSpan is reset only when onScale returns true.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker.Multitouchlistener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows two fingers on a view: the span between them (for scale and rotation) and their
 * midpoint (the focus). Scale factor and angle are measured against the span when the listener
 * last returned true from onScale, or else against the span at onScaleBegin.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(View view, ScaleGestureDetector detector);

        boolean onScaleBegin(View view, ScaleGestureDetector detector);

        void onScaleEnd(View view, ScaleGestureDetector detector);
    }

    /**
     * Begins every gesture but never accepts a step, so the scale stays measured against the span
     * at the start.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(View view, ScaleGestureDetector detector) {
        }
    }

    private final OnScaleGestureListener listener;
    private final Vector2D currentSpan = new Vector2D();
    private final Vector2D previousSpan = new Vector2D();
    private float focusX, focusY;
    /**
     * Pointer ids rather than indexes, since indexes shift as fingers come and go; -1 before any
     * gesture.
     */
    private int firstId = -1, secondId = -1;
    private boolean inProgress;

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    firstId = event.getPointerId(0);
                    // Pairs the first pointer with the one that just landed, or with index 1 when
                    // the new finger took index 0.
                    secondId = event.getPointerId(event.getActionIndex() == 0 ? 1 : event.getActionIndex());
                    read(event);
                    // Making the reference equal the current span gives a scale factor of 1 at the
                    // start.
                    previousSpan.set(currentSpan);
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // read returns false when a tracked pointer is missing, and onScale is then
                // skipped.
                if (inProgress && read(event) && listener.onScale(view, this)) {
                    previousSpan.set(currentSpan);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int lifted = event.getPointerId(event.getActionIndex());
                // Lifting a third finger leaves the gesture running.
                if (inProgress && (lifted == firstId || lifted == secondId)) {
                    end(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    end(view);
                }
                break;
        }
        return true;
    }

    private boolean read(MotionEvent event) {
        int first = event.findPointerIndex(firstId), second = event.findPointerIndex(secondId);
        if (first < 0 || second < 0) {
            return false;
        }
        float x0 = event.getX(first), y0 = event.getY(first), x1 = event.getX(second), y1 = event.getY(second);
        currentSpan.set(x1 - x0, y1 - y0);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        return true;
    }

    private void end(View view) {
        inProgress = false;
        listener.onScaleEnd(view, this);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * This is the detector's own vector, which the next read overwrites; copy it to keep a value.
     */
    public Vector2D getCurrentSpanVector() {
        return currentSpan;
    }

    /** The span's length now over its length at the reference; 1 when that was zero. */
    public float getScaleFactor() {
        float previous = previousSpan.length();
        // A reference span of 100 px and a current one of 150 px give 1.5.
        return previous > 0 ? currentSpan.length() / previous : 1;
    }
}
