/*
 * Sends each request as a text/plain POST through one shared OkHttpClient. It reports back through
 * HttpCallback on OkHttp's background threads, never on the caller's thread.
 */
package com.ad.sdk.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts request bodies to the ad server through one OkHttpClient, asynchronously.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void request(String url, String params, final HttpCallback callback) {
        // The body is sent exactly as given; callers pass text already encoded by ParamCipher.
        Request request = new Request.Builder().url(url).post(RequestBody.create(params, TEXT)).build();
        // enqueue returns at once and the callback runs later on an OkHttp dispatcher thread, so
        // any UI work must be posted through ThreadUtil.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Every HTTP status arrives here, including error statuses; only transport
                    // failures reach onFailure.
                    callback.onResponse(response);
                } finally {
                    // The response is closed once onResponse returns, even if it throws, so the
                    // callback must read the body before returning.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped; the callback learns only that the call failed.
                callback.onFailure();
            }
        });
    }

    public interface HttpCallback {
        void onResponse(Response response);

        void onFailure();
    }
}
