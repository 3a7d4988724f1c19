/*
 * Holds one eagerly created instance that reads a native ad unit ID and an app ID from string
 * resources when it is built, and hands them out through two getters; the static interstitial
 * field is shared by any caller.
 */
package com.garnenix.photoeditor.Admobs;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class Advertisement {
    private static final String TAG = "hello";
    public static InterstitialAd minterstitialAd;
    private final String ADMOB_AD_UNIT_ID = MyApplication.getInstance().getString(R.string.admob_native);
    private final String ADMOB_APP_ID = MyApplication.getInstance().getString(R.string.app_id);


    /**
     * Built when the class is first used, so MyApplication.getInstance() must already return the
     * application by then, or reading the strings throws.
     */
    private static final Advertisement instance = new Advertisement();

    public static Advertisement getSharedInstance() {
        return instance;
    }

    private Advertisement() {

    }
    public String getNativeAdvanceAdUnitID() {

        return ADMOB_AD_UNIT_ID;
    }


    public String getNativeAdvanceAdAppID() {
        return ADMOB_APP_ID;
    }

}
