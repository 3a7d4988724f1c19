/*
 * Pairs a NativeAd with a loaded flag that starts false; setUnifiedNativeAppAdLoaded only turns
 * the flag on, nothing here turns it back off, and the ad can be replaced at will.
 */
package com.garnenix.photoeditor;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Holds a native ad and whether it has been loaded.
 */
public class NativeAds {

  private boolean isUnifiedNativeAppAdLoaded;
  private NativeAd nativeAppAd;

  public boolean isUnifiedNativeAppAdLoaded() {
    return isUnifiedNativeAppAdLoaded;
  }

  public void setUnifiedNativeAppAdLoaded() {
    this.isUnifiedNativeAppAdLoaded = true;
  }

  public NativeAd getUnifiedNativeAppAd() {
    return nativeAppAd;
  }

  public void setUnifiedNativeAppAd(NativeAd nativeAppAd) {
    this.nativeAppAd = nativeAppAd;
  }

}
