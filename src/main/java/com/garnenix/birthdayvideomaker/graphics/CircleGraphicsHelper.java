/*
 * Stateless static helpers used while drawing particle frames. They cover integer and float
 * position arithmetic, often based on a bitmap's width or height, and building Paint, Canvas and
 * color-filter objects. They also decode drawable resources into caller-owned lists, unwrap a
 * binder from a Parcel, and build strings or log them. The class keeps no fields, so calls are
 * independent and need no particular order. The one exception is readObjectWrapper, which uses up
 * the Parcel passed to it.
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
import com.garnenix.birthdayvideomaker.musicanim.CircleMainView;
import com.garnenix.birthdayvideomaker.musicanim.ParticleCircle;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

public class CircleGraphicsHelper {

    /**
     * The product is formed before dividing so truncation happens only once: (7, 3, 2, 10) gives
     * 10 + 21 / 2 = 20. A large product can overflow int, and a zero denominator throws
     * ArithmeticException.
     */
    public static int scaleIntOffset(int numerator, int multiplier, int denominator, int offset) {
        return offset + (numerator * multiplier) / denominator;
    }

    /**
     * Integer division truncates: height 101, divisor 2, value 5 gives 5 + 50 = 55.
     */
    public static int divideBitmapHeight(Bitmap bitmapToUse, int divisor, int value) {
        return value + bitmapToUse.getHeight() / divisor;
    }

    /**
     * Multiplying before dividing keeps precision: height 10, multiplier 3, divisor 4 gives 30 / 4
     * = 7, where dividing first would give 2 * 3 = 6.
     */
    public static int scaleBitmapHeight(Bitmap bitmapToUse, int multiplier, int divisor, int value) {
        return value + (bitmapToUse.getHeight() * multiplier) / divisor;
    }

    /**
     * The canvas draws straight into the given bitmap, so the bitmap must be mutable. drawColor
     * covers the whole bitmap, and later drawing on the returned canvas lands in the same pixels.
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
     * A new Paint is made on each call, so callers never share or change each other's paint state.
     */
    public static Paint createPaint(int color, boolean antiAlias) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    /**
     * Only the color filter is set; every other property keeps the Paint defaults.
     */
    public static Paint createFilteredPaint(ColorMatrixColorFilter filter) {
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        return paint;
    }

    /**
     * initCause is allowed here because the message-only constructor leaves the cause unset, and
     * initCause may succeed only once per throwable.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        RemoteException exception = new RemoteException(message);
        exception.initCause(cause);
        return exception;
    }

    /**
     * The binder is read before recycle() returns the parcel to its pool. The caller must not
     * touch the parcel after this call.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper stub = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return stub;
    }

    /**
     * Capacity only presizes the buffer and never changes the result: (16, "id=", 7) gives "id=7".
     */
    public static String buildStringWithInt(int capacity, String prefix, int number) {
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }

    /**
     * For example (0, "size ", 3, "x", 4) gives "size 3x4".
     */
    public static String buildStringWithTwoInts(int capacity, String prefix, int first, String separator, int second) {
        return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(second).toString();
    }

    public static String buildStringWithThreeParts(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /**
     * Appends the view's toString() to the caller's builder, which keeps that text, and returns
     * the builder's full contents, not just the view text.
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
     * The caller's builder is changed; the returned string includes whatever it held before.
     */
    public static String appendTwoAndGet(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Returns the builder, not a string, so the caller can keep appending.
     */
    public static StringBuilder newBuilderWithFour(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderFrom(String base) {
        return new StringBuilder().append(base);
    }

    /**
     * Decodes the resource again on every call. BitmapFactory returns null when it cannot decode,
     * and that null is still added to the list.
     */
    public static void addCircleBitmap(ParticleCircle activity, int resId, ArrayList list) {
        list.add(BitmapFactory.decodeResource(activity.getResources(), resId));
    }

    public static void addCircleViewBitmap(CircleMainView activity, int resId, ArrayList list) {
        list.add(BitmapFactory.decodeResource(activity.getResources(), resId));
    }

    /**
     * The value stays appended in the builder after printing, so calling again with the same
     * builder makes the printed text grow.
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
     * Truncating result: totalWidth 500, bitmap width 100, divisor 2 gives 200. If the bitmap is
     * wider than totalWidth, the result is negative.
     */
    public static int divideWidthDifference(Bitmap bitmap, int totalWidth, int divisor) {
        return (totalWidth - bitmap.getWidth()) / divisor;
    }

    public static int scaleBitmapWidth(Bitmap bitmap, int divisor, int multiplier, int offset) {
        return offset + multiplier + bitmap.getWidth() / divisor;
    }

    /**
     * String.valueOf turns null into "null", so a null text adds 4 to the offset.
     */
    public static int addStringLength(String text, int offset) {
        return offset + String.valueOf(text).length();
    }

    public static StringBuilder newBuilderWithPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Log.v writes at verbose priority under the given tag.
     */
    public static void logFragment(String prefix, Fragment fragment, String tag) {
        Log.v(tag, prefix + fragment);
    }

    /**
     * Linear mapping from a minimum: current 5, minimum 2, multiplier 10, base 1 gives 1 + 10 * 3
     * = 31.
     */
    public static float scaleFloatDifference(float current, float minimum, float multiplier, float base) {
        return base + multiplier * (current - minimum);
    }

    /**
     * Evaluated as (multiplier * numerator) / divisor: (3, 4, 2, 1) gives 1 + 12 / 2 = 7. A zero
     * divisor yields infinity or NaN instead of throwing.
     */
    public static float scaleFloatDivide(float numerator, float multiplier, float divisor, float base) {
        return base + multiplier * numerator / divisor;
    }
}
