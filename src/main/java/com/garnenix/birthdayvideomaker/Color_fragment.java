/*
 * Builds its page in code with no layout file: a horizontally scrolling row of square swatches,
 * one per COLORS entry, where a tap colours the static Text_Activity2.mainText.
 */
package com.garnenix.birthdayvideomaker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * Text_Activity2's "Color" page: a row of colours; a tap paints the name text in it.
 */
public class Color_fragment extends Fragment {
    /**
     * Packed ARGB ints; the literals carry 0xFF alpha, so they are fully opaque.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getContext());
        // 40 dp in pixels, e.g. density 2.0 gives 80 px squares with 16 px margins (size / 5) on
        // each side.
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 5, size / 5, size / 5, size / 5);
            row.addView(swatch, params);
            // mainText is read at tap time, so the tap colours whatever view that field holds
            // then.
            swatch.setOnClickListener(v -> apply(Text_Activity2.mainText, color));
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        return scroll;
    }

    /**
     * Sets only the fill colour; an outline from setStroke keeps its own colour.
     */
    void apply(CoustomTextView text, int color) {
        text.setTextColor(color);
    }
}
