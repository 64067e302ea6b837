/*
 * Passes the tag straight to Log and folds the category into the text, so category "net" with
 * message "timeout" logs as "net: timeout".
 */
package com.ad.sdk.util;

import android.util.Log;

/**
 * Writes the SDK's messages to android.util.Log, each prefixed with its category.
 */
public class Logger {

    public static void debug(String tag, String category, String message) {
        Log.d(tag, category + ": " + message);
    }

    public static void error(String tag, String category, String message) {
        Log.e(tag, category + ": " + message);
    }
}
