package com.garnenix.birthdayvideomaker;

/**
 * Text_Activity2's "Stroke" page: a tap on a colour outlines the name text in it.
 */
public class Stroke_fragment extends Color_fragment {
    @Override
    void apply(CoustomTextView text, int color) {
        text.setStroke(3 * getResources().getDisplayMetrics().density, color);
    }
}
