/*
 * Shows stickers over whatever lies below it. A touch on a sticker makes it the current one and
 * drags it; the current sticker is outlined and carries three icons, each run by its
 * StickerIconEvent: delete (top-left), flip horizontally (top-right) and zoom-and-rotate
 * (bottom-right).
 */
package com.garnenix.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    /**
     * The flags are separate bits, so FLIP_HORIZONTALLY | FLIP_VERTICALLY (3) flips both ways in
     * one call.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;
    /** Corner indexes into Sticker.getMappedBoundPoints. */
    private static final int TOP_LEFT = 0, TOP_RIGHT = 1, BOTTOM_RIGHT = 3;
    /**
     * Radius in pixels, used both to draw the icon circles and in findIcon's hit test, so the
     * touch target matches the drawn circle.
     */
    public static final float ICON_RADIUS = 24;

    public interface OnStickerOperationListener {
        void onStickerZoomFinished(Sticker sticker);
    }

    /**
     * corner picks the icon's place from the mapped bound points: x at p[corner * 2], y at
     * p[corner * 2 + 1], so BOTTOM_RIGHT (3) reads p[6] and p[7].
     */
    private static class Icon {
        final int corner;
        final StickerIconEvent event;
        final int color;

        Icon(int corner, StickerIconEvent event, int color) {
            this.corner = corner;
            this.event = event;
            this.color = color;
        }
    }

    /**
     * Later stickers are drawn over earlier ones; findSticker searches from the end so the topmost
     * one under a touch is hit.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Icon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the sticker's matrix from ACTION_DOWN; each move rebuilds moveMatrix from it plus the
     * total change since down, so small errors from move to move never add up.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private Sticker handlingSticker;
    private Icon currentIcon;
    private boolean dragging;
    /**
     * Sticker centre on the view at ACTION_DOWN; oldDistance and oldRotation are the finger's
     * distance and angle from it then, the base for zoom-and-rotate.
     */
    private PointF midPoint = new PointF();
    private float downX, downY, oldDistance, oldRotation;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        // The order counts: findIcon returns the first icon within reach, so where circles overlap
        // on a small sticker, delete wins over flip, and flip over zoom.
        icons.add(new Icon(TOP_LEFT, new DeleteIconEvent(), Color.RED));
        icons.add(new Icon(TOP_RIGHT, new FlipHorizontallyEvent(), Color.BLUE));
        icons.add(new Icon(BOTTOM_RIGHT, new ZoomIconEvent(), Color.GREEN));
    }

    /** Adds the sticker at the centre, at half the size that would fill the view, and selects it. */
    public void addSticker(final Sticker sticker) {
        // Before layout the view has no size, so the call is posted to run again later, once the
        // size is known.
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addSticker(sticker));
            return;
        }
        // For example a 1000x800 view and a 400x400 sticker give min(2.5, 2) / 2 = 1, so the
        // sticker is drawn at 400x400.
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        // The sticker is centred first and then scaled about the view centre, so its centre stays
        // on the view centre whatever the scale.
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Selects a sticker, or none (null), e.g. so that a saved picture shows no outline. */
    public void setCurrentSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public void removeCurrentSticker() {
        // With no current sticker, remove(null) finds nothing and only the selection and redraw
        // take effect.
        stickers.remove(handlingSticker);
        handlingSticker = null;
        invalidate();
    }

    /** Scales and turns the current sticker about its centre, following the finger from where it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // The ratio of the finger's distance from the centre now to that at down: 100 px at down
        // and 150 px now gives 1.5.
        float scale = distance(midPoint, event.getX(), event.getY()) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        // The change in angle since down, in degrees; with y growing downward, a finger moving
        // from 0 to 90 degrees turns the sticker 90 degrees clockwise.
        moveMatrix.postRotate(rotation(midPoint, event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
        invalidate();
    }

    /** Mirrors the current sticker about its own centre; direction holds FLIP_* bits. */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        // The centre in the drawable's own coordinates, because preScale acts before the existing
        // matrix; so the mirror follows the sticker's rotation and its place on screen stays.
        float cx = handlingSticker.getWidth() / 2f, cy = handlingSticker.getHeight() / 2f;
        // A bit test, so a direction holding both flags runs both branches.
        if ((direction & FLIP_HORIZONTALLY) > 0) {
            handlingSticker.getMatrix().preScale(-1, 1, cx, cy);
            handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        }
        if ((direction & FLIP_VERTICALLY) > 0) {
            handlingSticker.getMatrix().preScale(1, -1, cx, cy);
            handlingSticker.setFlippedVertically(!handlingSticker.isFlippedVertically());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null) {
            // The points come in the order TL, TR, BL, BR; the lines run TL, TR, BR, BL and back
            // to TL, so the outline follows a rotated sticker.
            float[] p = handlingSticker.getMappedBoundPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
            for (Icon icon : icons) {
                iconPaint.setColor(icon.color);
                canvas.drawCircle(p[icon.corner * 2], p[icon.corner * 2 + 1], ICON_RADIUS, iconPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Icons are tested first because they sit on the current sticker's corners and may
                // lie outside it; a touch on one keeps the current sticker.
                currentIcon = findIcon(downX, downY);
                if (currentIcon == null) {
                    // A touch on no sticker sets handlingSticker to null, which removes the
                    // outline and icons.
                    handlingSticker = findSticker(downX, downY);
                }
                // Dragging only when the touch hit a sticker itself, not one of its icons.
                dragging = currentIcon == null && handlingSticker != null;
                // Recorded for icon touches too, since zoomAndRotateCurrentSticker measures from
                // these values.
                if (handlingSticker != null) {
                    midPoint = handlingSticker.getMappedCenterPoint();
                    oldDistance = distance(midPoint, downX, downY);
                    oldRotation = rotation(midPoint, downX, downY);
                    downMatrix.set(handlingSticker.getMatrix());
                }
                if (currentIcon != null) {
                    currentIcon.event.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.event.onActionMove(this, event);
                } else if (dragging) {
                    moveMatrix.set(downMatrix);
                    // The total offset since down is added to the matrix saved at down.
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.setMatrix(moveMatrix);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.event.onActionUp(this, event);
                }
                // Reset so that the next gesture starts with no icon and no drag.
                currentIcon = null;
                dragging = false;
                break;
        }
        invalidate();
        // True for every event, so the view receives the MOVE and UP events that follow a DOWN.
        return true;
    }

    private Icon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        float[] p = handlingSticker.getMappedBoundPoints();
        for (Icon icon : icons) {
            // An icon is hit when the touch lies within ICON_RADIUS of its corner.
            if (distance(new PointF(p[icon.corner * 2], p[icon.corner * 2 + 1]), x, y) <= ICON_RADIUS) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Walks from the last added sticker, which is drawn on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(PointF from, float x, float y) {
        return (float) Math.hypot(x - from.x, y - from.y);
    }

    private static float rotation(PointF from, float x, float y) {
        // atan2 gives the angle in the range -180 to 180 degrees, measured from the positive x
        // axis.
        return (float) Math.toDegrees(Math.atan2(y - from.y, x - from.x));
    }
}
