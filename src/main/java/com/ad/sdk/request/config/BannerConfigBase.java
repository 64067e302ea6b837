/*
 * An immutable holder for one player entry's banner settings. AdConfigTest shows they come from
 * place_type, ad_height, start_show_delay, show_time and refresh_time; for example, ad_height 50
 * reads back 50 from getAdHeight.
 */
package com.ad.sdk.request.config;

/**
 * The banner settings of one unit id from the player config.
 */
public class BannerConfigBase {

    private final int placeType;
    private final int adHeight;
    private final int startDelay;
    private final int showTime;
    private final int refreshTime;

    /**
     * The values are stored as given, with no range check, so zero or negative numbers pass
     * through.
     */
    public BannerConfigBase(int placeType, int adHeight, int startDelay, int showTime, int refreshTime) {
        this.placeType = placeType;
        this.adHeight = adHeight;
        this.startDelay = startDelay;
        this.showTime = showTime;
        this.refreshTime = refreshTime;
    }

    public int getPlaceType() {
        return placeType;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getRefreshTime() {
        return refreshTime;
    }
}
