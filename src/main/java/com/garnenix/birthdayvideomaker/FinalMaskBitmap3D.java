package com.garnenix.birthdayvideomaker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Random;

/**
 * The transitions between two photos of the slideshow. Each effect draws, for a progress from 0
 * to 1, the part of the frame where the next photo shows: nothing at 0, the whole frame at 1.
 * "_OUT" shapes grow from the middle; "_IN" shapes close towards it, the next photo showing
 * outside them.
 */
public class FinalMaskBitmap3D {

    /** Rows and columns of the strip and grid effects. */
    static final int PARTS = 8;

    public enum EFFECT {
        CIRCLE_IN, CIRCLE_OUT, CIRCLE_LEFT_BOTTOM, CIRCLE_RIGHT_BOTTOM, CROSS_IN, CROSS_OUT,
        DIAMOND_IN, DIAMOND_OUT, FOUR_TRIANGLE, HORIZONTAL_COLUMN_DOWNMASK, HORIZONTAL_RECT, LEAF,
        OPEN_DOOR, PIN_WHEEL, RECT_RANDOM, SKEW_LEFT_MEARGE, SKEW_LEFT_SPLIT, SKEW_RIGHT_MEARGE,
        SKEW_RIGHT_SPLIT, SQUARE_IN, SQUARE_OUT, VERTICAL_RECT;

