/*
 * Keeps one process-wide map from unit id to loaded ad. Loaders store through putAd and the player
 * reads through getAd; both lock the singleton, so threads see each other's writes.
 */
package com.ad.sdk.ad;

import com.ad.sdk.ad.unit.AdInstance;

import java.util.HashMap;

/**
 * The loaded ads, by unit id; an ad network's loader hands each one in through putAd.
 */
public class AdCache {

    private static final AdCache INSTANCE = new AdCache();

    private final HashMap<String, AdInstance> ads = new HashMap<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    /**
     * The ad cached for the unit, or null.
     */
    public synchronized AdInstance getAd(String unitId) {
        return ads.get(unitId);
    }

    /**
     * A second put for the same unit id replaces the earlier ad.
     */
    public synchronized void putAd(String unitId, AdInstance ad) {
        ads.put(unitId, ad);
    }
}
