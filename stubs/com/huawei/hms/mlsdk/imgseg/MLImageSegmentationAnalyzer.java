/*
 * Stand-in for Huawei ML Kit image segmentation (not served outside Huawei's repository). It
 * does no learned segmentation: the background is the colour seen most often along the image's
 * border, and the foreground is every pixel that differs from it by more than a tolerance. An
 * image with no such pixel, or no image, fails the task.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.HashMap;
import java.util.Map;

public class MLImageSegmentationAnalyzer {
    /** Largest summed difference of red, green and blue that still counts as background. */
    static final int TOLERANCE = 120;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        return new Task<>(() -> new MLImageSegmentation(foreground(frame.readBitmap())));
    }

    private static Bitmap foreground(Bitmap image) {
        if (image == null) {
            throw new IllegalArgumentException("no image in the frame");
        }
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int background = borderColour(pixels, w, h);
        boolean found = false;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int difference = Math.abs(Color.red(p) - Color.red(background))
                    + Math.abs(Color.green(p) - Color.green(background))
                    + Math.abs(Color.blue(p) - Color.blue(background));
            if (difference > TOLERANCE && Color.alpha(p) > 0) {
                found = true;
            } else {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        if (!found) {
            throw new IllegalStateException("no foreground found");
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int borderColour(int[] pixels, int w, int h) {
        Map<Integer, Integer> counts = new HashMap<>();
        int best = pixels[0];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int p = pixels[y * w + x];
                    int n = counts.merge(p, 1, Integer::sum);
                    if (n > counts.get(best)) {
                        best = p;
                    }
                }
            }
        }
        return best;
    }
}
