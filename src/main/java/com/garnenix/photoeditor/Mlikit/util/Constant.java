/*
 * Holds the drawable ids of the eight backgrounds, in order; TakePhotoActivity takes an index into
 * IMAGES as its "index_value" extra.
 */
package com.garnenix.photoeditor.Mlikit.util;

import com.garnenix.birthday.videomaker.R;

/**
 * The backgrounds the background-change screen offers.
 */
public class Constant {
    public static final int[] IMAGES = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
            R.drawable.b6, R.drawable.b7, R.drawable.b8};
}
