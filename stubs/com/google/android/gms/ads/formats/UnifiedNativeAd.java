/*
 * Stand-in for Google Mobile Ads (AdMob), the older "formats" API. No ad ever loads, so no
 * instance is made.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract NativeAd.Image getIcon();
}
