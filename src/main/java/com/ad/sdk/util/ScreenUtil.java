package com.ad.sdk.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtil {

    /**
     * Rounds to the nearest pixel: for example, 60 dp at density 1.5 gives 90 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
