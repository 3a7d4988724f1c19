package com.garnenix.photoeditor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Row of a native ad: registers the ad's headline, body, call-to-action and icon views on its
 * NativeAdView.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    private final NativeAdView adView;

    UnifiedNativeAdViewHolder(View view) {
        super(view);
        adView = view.findViewById(R.id.ad_view);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
    }

    public NativeAdView getAdView() {
        return adView;
    }
}
