/*
 * Forwards an ad screen's close to PlayerManager and tags the message with the unit, so closing
 * unit n1 with success reports "close:n1".
 */
package com.ad.sdk.ad;

import com.ad.sdk.core.PlayerManager;

/**
 * Hands what an ad screen reports on to the play callback.
 */
public class AdCallbackDispatcher {

    public static void dispatchClose(boolean success, String unitId) {
        PlayerManager.getInstance().finishPlay(success, "close:" + unitId);
    }
}
