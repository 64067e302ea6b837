/*
 * Pairs the view that an ad screen displays with a descriptive text. Both are fixed at
 * construction, and AdInstance supplies the mutable state.
 */
package com.ad.sdk.ad.unit;

import android.view.View;

/**
 * A loaded native ad: the view to show, which holds an ImageButton with id native_cmp, and a text
 * that describes the ad.
 */
public class AdHolder extends AdInstance {

    private final View adView;
    private final String adInfo;

    public AdHolder(View adView, String adInfo) {
        this.adView = adView;
        this.adInfo = adInfo;
    }

    public View getAdView() {
        return adView;
    }

    public String getAdInfo() {
        return adInfo;
    }
}
