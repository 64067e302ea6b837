/*
 * Asks Google Play services for the advertising id and reduces every failure to "".
 */
package com.ad.sdk.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The Google advertising id, through Google Play services.
 */
public class AdvertisingIdUtil {

    /**
     * "" when the id can't be had: on the main thread, or where Google Play services are missing.
     */
    public static String getAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            // Catching Exception also covers the checked IOException and the Play services
            // exceptions that the call declares, so none of them reach the caller.
            return "";
        }
    }
}
