/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here. No ad ever loads: every load
 * reports failure to the AdListener, so the app's no-ad paths run.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
