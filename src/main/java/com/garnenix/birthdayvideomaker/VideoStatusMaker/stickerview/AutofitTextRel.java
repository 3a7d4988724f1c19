/*
 * A text sticker built as a RelativeLayout around a single-line AutofitTextView that fills it,
 * with a border and three corner handles drawn over it while borderVisible is true. The setters
 * keep text alpha and every shadow value in fields, so any change reapplies the full set. With
 * touch enabled and a listener set, ACTION_DOWN decides from where the finger lands, and whether
 * the sticker was already selected, to delete, rotate, resize or move it. Later events follow that
 * mode and report each step, using finger positions in the parent's coordinates.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garnenix.birthdayvideomaker.FontCache;

import me.grantland.widget.AutofitTextView;

/**
 * A text sticker: one line of text sized to fit the sticker, with colour, shadow, background and
 * font. While its border shows it is the selected sticker and has three corner handles: delete
 * (top left), rotate (top right) and resize (bottom right); dragging elsewhere moves it. Touching
 * it selects it. Each gesture is reported to the TouchEventListener.
 */
public class AutofitTextRel extends RelativeLayout {

    public interface TouchEventListener {
        void onDelete();

        void onDoubleTap();

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
    }

    private static final int MOVE = 0, ROTATE = 1, SCALE = 2;

    private final AutofitTextView text;
    private final GestureDetector taps;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle size, 8 dp in px: the text's padding, each handle's diameter and half the width of
     * each corner hit zone.
     */
    private final float handle;
    private boolean borderVisible, touchEnabled;
    private TouchEventListener listener;
    /**
     * textAlpha and shadowAlpha run from 0 to 255 and are folded into the colours when applied.
     */
    private int textAlpha = 255, shadowColor, shadowRadius, shadowX, shadowY, shadowAlpha = 255;
    private int mode;
    /**
     * Captured at ACTION_DOWN so each move is applied against the gesture's start rather than the
     * previous event.
     */
    private float downX, downY, startX, startY, startRotation, startAngle, startDistance;
    private int startWidth, startHeight;

