package com.garnenix.birthdayvideomaker;

/**
 * The transitions between two photos of the slideshow.
 */
public class FinalMaskBitmap3D {

    public enum EFFECT {
        CIRCLE_IN, CIRCLE_OUT, CIRCLE_LEFT_BOTTOM, CIRCLE_RIGHT_BOTTOM, CROSS_IN, CROSS_OUT,
        DIAMOND_IN, DIAMOND_OUT, FOUR_TRIANGLE, HORIZONTAL_COLUMN_DOWNMASK, HORIZONTAL_RECT, LEAF,
        OPEN_DOOR, PIN_WHEEL, RECT_RANDOM, SKEW_LEFT_MEARGE, SKEW_LEFT_SPLIT, SKEW_RIGHT_MEARGE,
        SKEW_RIGHT_SPLIT, SQUARE_IN, SQUARE_OUT, VERTICAL_RECT
    }
}
