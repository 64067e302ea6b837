/*
 * Reads the region of the first, highest-priority locale in the app's resource configuration.
 */
package com.ad.sdk.util;

import android.content.Context;

/**
 * The locale of the app's configuration.
 */
public class LocaleUtil {

    /**
     * The country code of the configuration's locale.
     */
    public static String getLocaleCode(Context context) {
        // getCountry gives "" for a locale with no region, such as plain "en".
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
