/*
 * Holds the loader and player JSON strings of one ad config and turns them into lookup tables.
 * parseLoaderJson maps each loader entry name to its unit id list and reads the native close
 * button type. parsePlayerJson does the same for player entries, and also builds a BannerConfig
 * for each unit id of any entry that has a banner object. The maps start empty and are filled only
 * by these calls, which AdConfigLoader makes loader first.
 */
package com.ad.sdk.request.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    private String loaderJson;
    private String playerJson;

    private HashMap<String, List<String>> loaderMap = new HashMap<>();
    private HashMap<String, List<String>> playerMap = new HashMap<>();
    /**
     * Keyed by unit id, not entry name. A unit id listed under two player entries with banners
     * keeps the one parsed last.
     */
    private HashMap<String, BannerConfigBase> bannerConfigs = new HashMap<>();
    /**
     * Index into UnitNativeActivity's close button size table. It stays 1 unless the loader JSON
     * has a "native" object; then optInt gives 0 when buttonSize is missing.
     */
    private int nativeCloseButtonType = 1;

    public AdConfig(String loaderJson, String playerJson) {
        this.loaderJson = loaderJson;
        this.playerJson = playerJson;
    }

    public HashMap<String, List<String>> getLoaderMap() {
        return loaderMap;
    }

    public HashMap<String, List<String>> getPlayerMap() {
        return playerMap;
    }

    public BannerConfigBase getBannerConfig(String key) {
        return bannerConfigs.get(key);
    }

    /**
     * Maps each top-level key whose value is an object to the strings in its "unitIdList" (none
     * when it has no list). Returns false only when the whole string is not a JSON object; parsing
     * again replaces entries with the same key and keeps the rest.
     */
    public boolean parseLoaderJson() {
        JSONObject rootJson;
        try {
            rootJson = new JSONObject(loaderJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        Iterator<String> keys = rootJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = rootJson.optJSONObject(key);
            if (value == null) {
                continue;
            }
            if ("native".equals(key)) {
                nativeCloseButtonType = value.optInt("buttonSize");
            }
            JSONArray unitIds = value.optJSONArray("unitIdList");
            List<String> list = new ArrayList<>();
            for (int i = 0; unitIds != null && i < unitIds.length(); i++) {
                list.add(unitIds.optString(i));
            }
            loaderMap.put(key, list);
        }
        return true;
    }

    /**
     * Returns false only when playerJson is not a JSON object. Non-object entries are skipped, and
     * parsing again replaces lists with the same key while keeping the rest.
     */
    public boolean parsePlayerJson() {
        JSONObject rootJson;
        try {
            rootJson = new JSONObject(playerJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        Iterator<String> keys = rootJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = rootJson.optJSONObject(key);
            if (value == null) {
                continue;
            }
            // Banner settings are read from the entry, and each unit id in the list gets its own
            // BannerConfig with the same five values. Missing fields read as 0.
            JSONObject banner = value.optJSONObject("banner");
            JSONArray unitIds = value.optJSONArray("unitIdList");
            List<String> list = new ArrayList<>();
            for (int i = 0; unitIds != null && i < unitIds.length(); i++) {
                list.add(unitIds.optString(i));
                if (banner != null) {
                    int placeType = banner.optInt("place_type");
                    int adHeight = banner.optInt("ad_height");
                    int startDelay = banner.optInt("start_show_delay");
                    int time = banner.optInt("show_time");
                    int refreshTime = banner.optInt("refresh_time");
                    BannerConfig bannerConfig = new BannerConfig(placeType, adHeight, startDelay, time, refreshTime);
                    bannerConfigs.put(unitIds.optString(i), bannerConfig);
                }
            }
            // An entry without unitIdList maps to an empty list and gets no banner configs.
            playerMap.put(key, list);
        }
        return true;
    }

    public int getNativeCloseButtonType() {
        return nativeCloseButtonType;
    }

    @Override
    public String toString() {
        return "Config{" +
                "playerJson='" + playerJson + '\'' +
                ", loaderJson='" + loaderJson + '\'' +
                ", loaderMap=" + loaderMap +
                ", playerMap=" + playerMap +
                ", nativeCloseButtonType=" + nativeCloseButtonType +
                '}';
    }
}
