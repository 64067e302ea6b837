/*
 * Holds at most one pending play callback: play stores it and launches the ad activity, and
 * finishPlay later delivers the outcome and drops it. A second play before the first finishes
 * replaces the stored callback, so the earlier screen's result goes to the newer caller.
 */
package com.ad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ad.sdk.ad.UnitNativeActivity;

/**
 * Starts the full-screen native ad and hands its result to the caller's callback.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private PlayCallback callback;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the callback and starts UnitNativeActivity with the unit id in the "UNIT" extra.
     */
    public void play(Context context, String unitId, PlayCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(context, UnitNativeActivity.class);
        intent.putExtra("UNIT", unitId);
        // A context that is not an Activity has no task to start into, and Android refuses such a
        // start unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the result to the play callback once.
     */
    public void finishPlay(boolean success, String msg) {
        // Reading and then clearing before the call means a later finishPlay finds null and
        // reports nothing, for example the activity's destroy after a close was already reported.
        PlayCallback current = callback;
        callback = null;
        if (current != null) {
            current.onFinish(success, msg);
        }
    }

    public interface PlayCallback {
        void onFinish(boolean success, String msg);
    }
}
