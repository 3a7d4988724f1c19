package com.garnenix.birthdayvideomaker;

/**
 * Text_Activity2's "Shadow" page: a tap on a colour gives the name text a shadow of it.
 */
public class Shadow_fragment extends Color_fragment {
    @Override
    void apply(CoustomTextView text, int color) {
        float px = getResources().getDisplayMetrics().density;
        text.setShadowLayer(4 * px, 2 * px, 2 * px, color);
    }
}
