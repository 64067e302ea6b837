/*
 * Parses loader and player JSON with AdConfig directly, without a server. It checks unit lists,
 * the native close button type and per-unit banner settings, and it checks that bad input gives
 * false and default values rather than exceptions.
 */
package com.ad.sdk.request.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class AdConfigTest {

    @Test
    public void parsesLoaderAndPlayerConfig() {
        AdConfig config = new AdConfig(
                "{\"rewarded_video\":{\"unitIdList\":[\"rv1\",\"rv2\"]},\"native\":{\"buttonSize\":3,\"unitIdList\":[\"n1\"]}}",
                "{\"home\":{\"unitIdList\":[\"b1\",\"b2\"],\"banner\":{\"place_type\":1,\"ad_height\":50,"
                        + "\"start_show_delay\":2,\"show_time\":30,\"refresh_time\":60}},\"exit\":{\"unitIdList\":[\"i1\"]}}");
        assertTrue(config.parseLoaderJson());
        assertTrue(config.parsePlayerJson());
        assertEquals(Arrays.asList("rv1", "rv2"), config.getLoaderMap().get("rewarded_video"));
        // The native entry's buttonSize, 3, becomes the close button type.
        assertEquals(3, config.getNativeCloseButtonType());
        assertEquals(Arrays.asList("i1"), config.getPlayerMap().get("exit"));
        // Banner settings can be found through any unit id of the entry, so b2 gets home's banner
        // just as b1 does.
        BannerConfigBase banner = config.getBannerConfig("b2");
        assertEquals(50, banner.getAdHeight());
        assertEquals(60, banner.getRefreshTime());
        // i1's entry, exit, has no banner, so the lookup gives null.
        assertNull(config.getBannerConfig("i1"));
    }

    @Test
    public void textThatIsNotJsonGivesFalse() {
        AdConfig config = new AdConfig("not json", "");
        assertFalse(config.parseLoaderJson());
        assertFalse(config.parsePlayerJson());
        // With nothing parsed, the close button type stays at its default of 1.
        assertEquals(1, config.getNativeCloseButtonType());
    }

    @Test
    public void entriesWithoutUnitIdsOrThatAreNotObjectsDoNotStopParsing() {
        // native has a buttonSize but no unitIdList, and count is a number rather than an object;
        // parsing must step past both.
        AdConfig config = new AdConfig(
                "{\"native\":{\"buttonSize\":2},\"count\":1,\"rewarded_video\":{\"unitIdList\":[\"rv1\"]}}",
                "{\"home\":{\"banner\":{\"ad_height\":50}},\"count\":1,\"exit\":{\"unitIdList\":[\"i1\"]}}");
        assertTrue(config.parseLoaderJson());
        assertTrue(config.parsePlayerJson());
        // A buttonSize is still read from a native entry that has no unit ids.
        assertEquals(2, config.getNativeCloseButtonType());
        assertEquals(Arrays.asList("rv1"), config.getLoaderMap().get("rewarded_video"));
        assertEquals(Arrays.asList("i1"), config.getPlayerMap().get("exit"));
    }
}
