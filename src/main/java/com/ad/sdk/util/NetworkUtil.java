/*
 * Names the active network's type, and falls back to "none" when the system gives no connectivity
 * service or there is no active network.
 */
package com.ad.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the active network.
 */
public class NetworkUtil {

    /**
     * The active network's type name, or "none" when there is none.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // getTypeName gives names such as "WIFI" or "MOBILE".
        return info != null ? info.getTypeName() : "none";
    }
}
