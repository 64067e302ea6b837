/*
 * Opens the named private preferences file on every call, so a reader must pass the same file name
 * the writer used. Missing keys read as "" for strings or 0 for longs.
 */
package com.ad.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the SharedPreferences file of the given name.
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A missing string reads "".
     */
    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later get in this process already sees the new value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    /**
     * A missing long reads 0.
     */
    public static long getLong(Context context, String file, String key) {
        return prefs(context, file).getLong(key, 0L);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void clear(Context context, String file) {
        // Removes every key in this one file; other files are untouched.
        prefs(context, file).edit().clear().apply();
    }
}
