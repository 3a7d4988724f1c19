/*
 * One shared instance builds its font paths once. getFonts hands out that same array, not a copy.
 */
package com.garnenix.photoeditor.AddText;

/**
 * The fonts the text tool offers, as asset paths.
 */
public class Data {
    private static final Data instance = new Data();
    private final String[] fonts = new String[15];

    private Data() {
        for (int i = 0; i < fonts.length; i++) {
            // Adding 1 numbers the files from f1, so index 0 is fonts/f1.ttf and index 14 is
            // fonts/f15.ttf.
            fonts[i] = "fonts/f" + (i + 1) + ".ttf";
        }
    }

    public static Data getSharedInstance() {
        return instance;
    }

    public String[] getFonts() {
        return fonts;
    }

    public int getNumberOfFonts() {
        return fonts.length;
    }
}
