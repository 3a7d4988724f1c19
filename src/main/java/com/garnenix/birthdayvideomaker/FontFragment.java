/*
 * Builds the font picker in code: a horizontally scrolling row of fifteen labels, one per asset
 * font, each loaded through FontCache; tapping a label copies its typeface onto Text_Activity2's
 * static mainText view.
 */
package com.garnenix.birthdayvideomaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Text_Activity2's "Fonts" page: the fonts fonts/f1.ttf to f15.ttf, each shown as "Abc"; a tap
 * sets the name text in it.
 */
public class FontFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getContext());
        // Twelve density-independent pixels turned into device pixels, e.g. 36 px at density 3.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 1; i <= 15; i++) {
            TextView font = new TextView(getContext());
            font.setText("Abc");
            font.setTextSize(20);
            font.setPadding(pad, pad, pad, pad);
            font.setTypeface(FontCache.getTypeface("fonts/f" + i + ".ttf", getContext()));
            // mainText is read at tap time, so Text_Activity2 must have set it before the user
            // taps.
            font.setOnClickListener(v -> Text_Activity2.mainText.setTypeface(font.getTypeface()));
            row.addView(font);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        return scroll;
    }
}
