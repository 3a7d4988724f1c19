/*
 * Stand-in for Google Mobile Ads (AdMob): an interstitial ad. No ad ever loads, so no instance
 * is made.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
