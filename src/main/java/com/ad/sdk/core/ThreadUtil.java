/*
 * Wraps one Handler bound to the main looper and created when the class loads. Callers on any
 * thread can move work onto the UI thread, either now or after a delay in milliseconds.
 */
package com.ad.sdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
