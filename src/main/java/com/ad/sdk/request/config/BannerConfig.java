/*
 * Adds nothing to BannerConfigBase and passes all five values through unchanged, in the same
 * order.
 */
package com.ad.sdk.request.config;

/**
 * Banner settings parsed from a player config entry's "banner" object.
 */
public class BannerConfig extends BannerConfigBase {

    public BannerConfig(int placeType, int adHeight, int startDelay, int showTime, int refreshTime) {
        super(placeType, adHeight, startDelay, showTime, refreshTime);
    }
}