    public AutofitTextRel(Context context) {
        super(context);
        setWillNotDraw(false);
        handle = 8 * getResources().getDisplayMetrics().density;
        text = new AutofitTextView(context);
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        // The padding keeps the glyphs clear of the border and handle circles.
        text.setPadding((int) handle, (int) handle, (int) handle, (int) handle);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fed every event in onTouchEvent before the mode switch.
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }
        });
    }

    /** Takes position, size (unless resized is true), text and looks from the info. */
    public void setTextInfo(StickerTextInfo info, boolean resized) {
        // With resized true, the current size and text size are kept.
        if (!resized) {
            setLayoutParams(new LayoutParams(info.WIDTH, info.HEIGHT));
            fitTextSize(info.HEIGHT);
        }
        setX(info.POS_X);
        setY(info.POS_Y);
        setRotation(info.ROTATION);
        text.setText(info.TEXT);
        if (info.FONT_NAME != null) {
            setTextFont(info.FONT_NAME);
        }
        // Percent to 0 to 255 with integer division: 50 gives 127.
        textAlpha = info.TEXT_ALPHA * 255 / 100;
        setTextColor(info.TEXT_COLOR);
        shadowColor = info.SHADOW_COLOR;
        shadowRadius = info.SHADOW_PROG;
        shadowX = info.SHADOW_X;
        shadowY = info.SHADOW_Y;
        applyShadow();
        // BG_ALPHA is used as 0 to 255 directly, unlike TEXT_ALPHA.
        text.setBackgroundColor(withAlpha(info.BG_COLOR, info.BG_ALPHA));
    }

    private void fitTextSize(int height) {
        // 80% of the height left after top and bottom padding, at least 1 px: a 100 px sticker
        // with 16 px handles gets (100 - 32) × 0.8 = 54.4 px.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, (height - 2 * handle) * 0.8f));
    }

    private static int withAlpha(int color, int alpha) {
        // Replaces the colour's own alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setTextFont(String fontName) {
        text.setTypeface(FontCache.getTypeface("fonts/" + fontName, getContext()));
    }

    public void setTextColor(int color) {
        // Applies the textAlpha last set by setTextInfo.
        text.setTextColor(withAlpha(color, textAlpha));
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    /** The shadow's blur radius in px; 0 removes the shadow. */
    public void setTextShadowProg(int progress) {
        shadowRadius = progress;
        applyShadow();
    }

    /** The shadow's alpha, 0 to 255. */
    public void setTextShadowOpacity(int opacity) {
        shadowAlpha = opacity;
        applyShadow();
    }

    public void setLeftRightShadow(int dx) {
        shadowX = dx;
        applyShadow();
    }

    public void setTopBottomShadow(int dy) {
        shadowY = dy;
        applyShadow();
    }

    private void applyShadow() {
        // All shadow values are reapplied together, so changing one keeps the rest.
        text.setShadowLayer(shadowRadius, shadowX, shadowY, withAlpha(shadowColor, shadowAlpha));
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** Lets the sticker follow the finger (move, rotate, resize, delete) when true. */
    public void setDefaultTouchListener(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!borderVisible) {
            return;
        }
        // Half a handle: the border is inset by it, and each handle is a circle of that radius
        // centred on a border corner.
        float h = handle / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(h, h, getWidth() - h, getHeight() - h, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(h, h, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(getWidth() - h, h, h, paint);
        paint.setColor(Color.GREEN);
        canvas.drawCircle(getWidth() - h, getHeight() - h, h, paint);
    }

    /** The finger's position in the parent, from its place on the screen. */
    private float[] inParent(MotionEvent event) {
        int[] origin = new int[2];
        ((View) getParent()).getLocationOnScreen(origin);
        return new float[]{event.getRawX() - origin[0], event.getRawY() - origin[1]};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || listener == null) {
            // Without touch enabled or a listener, it behaves as a plain layout.
            return super.onTouchEvent(event);
        }
        taps.onTouchEvent(event);
        float[] p = inParent(event);
        float cx = getX() + getWidth() / 2f, cy = getY() + getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corner zones reach 2 × handle in from each edge, in the sticker's own
                // coordinates.
                boolean left = event.getX() < 2 * handle, right = event.getX() > getWidth() - 2 * handle;
                boolean top = event.getY() < 2 * handle, bottom = event.getY() > getHeight() - 2 * handle;
                // Read before setBorderVisibility(true) below, so touching an unselected sticker
                // only selects and moves it; the handles act from the next touch.
                boolean selected = borderVisible;
                if (selected && left && top) {
                    ((ViewGroup) getParent()).removeView(this);
                    listener.onDelete();
                    return true;
                }
                setBorderVisibility(true);
                downX = p[0];
                downY = p[1];
                if (selected && right && top) {
                    mode = ROTATE;
                    startRotation = getRotation();
                    startAngle = (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx));
                    listener.onRotateDown(this);
                } else if (selected && right && bottom) {
                    mode = SCALE;
                    startDistance = (float) Math.hypot(p[0] - cx, p[1] - cy);
                    startWidth = getWidth();
                    startHeight = getHeight();
                    listener.onScaleDown(this);
                } else {
                    mode = MOVE;
                    startX = getX();
                    startY = getY();
                    listener.onTouchDown(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == ROTATE) {
                    float angle = (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx));
                    // Turns by the finger's angular change around the centre: starting at 10
                    // degrees, with the finger going from 45 to 90 degrees, gives 55 degrees.
                    setRotation(startRotation + angle - startAngle);
                    listener.onRotateMove(this);
                } else if (mode == SCALE) {
                    // Scales by the finger's distance from the centre over its distance at
                    // ACTION_DOWN; Math.max(1, ...) avoids dividing by zero.
                    float factor = (float) Math.hypot(p[0] - cx, p[1] - cy) / Math.max(1, startDistance);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Size never drops below 4 × 3 handles.
                    params.width = Math.max((int) (4 * handle), Math.round(startWidth * factor));
                    params.height = Math.max((int) (3 * handle), Math.round(startHeight * factor));
                    // Centres the new size on cx, cy: 200 px wide at factor 1.5 becomes 300 px,
                    // with x = cx - 150.
                    setX(cx - params.width / 2f);
                    setY(cy - params.height / 2f);
                    fitTextSize(params.height);
                    setLayoutParams(params);
                    listener.onScaleMove(this);
                } else {
                    // Moves by the finger's offset since ACTION_DOWN.
                    setX(startX + p[0] - downX);
                    setY(startY + p[1] - downY);
                    listener.onTouchMove(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up report matches the mode chosen at ACTION_DOWN.
                if (mode == ROTATE) {
                    listener.onRotateUp(this);
                } else if (mode == SCALE) {
                    listener.onScaleUp(this);
                } else {
                    listener.onTouchUp(this);
                }
                return true;
            default:
                // Other actions, such as extra fingers, are consumed and change nothing.
                return true;
        }
    }
}
