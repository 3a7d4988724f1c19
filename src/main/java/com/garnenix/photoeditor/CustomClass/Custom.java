/*
 * Builds a file name from a fixed prefix, the current time in the default locale down to
 * milliseconds, and the extension appended unchanged, so any dot must be inside it.
 */
package com.garnenix.photoeditor.CustomClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Custom {
    public static String makeFileNameFrom(String extension) {
        return  "CutPastePhoto"
                + new SimpleDateFormat(
                "yyyyMMddHHmmssSS", Locale.getDefault()
        ).format(new Date())
                + extension;
    }

}
