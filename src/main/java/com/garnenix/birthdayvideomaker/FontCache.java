/*
 * Keeps one Typeface per asset path in a static map, creating it from the assets on the first
 * request and returning that same object on later calls.
 */
package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the app's assets folder, each loaded once.
 */
public class FontCache {
    /**
     * Entries are never removed, so each loaded typeface lasts as long as the process.
     */
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(String assetName, Context context) {
        Typeface typeface = cache.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            cache.put(assetName, typeface);
        }
        return typeface;
    }
}
