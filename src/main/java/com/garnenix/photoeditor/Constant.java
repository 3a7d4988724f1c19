package com.garnenix.photoeditor;

import android.graphics.Bitmap;

import com.garnenix.birthday.videomaker.R;

/**
 * State the photo editor's screens share: which set the home lists, the picture being edited and
 * the frame and background thumbnails the selection screens offer.
 */
public class Constant {
    /** 0 while the home lists the frames (f), 1 while it lists the backgrounds (b). */
    public static int frames;
    /** The picked photo, then its cut-out once segmentation has run. */
    public static Bitmap frontbmp;

    public static int[] frameThumbIds = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
            R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12,
            R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18,
            R.drawable.f19, R.drawable.f20};
    public static int[] backgroundThumbIds = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
            R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12,
            R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18,
            R.drawable.b19, R.drawable.b20};
}
