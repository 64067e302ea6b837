/*
 * Runs AdConfigLoader against a MockWebServer whose replies are queued in request order. The tests
 * check which endpoints are hit, what the callback reports, and what stays cached between calls.
 * INIT answers the initUser request and AD answers the reqAd request. The initConfig helper
 * returns only the first report, so a test that must rule out a second report sleeps and idles
 * again before counting.
 */
package com.ad.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ad.sdk.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {

    // A lifetime above 35,791 minutes, where int milliseconds would wrap.
    public static final String INIT = "{\"code\":0,\"data\":{\"appInfo\":{\"appsflyerKey\":\"af\","
            + "\"facebookKey\":\"fb\",\"mopubKey\":\"mp\",\"applovinKey\":\"al\",\"cacheTm\":40000}}}";
    /**
     * AD's loader lists rewarded_video and native units, with buttonSize 3 on native, and its
     * player has one entry, home, with unit b1.
     */
    public static final String AD = "{\"code\":0,\"data\":{\"advert\":{"
            + "\"loader\":{\"rewarded_video\":{\"unitIdList\":[\"rv1\"]},\"native\":{\"buttonSize\":3,\"unitIdList\":[\"n1\"]}},"
            + "\"player\":{\"home\":{\"unitIdList\":[\"b1\"]}}}}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Records each report as "success:msg", for example "true:sdk init success".
     */
    private final AdConfigLoader.InitCallback callback = (success, msg) -> results.add(success + ":" + msg);
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String initConfig() throws InterruptedException {
        results.clear();
        AdConfigLoader.initConfig(context, "cmp", callback);
        TestServer.await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void initConfigFetchesCachesAndAsksAgainAfterClearCache() throws Exception {
        TestServer.reply(server, INIT);
        TestServer.reply(server, AD);
        assertEquals("true:sdk init success", initConfig());
        // The first call posts initUser and then reqAd, in that order.
        assertEquals("/api/v1/orange/initUser", server.takeRequest().getPath());
        assertEquals("/api/v1/orange/reqAd", server.takeRequest().getPath());
        assertEquals(Arrays.asList("n1"), AdConfigLoader.getConfig().getLoaderMap().get("native"));
        assertEquals(Arrays.asList("b1"), AdConfigLoader.getConfig().getPlayerMap().get("home"));
        // This key reads rv1, the first rewarded_video unit id from AD, rather than the value INIT
        // gave it.
        assertEquals("rv1", AdConfigLoader.getPlatformKey(AdConfigLoader.mopubKeyName));

        TestServer.reply(server, INIT);
        assertEquals("true:sdk init success", initConfig());
        // Only one reply was queued and the count rises from 2 to 3. The second call asks initUser
        // again but takes the ad config from its cache, whose 40000-minute lifetime has not run
        // out.
        assertEquals(3, server.getRequestCount());

        AdConfigLoader.clearCache(context);
        TestServer.reply(server, INIT);
        TestServer.reply(server, AD);
        assertEquals("true:sdk init success", initConfig());
        // After clearCache both requests are made again, taking the count from 3 to 5.
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void aConfigWithoutRewardedVideoStillSucceeds() throws Exception {
        TestServer.reply(server, INIT);
        // With the rewarded_video entry removed, only native is left in the loader map, and the
        // call must still count as a success.
        TestServer.reply(server, AD.replace("\"rewarded_video\":{\"unitIdList\":[\"rv1\"]},", ""));
        assertEquals("true:sdk init success", initConfig());
    }

    @Test
    public void initConfigReportsFailures() throws Exception {
        TestServer.reply(server, "{\"code\":1}");
        // A reply that decodes but has code 1 fails ConfigValidator and reports the init error.
        assertEquals("false:sdk request init error", initConfig());

        server.enqueue(new MockResponse().setBody("not a cipher text"));
        // A body that is not Base64 cipher text is expected to produce the ad-config error.
        assertEquals("false:sdk request adConfig error", initConfig());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The extra wait and idle show that the failure is reported once and not again by a later
        // step.
        assertEquals(1, results.size());

        server.shutdown();
        // With the server down the connection fails, reaching onFailure, and the init error is
        // reported.
        assertEquals("false:sdk request init error", initConfig());
    }

    @Test
    public void requestPlatformKeysReportsAFailureOnceThenFillsTheKeys() throws Exception {
        server.enqueue(new MockResponse().setBody("not a cipher text"));
        AdConfigLoader.requestPlatformKeys(context, callback);
        TestServer.await(() -> !results.isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // An undecodable initUser reply reports the init error exactly once.
        assertEquals(Arrays.asList("false:sdk request init error"), results);

        results.clear();
        TestServer.reply(server, INIT);
        AdConfigLoader.requestPlatformKeys(context, callback);
        TestServer.await(() -> !results.isEmpty());
        // A good reply fills the keys from INIT's appInfo, such as "af" and "al".
        assertEquals(Arrays.asList("true:sdk get init data success"), results);
        assertEquals("af", AdConfigLoader.getPlatformKey(AdConfigLoader.appsflyerKeyName));
        assertEquals("al", AdConfigLoader.getPlatformKey(AdConfigLoader.applovinKeyName));
    }
}
