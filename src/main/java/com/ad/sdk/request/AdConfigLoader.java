/*
 * Fetches and holds the SDK's ad configuration and third-party platform keys in static state.
 * initConfig stores the campaign, posts encrypted common params to the initUser endpoint, and
 * reads the cache lifetime from the reply. loadAdConfig then either reuses the stored response
 * while it is fresh or requests reqAd. parseAdResponse builds the AdConfig, saves network replies
 * with a timestamp and reports the outcome. requestPlatformKeys uses the same initUser endpoint
 * but only fills the key map. Results reach the InitCallback through notifyCallback, which posts
 * them via ThreadUtil.
 */
package com.ad.sdk.request;

import android.content.Context;

import com.ad.sdk.core.ThreadUtil;
import com.ad.sdk.net.HttpClient;
import com.ad.sdk.util.Logger;
import com.ad.sdk.util.PrefsUtil;
import com.ad.sdk.request.config.AdConfig;
import com.google.android.gms.common.util.IOUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigLoader {

    public static String TAG = "d";

    private static AdConfig cachedConfig;
    /**
     * Maps the four key names below to their values. Each entry starts as an empty string, so
     * getPlatformKey returns "" rather than null for these names before initUser succeeds.
     */
    private static HashMap<String, String> platformKeys = new HashMap<>();
    //三方key
    public static String appsflyerKeyName = "appsflyer_key";
    public static String facebookKeyName = "facebook_key";
    public static String mopubKeyName = "mopub_key";
    public static String applovinKeyName = "applovin_key";
    //自渲染关闭按钮
    public static String adNativeButtonCloseKey = "ad_native_button_close";
    //自定义campaign
    public static String campaign = "";
    //广告服务器地址
    public static String serverUrl = "https://ad.example";

    static {
        platformKeys.put(appsflyerKeyName, "");
        platformKeys.put(facebookKeyName, "");
        platformKeys.put(mopubKeyName, "");
        platformKeys.put(applovinKeyName, "");
    }

    public static void requestPlatformKeys(Context context, final InitCallback callback) {
        String params = AdRequestParams.buildEncryptedParams(context);
        Logger.debug(TAG, "REQUEST", "requestPlatformKey: initConfig Params: " + params);
        //请求初始化参数 获取appkey
        HttpClient.getInstance().request(serverUrl + "/api/v1/orange/initUser", params, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Response response) {
                //判断请求是否成功
                JSONObject data = null;
                ResponseBody body = response.body();
                try {
                    // The whole body is read, decoded with ParamCipher and parsed as JSON. A
                    // failure in any of these steps, including a null body, reports an error and
                    // returns.
                    String responseStr = new String(IOUtils.toByteArray(body.byteStream()));
                    String decodeResponse = ParamCipher.decode(responseStr);
                    data = new JSONObject(decodeResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyCallback(false, "sdk request init error", callback);
                    return;
                }
                if (ConfigValidator.isSuccess(data)) {
                    JSONObject appInfo = data.optJSONObject("data").optJSONObject("appInfo");
                    // optString yields "" for a missing key, so a reply lacking one of these keys
                    // overwrites that entry with an empty string.
                    platformKeys.put(appsflyerKeyName, appInfo.optString("appsflyerKey"));
                    platformKeys.put(facebookKeyName, appInfo.optString("facebookKey"));
                    platformKeys.put(mopubKeyName, appInfo.optString("mopubKey"));
                    platformKeys.put(applovinKeyName, appInfo.optString("applovinKey"));
                    notifyCallback(true, "sdk get init data success", callback);
                } else {
                    notifyCallback(false, "sdk request init error", callback);
                }
            }

            @Override
            public void onFailure() {
                notifyCallback(false, "sdk request init error", callback);
            }
        });
    }

    public static void initConfig(final Context context, String campaign, final InitCallback callback) {
        //保存campaign字符串
        AdConfigLoader.campaign = campaign;
        //拼接params参数并加密
        String params = AdRequestParams.buildEncryptedParams(context);
        Logger.debug(TAG, "REQUEST", "initConfig: initConfig Params: " + params);
        //请求初始化参数 判断是否加载广告配置
        HttpClient.getInstance().request(serverUrl + "/api/v1/orange/initUser", params, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Response response) {
                //判断请求是否成功
                JSONObject data = null;
                ResponseBody body = response.body();
                try {
                    String responseStr = new String(IOUtils.toByteArray(body.byteStream()));
                    String decodeResponse = ParamCipher.decode(responseStr);
                    data = new JSONObject(decodeResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyCallback(false, "sdk request adConfig error", callback);
                    return;
                }
                if (ConfigValidator.isSuccess(data)) {
                    JSONObject appInfo = data.optJSONObject("data").optJSONObject("appInfo");
                    // Minutes of cache lifetime. optInt gives 0 when the field is absent, which
                    // makes any stored config count as expired.
                    int cacheTm = appInfo.optInt("cacheTm");
                    loadAdConfig(context, cacheTm, callback);
                } else {
                    notifyCallback(false, "sdk request init error", callback);
                }
            }

            @Override
            public void onFailure() {
                notifyCallback(false, "sdk request init error", callback);
            }
        });
    }

    private static void loadAdConfig(Context context, int cacheTM, InitCallback callback) {
        //本地获取广告配置
        boolean isCache = isCacheValid(context, cacheTM);
        if (isCache) {
            String cacheJson = PrefsUtil.getString(context, "ChestAds", "ad_config");
            try {
                //make sure if cache config is invalid
                parseAdResponse(context, isCache, cacheJson, callback);
            } catch (JSONException e) {
                e.printStackTrace();
                //request if error
                requestAdConfig(context, callback);
            }
        } else {
            //请求网络获取广告配置
            requestAdConfig(context, callback);
        }
    }

    private static void requestAdConfig(final Context context, final InitCallback callback) {
        //拼接params参数并加密
        String adParams = AdRequestParams.buildAdRequestParams(context);
        Logger.debug(TAG, "REQUEST", "getAdConfig: Params: " + adParams);
        //请求广告配置
        HttpClient.getInstance().request(serverUrl + "/api/v1/orange/reqAd", adParams, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Response response) {
                //判断请求是否成功
                ResponseBody body = response.body();
                try {
                    String responseStr = new String(IOUtils.toByteArray(body.byteStream()));
                    String decodeResponse = ParamCipher.decode(responseStr);
                    // false marks network data, so a successful parse saves it with the current
                    // time. A JSONException from a bad reply is caught below and reported as an
                    // error.
                    parseAdResponse(context, false, decodeResponse, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyCallback(false, "sdk request adConfig error", callback);
                }
            }

            @Override
            public void onFailure() {
                notifyCallback(false, "sdk request adConfig error", callback);
            }
        });
    }

    /**
     * Returns true only when the reply reports success and both the loader and player JSON parse.
     * cachedConfig is replaced before that check, so getConfig returns the new object even when
     * its parsing then fails.
     */
    private static boolean parseAdResponse(Context c, boolean isCache, String responseStr, InitCallback callback) throws JSONException {
        Logger.debug(TAG, "REQUEST", "parseAdResponse: isCache " + isCache + " responseStr " + responseStr);
        JSONObject responseJson = new JSONObject(responseStr);
        if (ConfigValidator.isSuccess(responseJson)) {
            String advert = responseJson.optJSONObject("data").optString("advert");
            String loaderJson = new JSONObject(advert).optString("loader");
            String playerJson = new JSONObject(advert).optString("player");
            cachedConfig = new AdConfig(loaderJson, playerJson);
            Logger.debug(TAG, "REQUEST", "parseAdResponse: isCache " + isCache + " getAdConfig config: " + cachedConfig.toString());
            boolean loaderOk = cachedConfig.parseLoaderJson();
            // Player JSON is parsed only after the loader JSON has parsed.
            boolean playerOk = loaderOk && cachedConfig.parsePlayerJson();
            if (loaderOk && playerOk) {
                storePlatformKeys(cachedConfig);
                // Only network replies are written back with a fresh timestamp. Rewriting a cached
                // reply here would keep extending its lifetime on every load.
                if (!isCache) {
                    PrefsUtil.putLong(c, "ChestInit", "ad_config_timestamp", System.currentTimeMillis());
                    PrefsUtil.putString(c, "ChestAds", "ad_config", responseStr);
                }
                notifyCallback(true, "sdk init success", callback);
                return true;
            } else {
                // A cached config that fails gets one network request. That request passes isCache
                // false, so a second failure ends in an error callback instead of another retry.
                if (isCache) {
                    requestAdConfig(c, callback);
                } else {
                    notifyCallback(false, "sdk request adConfig error", callback);
                }
            }
        } else {
            notifyCallback(false, "sdk request init error", callback);
        }
        return false;
    }

    private static boolean isCacheValid(Context c, int cacheTM) {
        // Example: cacheTM 30 gives 30 * 60 * 1000 = 1,800,000 ms, computed in long so that long
        // lifetimes don't wrap.
        long expiresAt = PrefsUtil.getLong(c, "ChestInit", "ad_config_timestamp") + (cacheTM * 60 * 1000L);
        return System.currentTimeMillis() <= expiresAt;
    }

    private static void storePlatformKeys(AdConfig config) {
        if (config != null) {
            if (config.getLoaderMap() != null) {
                List<String> rewardedVideoIds = config.getLoaderMap().get("rewarded_video");
                // Replaces the mopub key taken from initUser with the first rewarded_video unit id
                // of the loader config, when it has one.
                if (rewardedVideoIds != null && !rewardedVideoIds.isEmpty()) {
                    platformKeys.put(mopubKeyName, rewardedVideoIds.get(0));
                }
            }
        }
    }

    /**
     * The result is handed to ThreadUtil.post rather than called directly; callback must not be
     * null.
     */
    private static void notifyCallback(final boolean success, final String result, final InitCallback callback) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success, result);
            }
        });
    }

    public static String getPlatformKey(String pfKey) {
        return platformKeys.get(pfKey);
    }

    /**
     * Before any config is parsed, each call returns a new, unstored AdConfig with empty maps and
     * close button type 1.
     */
    public static AdConfig getConfig() {
        return cachedConfig != null ? cachedConfig : new AdConfig("", "");
    }

    /**
     * Removes only the stored config JSON. Its timestamp lives in the ChestInit store and is kept.
     */
    public static void clearCache(Context c) {
        PrefsUtil.clear(c, "ChestAds");
    }

    public interface InitCallback {
        void onResult(boolean success, String msg);
    }
}
