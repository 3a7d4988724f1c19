/*
 * Stand-in for Google Mobile Ads (AdMob), the older "formats" API. No ad ever loads, so no
 * instance is made.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
