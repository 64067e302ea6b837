/*
 * Reports the installer package that the package manager records for the host app. An app
 * installed without one gets null, which becomes "".
 */
package com.ad.sdk.core;

import android.content.Context;

/**
 * Where the host app came from.
 */
public class MediaSourceUtil {

    /**
     * The package name of the app's installer, "" when there is none.
     */
    public static String getMediaSource(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null ? installer : "";
    }
}
