/*
 * Builds the JSON request bodies sent to the ad server and encodes them with ParamCipher.
 * buildCommonParams collects product, package, device, locale, network, campaign and app version
 * fields, plus a timestamp, under "basic." and "stats." keys. buildEncryptedParams encodes that
 * object as it is, while buildAdRequestParams first adds the short keys sent with the reqAd call.
 */
package com.ad.sdk.request;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.ad.sdk.core.MediaSourceUtil;
import com.ad.sdk.util.AdvertisingIdUtil;
import com.ad.sdk.util.DeviceUtil;
import com.ad.sdk.util.LocaleUtil;
import com.ad.sdk.util.Logger;
import com.ad.sdk.util.NetworkUtil;
import com.ad.sdk.util.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestParams {

    public static final String TAG = "a";
    /**
     * Sent as basic.product_id and as the prefix of basic.android_id, so it needs to be set before
     * any request is built.
     */
    public static String productId = "0";

    /**
     * 公共参数
     */
    private static JSONObject buildCommonParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("basic.product_id", productId);
            params.put("basic.package_name", PackageUtil.getPackageName(context));
            params.put("basic.stats_sdk_version", 4);
            params.put("basic.google_aid", AdvertisingIdUtil.getAdvertisingId(context));
            // Example: product id "0" and Android ID "abc" give "0&abc".
            params.put("basic.android_id", productId + "&" + DeviceUtil.getAndroidId(context));
            params.put("basic.os", "Android");
            params.put("basic.os_version", Build.VERSION.RELEASE);
            params.put("basic.os_language", LocaleUtil.getLocaleCode(context));
            // Country is filled with the same locale code as the language field.
            params.put("basic.country", LocaleUtil.getLocaleCode(context));
            params.put("basic.phone_brand", Build.BRAND);
            params.put("basic.phone_model", Build.MODEL);
            Point point = DeviceUtil.getScreenSize(context);
            params.put("basic.screen_width", point.x);
            params.put("basic.screen_height", point.y);
            params.put("basic.dpi", DeviceUtil.getDisplayMetrics(context).densityDpi);
            params.put("basic.net", NetworkUtil.getNetworkType(context));
            params.put("basic.campaign", AdConfigLoader.campaign);
            params.put("basic.media_source", MediaSourceUtil.getMediaSource(context));
            params.put("basic.version_code", PackageUtil.getVersionCode(context));
            params.put("basic.version_name", PackageUtil.getVersionName(context));
            //添加上送时间戳
            params.put("stats.time_stamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // If any put throws, the remaining fields are skipped, and the partly filled object is
            // still returned and sent.
            Logger.error(TAG, "REQUEST", "Failed to build common parameter" + params);
            e.printStackTrace();
        }
        return params;
    }

    public static String buildEncryptedParams(Context context) {
        JSONObject common = buildCommonParams(context);
        Logger.debug(TAG, "REQUEST", "params:" + common);
        return ParamCipher.encode(common.toString());
    }

    public static String buildAdRequestParams(Context context) {
        JSONObject params = buildCommonParams(context);
        try {
            // The product id is written again under the same key. co, or and ver repeat the locale
            // code, campaign and version code under short keys, and aff is always sent empty.
            params.put("basic.product_id", productId);
            params.put("co", LocaleUtil.getLocaleCode(context));
            params.put("or", AdConfigLoader.campaign);
            params.put("aff", "");
            params.put("ver", PackageUtil.getVersionCode(context));
            Logger.debug(TAG, "REQUEST", "params:" + params);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "REQUEST", "Failed to build AD request parameters" + params);
        }
        // After a JSONException, the object is still encoded with whatever was added before the
        // failure.
        return ParamCipher.encode(params.toString());
    }

}
