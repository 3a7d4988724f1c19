/*
 * Static helpers with no state, used by drawing code for ring-shaped particle effects. They
 * compute integer and float positions, often from bitmap sizes, and build Paint, Canvas and
 * hue-based color filters. They also decode drawable resources into caller lists, read a binder
 * wrapper from a Parcel, and build, print or log strings. Nothing is shared between calls, so
 * methods can run in any order. The exception is readObjectWrapper, which consumes and recycles
 * its Parcel.
 */
package com.garnenix.birthdayvideomaker.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.musicanim.ParticleRing;
import com.garnenix.birthdayvideomaker.musicanim.RingMainView;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

public class RingGraphicsHelper {

    /**
     * The product comes before division to keep precision: (9, 2, 4, 1) gives 1 + 18 / 4 = 5. The
     * product can overflow int, and a zero denominator throws ArithmeticException.
     */
    public static int scaleIntOffset(int numerator, int multiplier, int denominator, int offset) {
        return offset + (numerator * multiplier) / denominator;
    }

    /**
     * Integer division drops the remainder: height 75, divisor 2, value 0 gives 37.
     */
    public static int divideBitmapHeight(Bitmap bitmapToUse, int divisor, int value) {
        return value + bitmapToUse.getHeight() / divisor;
    }

    /**
     * Multiply then divide: height 10, multiplier 3, divisor 4 gives 7, not the 6 from dividing
     * first.
     */
    public static int scaleBitmapHeight(Bitmap bitmapToUse, int multiplier, int divisor, int value) {
        return value + (bitmapToUse.getHeight() * multiplier) / divisor;
    }

    /**
     * The bitmap must be mutable for Canvas. drawColor fills all of it, and further drawing on the
     * returned canvas writes into the same bitmap.
     */
    public static Canvas createFilledCanvas(Bitmap bitmap, int color) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return canvas;
    }

    // Adjusts the hue of the first matrix, but builds the filter from the second one.
    public static ColorMatrixColorFilter createHueFilter(ColorMatrix colorMatrix, float hueOffset, ColorMatrix filterMatrix) {
        Constants.adjustHue(colorMatrix, hueOffset);
        return new ColorMatrixColorFilter(filterMatrix);
    }

    /**
     * A fresh Paint per call keeps callers from sharing mutable paint state.
     */
    public static Paint createPaint(int color, boolean antiAlias) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    /**
     * Only the color filter differs from a default Paint.
     */
    public static Paint createFilteredPaint(ColorMatrixColorFilter filter) {
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        return paint;
    }

    /**
     * initCause may be called only once. It works here because the message-only constructor sets
     * no cause.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        RemoteException exception = new RemoteException(message);
        exception.initCause(cause);
        return exception;
    }

    /**
     * The binder is read first because recycle() hands the parcel back to the pool. The caller
     * must not read from it afterwards.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper stub = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return stub;
    }

    /**
     * Capacity affects only buffer sizing: (4, "r", 3) gives "r3".
     */
    public static String buildStringWithInt(int capacity, String prefix, int number) {
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }

    /**
     * For example (0, "ring ", 2, "/", 5) gives "ring 2/5".
     */
    public static String buildStringWithTwoInts(int capacity, String prefix, int first, String separator, int second) {
        return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(second).toString();
    }

    public static String buildStringWithThreeParts(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /**
     * Mutates the caller's builder by appending the view's toString(), then returns everything it
     * holds.
     */
    public static String appendViewString(RecyclerView view, StringBuilder builder) {
        builder.append(view);
        return builder.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatFile(String prefix, File file, String suffix) {
        return prefix + file + suffix;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Both strings stay in the caller's builder; the result includes its earlier text.
     */
    public static String appendTwoAndGet(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Returning the builder lets callers continue appending.
     */
    public static StringBuilder newBuilderWithFour(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderFrom(String base) {
        return new StringBuilder().append(base);
    }

    /**
     * Each call decodes anew. If decoding fails, BitmapFactory returns null and the list receives
     * null.
     */
    public static void addRingBitmap(ParticleRing activity, int resId, ArrayList list) {
        list.add(BitmapFactory.decodeResource(activity.getResources(), resId));
    }

    public static void addRingViewBitmap(RingMainView activity, int resId, ArrayList list) {
        list.add(BitmapFactory.decodeResource(activity.getResources(), resId));
    }

    /**
     * The appended value stays in the builder, so printing again from the same builder repeats
     * earlier text.
     */
    public static void printBuilder(StringBuilder builder, int value, PrintStream out) {
        builder.append(value);
        out.println(builder.toString());
    }

    public static void appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * Truncating: totalWidth 250, bitmap width 50, divisor 2 gives 100. The result goes negative
     * when the bitmap is wider than totalWidth.
     */
    public static int divideWidthDifference(Bitmap bitmap, int totalWidth, int divisor) {
        return (totalWidth - bitmap.getWidth()) / divisor;
    }

    public static int scaleBitmapWidth(Bitmap bitmap, int divisor, int multiplier, int offset) {
        return offset + multiplier + bitmap.getWidth() / divisor;
    }

    /**
     * String.valueOf maps null to "null", so null text adds 4.
     */
    public static int addStringLength(String text, int offset) {
        return offset + String.valueOf(text).length();
    }

    public static StringBuilder newBuilderWithPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Logs at verbose priority with the given tag.
     */
    public static void logFragment(String prefix, Fragment fragment, String tag) {
        Log.v(tag, prefix + fragment);
    }

    /**
     * Linear mapping from a minimum: current 4, minimum 1, multiplier 5, base 2 gives 2 + 15 = 17.
     */
    public static float scaleFloatDifference(float current, float minimum, float multiplier, float base) {
        return base + multiplier * (current - minimum);
    }

    /**
     * Calculated as (multiplier * numerator) / divisor plus base: (5, 2, 4, 1) gives 3.5. Dividing
     * by zero gives infinity or NaN instead of throwing.
     */
    public static float scaleFloatDivide(float numerator, float multiplier, float divisor, float base) {
        return base + multiplier * numerator / divisor;
    }
}
