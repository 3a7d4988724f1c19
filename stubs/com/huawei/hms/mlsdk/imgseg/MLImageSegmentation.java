/*
 * Stand-in for Huawei ML Kit image segmentation: an analysis result.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {
    private final Bitmap foreground;

    MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    /** The input image with every background pixel made transparent. */
    public Bitmap getForeground() {
        return foreground;
    }
}
