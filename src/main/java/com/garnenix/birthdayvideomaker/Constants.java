package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import libffmpeg.FileUtils;

/**
 * Values shared between the screens: the chosen theme, the bitmaps handed from a picker to its
 * recording screen, where the videos go, and small bitmap and text helpers.
 */
public class Constants {

    /** Folder of the finished videos; the album lists it. */
    public static File birthday_creation = FileUtils.APP_DIRECTORY;

    /** Index of the theme chosen in the picker screens. */
    public static int pager_postion = 0;

    public static ArrayList<Bitmap> bmparray = new ArrayList<>();
    public static Bitmap mask, shape, mask6, shape6;
    public static Bitmap mflower, mflowerpetal, flowerpetal, flowerpetalsec, flower1, flower2, flower3;
    public static int widt, hight;

    public static boolean activity_running = false;
    /** The text entered in Text_Activity2. */
    public static String textview;
    /** Set to 1 when a status video is ready to share. */
    public static int textdisp = 0;

    public enum FrameType {
        CLASSIC
    }

    /** A new file name for each second, e.g. video_2026_Dec_18_12_30_05.mp4. */
    public static String getVideoName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /** Milliseconds as m:ss, e.g. 75000 gives 1:15. */
    public static String getDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Rotates the hues of the matrix by the given degrees (any value; 360 is a full turn), keeping
     * each colour's luminance.
     */
    public static void adjustHue(ColorMatrix cm, float degrees) {
        double angle = Math.toRadians(degrees % 360);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        cm.postConcat(new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
                lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
                lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * A blurred copy of the bitmap: a box blur of the given radius in pixels, run twice in each
     * direction.
     */
    public static Bitmap fastblur(Bitmap source, float radius, Context context) {
        int w = source.getWidth(), h = source.getHeight(), r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] scratch = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, scratch, w, h, r, 1, w);
            boxBlur(scratch, pixels, h, w, r, w, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Averages each line of len pixels (step apart) over a window of 2r+1; lines are stride apart. */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
