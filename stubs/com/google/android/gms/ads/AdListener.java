/*
 * Stand-in for Google Mobile Ads (AdMob): receives the failure of every load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
