/*
 * Points the loader at a local MockWebServer and queues replies encrypted the way the loader
 * expects. It also pumps the Robolectric main looper, so callbacks posted there actually run.
 */
package com.ad.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ad.sdk.request.AdConfigLoader;
import com.ad.sdk.request.ParamCipher;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * MockWebServer as the ad server, and waiting for callbacks on the main looper.
 */
public final class TestServer {

    public static MockWebServer start() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/").toString();
        // The URL ends in "/", which is dropped so that paths such as "/api/v1/orange/initUser"
        // append cleanly.
        AdConfigLoader.serverUrl = url.substring(0, url.length() - 1);
        return server;
    }

    public static void reply(MockWebServer server, String json) {
        // Replies are encrypted with ParamCipher because the loader decrypts every body it
        // receives; tests enqueue a plain body when they want a decode failure.
        server.enqueue(new MockResponse().setBody(ParamCipher.encode(json)));
    }

    /**
     * Idles the main looper until the condition holds, for ten seconds at most.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Robolectric runs main-looper tasks only when the looper is idled, so posted results
            // appear only through this loop. On timeout it returns quietly, and the caller's
            // assertion then fails.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
