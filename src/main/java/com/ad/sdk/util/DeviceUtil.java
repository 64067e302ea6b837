/*
 * Reads the ANDROID_ID setting and the display metrics of the given context's resources.
 * getScreenSize packs the metrics' pixel width and height into a Point.
 */
package com.ad.sdk.util;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device's id and screen.
 */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
