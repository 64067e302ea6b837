/*
 * Treats a parsed server reply as successful only when its "code" is 0. A missing code defaults to
 * -1 and fails, and so does a null reply.
 */
package com.ad.sdk.request;

import org.json.JSONObject;

/**
 * Tells whether an ad server response reports success.
 */
public class ConfigValidator {

    /**
     * True only for a non-null response whose "code" is 0.
     */
    public static boolean isSuccess(JSONObject response) {
        return response != null && response.optInt("code", -1) == 0;
    }
}
