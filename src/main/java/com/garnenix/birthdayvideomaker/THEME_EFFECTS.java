/*
 * Defines the selectable transition themes for the video maker. Each constant supplies three
 * things: an ordered list of FinalMaskBitmap3D.EFFECT values to play, a mask type, and a drawable
 * resource id for its preview. Shine chains 17 effects, several of which also appear in the single
 * themes. The other constants hold one effect, or two related effects such as an in/out pair.
 * Every constant reports mask type 2 and ignores the argument of the getTheme overload, so the
 * theme lists are the only per-theme data that varies besides the drawable.
 */
package com.garnenix.birthdayvideomaker;

import com.garnenix.birthday.videomaker.R;

import java.util.ArrayList;

/**
 * values() returns the constants in this declaration order, so inserting or moving one shifts the
 * ordinal of every constant after it.
 */
public enum THEME_EFFECTS {
    Shine {
        // Builds a fresh list on every call, so a caller can reorder or trim the result without
        // affecting later calls. The 17 effects play in list order and repeat none; for example,
        // index 0 is CIRCLE_IN and index 16 is VERTICAL_RECT.
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.SQUARE_OUT);
            arrayList.add(FinalMaskBitmap3D.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(FinalMaskBitmap3D.EFFECT.OPEN_DOOR);
            arrayList.add(FinalMaskBitmap3D.EFFECT.DIAMOND_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.PIN_WHEEL);
            arrayList.add(FinalMaskBitmap3D.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(FinalMaskBitmap3D.EFFECT.FOUR_TRIANGLE);
            arrayList.add(FinalMaskBitmap3D.EFFECT.LEAF);
            arrayList.add(FinalMaskBitmap3D.EFFECT.RECT_RANDOM);
            arrayList.add(FinalMaskBitmap3D.EFFECT.CROSS_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(FinalMaskBitmap3D.EFFECT.SQUARE_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(FinalMaskBitmap3D.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(FinalMaskBitmap3D.EFFECT.HORIZONTAL_RECT);
            arrayList.add(FinalMaskBitmap3D.EFFECT.VERTICAL_RECT);
            return arrayList;
        }

        // Identical to every other constant's mask type, so the mask type never distinguishes one
        // theme from another.
        public int getMaskType() {
            return 2;
        }

        // The argument is ignored and null is returned, so a caller of this overload on Shine must
        // check for null before using the result.
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return null;
        }

        // Preview image for the combined theme, used by whatever lists the themes for selection.
        public int getThemeDrawable() {
            return R.drawable.anim32;
        }
    },
    PIN_WHEEL {
        // Single-effect themes return a one-element list, so a caller cycling through the list
        // keeps applying the same effect.
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.PIN_WHEEL);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        // The argument is ignored; the result is a new, empty, raw-typed list, so iterating it
        // does nothing.
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.pin_wheel;
        }
    },
    HORIZONTAL_COLUMN_DOWNMASK {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.horizontal_column;
        }
    },
    OPEN_DOOR {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.OPEN_DOOR);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.open_door;
        }
    },
    VERTICAL_RECT {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.VERTICAL_RECT);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            // Like Shine, this overload returns null instead of an empty list, so null handling is
            // needed here too.
            return null;
        }

        public int getThemeDrawable() {
            return R.drawable.vertical_rect;
        }
    },
    LEAF {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.LEAF);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.leaf;
        }
    },
    RECT_RANDOM {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.RECT_RANDOM);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.rect_random;
        }
    },
    CROSS_IN {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            // The order is CROSS_IN first and CROSS_OUT second; a caller walking the list
            // alternates between the two effects.
            arrayList.add(FinalMaskBitmap3D.EFFECT.CROSS_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.CROSS_OUT);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.cross_in;
        }
    },
    FOUR_TRIANGLE {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.FOUR_TRIANGLE);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.four_triangle;
        }
    },
    SQUARE_IN {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            // Pairs the inward square effect with its outward counterpart, in that order.
            arrayList.add(FinalMaskBitmap3D.EFFECT.SQUARE_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.SQUARE_OUT);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.square_in;
        }
    },
    CIRCLE_LEFT_BOTTOM {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            // CIRCLE_RIGHT_BOTTOM holds the same two effects in reverse order, so the two themes
            // differ only in which corner leads.
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_RIGHT_BOTTOM);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.circle_left;
        }
    },
    SKEW_RIGHT_MEARGE {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            // Mirrors SKEW_LEFT_MEARGE, which lists these same two effects with the left skew
            // first.
            arrayList.add(FinalMaskBitmap3D.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(FinalMaskBitmap3D.EFFECT.SKEW_LEFT_MEARGE);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.skew_right;
        }
    },
    DIAMOND_IN {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            // DIAMOND_IN comes first and DIAMOND_OUT second; the drawable below is the diamond_out
            // image.
            arrayList.add(FinalMaskBitmap3D.EFFECT.DIAMOND_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.DIAMOND_OUT);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.diamond_out;
        }
    },
    CIRCLE_RIGHT_BOTTOM {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_LEFT_BOTTOM);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.circle_right;
        }
    },
    SKEW_LEFT_MEARGE {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            // The left skew leads here; the right skew follows second.
            arrayList.add(FinalMaskBitmap3D.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(FinalMaskBitmap3D.EFFECT.SKEW_RIGHT_MEARGE);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.skew_left;
        }
    },
    HORIZONTAL_RECT {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(FinalMaskBitmap3D.EFFECT.HORIZONTAL_RECT);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.horizontal_rect;
        }
    },
    CIRCLE_IN {
        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
            ArrayList<FinalMaskBitmap3D.EFFECT> arrayList = new ArrayList<>();
            // CIRCLE_IN is listed before CIRCLE_OUT; Shine also starts with CIRCLE_IN but never
            // includes CIRCLE_OUT.
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_IN);
            arrayList.add(FinalMaskBitmap3D.EFFECT.CIRCLE_OUT);
            return arrayList;
        }

        public int getMaskType() {
            return 2;
        }

        public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList) {
            return new ArrayList();
        }

        public int getThemeDrawable() {
            return R.drawable.circle_in;
        }
    };

    /**
     * Every constant in this enum returns 2.
     */
    public abstract int getMaskType();

    /**
     * Each implementation allocates a new list per call, and none of them returns null or an empty
     * list.
     */
    public abstract ArrayList<FinalMaskBitmap3D.EFFECT> getTheme();

    /**
     * No constant reads the argument. Shine and VERTICAL_RECT return null; all other constants
     * return a new empty list.
     */
    public abstract ArrayList<FinalMaskBitmap3D.EFFECT> getTheme(ArrayList<FinalMaskBitmap3D.EFFECT> arrayList);

    /**
     * Resource id of the drawable shown for this theme. It must be a resource in the drawable
     * set.
     */
    public abstract int getThemeDrawable();
}