        /**
         * Draws with the paint (e.g. one whose shader is the next photo) the part of the canvas
         * the next photo covers at this progress (0 to 1).
         */
        public void drawMask(Canvas canvas, Paint paint, float progress) {
            float p = Math.max(0f, Math.min(1f, progress));
            float w = canvas.getWidth(), h = canvas.getHeight(), cx = w / 2, cy = h / 2;
            float diagonal = (float) Math.hypot(w, h);
            Path path = new Path();
            switch (this) {
                case CIRCLE_OUT:
                    path.addCircle(cx, cy, p * diagonal / 2, Path.Direction.CW);
                    break;
                case CIRCLE_IN:
                    path.addCircle(cx, cy, (1 - p) * diagonal / 2, Path.Direction.CW);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
                case CIRCLE_LEFT_BOTTOM:
                    path.addCircle(0, h, p * diagonal, Path.Direction.CW);
                    break;
                case CIRCLE_RIGHT_BOTTOM:
                    path.addCircle(w, h, p * diagonal, Path.Direction.CW);
                    break;
                case SQUARE_OUT:
                case SQUARE_IN: {
                    float half = (this == SQUARE_OUT ? p : 1 - p) * Math.max(w, h) / 2;
                    path.addRect(cx - half, cy - half, cx + half, cy + half, Path.Direction.CW);
                    inverseFor(SQUARE_IN, path);
                    break;
                }
                case DIAMOND_OUT:
                case DIAMOND_IN: {
                    float r = (this == DIAMOND_OUT ? p : 1 - p) * (w + h) / 2;
                    path.moveTo(cx, cy - r);
                    path.lineTo(cx + r, cy);
                    path.lineTo(cx, cy + r);
                    path.lineTo(cx - r, cy);
                    path.close();
                    inverseFor(DIAMOND_IN, path);
                    break;
                }
                case CROSS_OUT:
                case CROSS_IN: {
                    float t = (this == CROSS_OUT ? p : 1 - p) * Math.max(w, h) / 2;
                    path.addRect(0, cy - t, w, cy + t, Path.Direction.CW);
                    path.addRect(cx - t, 0, cx + t, h, Path.Direction.CW);
                    inverseFor(CROSS_IN, path);
                    break;
                }
                case FOUR_TRIANGLE:
                    // A triangle on each edge whose tip moves to the middle.
                    triangle(path, 0, 0, w, 0, cx, p * cy);
                    triangle(path, 0, h, w, h, cx, h - p * cy);
                    triangle(path, 0, 0, 0, h, p * cx, cy);
                    triangle(path, w, 0, w, h, w - p * cx, cy);
                    break;
                case OPEN_DOOR:
                    path.addRect(cx - p * cx, 0, cx + p * cx, h, Path.Direction.CW);
                    break;
                case HORIZONTAL_RECT:
                case VERTICAL_RECT: {
                    // Blinds: each band grows from its middle line.
                    boolean rows = this == HORIZONTAL_RECT;
                    float band = (rows ? h : w) / PARTS;
                    for (int i = 0; i < PARTS; i++) {
                        float mid = (i + 0.5f) * band, half = p * band / 2;
                        if (rows) {
                            path.addRect(0, mid - half, w, mid + half, Path.Direction.CW);
                        } else {
                            path.addRect(mid - half, 0, mid + half, h, Path.Direction.CW);
                        }
                    }
                    break;
                }
                case HORIZONTAL_COLUMN_DOWNMASK: {
                    // Columns fill from the top down, each starting a little after the one on
                    // its left; the last one ends at 1.
                    float lag = 0.15f, column = w / PARTS;
                    for (int i = 0; i < PARTS; i++) {
                        float fill = Math.max(0f, Math.min(1f, p * (1 + (PARTS - 1) * lag) - i * lag));
                        path.addRect(i * column, 0, (i + 1) * column, fill * h, Path.Direction.CW);
                    }
                    break;
                }
                case RECT_RANDOM: {
                    // Tiles of a grid appear one by one in a fixed shuffled order.
                    int[] order = shuffledTiles();
                    float tw = w / PARTS, th = h / PARTS;
                    int shown = Math.round(p * order.length);
                    for (int i = 0; i < shown; i++) {
                        int tile = order[i];
                        float x = tile % PARTS * tw, y = tile / PARTS * th;
                        path.addRect(x, y, x + tw, y + th, Path.Direction.CW);
                    }
                    break;
                }
                case PIN_WHEEL: {
                    // Four blades turning from 0, 90, 180 and 270 degrees.
                    RectF oval = new RectF(cx - diagonal, cy - diagonal, cx + diagonal, cy + diagonal);
                    for (int i = 0; i < 4; i++) {
                        path.moveTo(cx, cy);
                        path.arcTo(oval, i * 90, p * 90);
                        path.close();
                    }
                    break;
                }
                case LEAF: {
                    // A leaf along the diagonal from bottom left to top right, growing from the
                    // middle.
                    float l = 2 * diagonal * p;
                    float d = (float) Math.sqrt(0.5);
                    float ax = cx - l * d, ay = cy + l * d, bx = cx + l * d, by = cy - l * d;
                    path.moveTo(ax, ay);
                    path.quadTo(cx - l * d, cy - l * d, bx, by);
                    path.quadTo(cx + l * d, cy + l * d, ax, ay);
                    path.close();
                    break;
                }
                case SKEW_RIGHT_SPLIT:
                case SKEW_LEFT_SPLIT:
                case SKEW_RIGHT_MEARGE:
                case SKEW_LEFT_MEARGE: {
                    // A slanted band from the middle outwards (split), or two slanted fronts
                    // from the sides meeting in the middle (merge).
                    boolean split = this == SKEW_RIGHT_SPLIT || this == SKEW_LEFT_SPLIT;
                    float slant = (this == SKEW_RIGHT_SPLIT || this == SKEW_RIGHT_MEARGE ? 1 : -1) * w / 4;
                    float half = (split ? p : 1 - p) * (cx + Math.abs(slant));
                    path.moveTo(cx - half + slant, 0);
                    path.lineTo(cx + half + slant, 0);
                    path.lineTo(cx + half - slant, h);
                    path.lineTo(cx - half - slant, h);
                    path.close();
                    if (!split) {
                        path.setFillType(Path.FillType.INVERSE_WINDING);
                    }
                    break;
                }
            }
            canvas.drawPath(path, paint);
        }

        private void inverseFor(EFFECT in, Path path) {
            if (this == in) {
                path.setFillType(Path.FillType.INVERSE_WINDING);
            }
        }
    }

    private static void triangle(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
    }

    private static int[] shuffledTiles() {
        int[] order = new int[PARTS * PARTS];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Random random = new Random(PARTS);
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        return order;
    }
}
