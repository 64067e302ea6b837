/*
 * Looks up the host app's own PackageInfo on each call and reads its version fields. When the
 * lookup fails, the version code falls back to 0 and the version name to "".
 */
package com.ad.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app's package name and version, from its PackageInfo.
 */
public class PackageUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no optional sections; the basic fields, including the version, are
            // always filled.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null here, and the getters turn that into their defaults.
            return null;
        }
    }
}
