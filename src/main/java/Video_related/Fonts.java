package Video_related;

import android.content.Context;
import android.widget.TextView;

import com.garnenix.birthdayvideomaker.FontCache;

/**
 * The app's Lato typeface, asset f2.ttf (the one Text_Activity2 loads as typeface_lato).
 */
public class Fonts {

    public static void setTextFontsLatoRegular(Context context, TextView textView) {
        textView.setTypeface(FontCache.getTypeface("f2.ttf", context));
    }
}
