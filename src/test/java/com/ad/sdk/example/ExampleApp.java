/*
 * Walks the host app's flow end to end against the server that ad.server names. It fetches the
 * platform keys, loads the ad config and prints what arrived, then caches a hand-made native ad
 * for the first native unit and plays it until its close button is clicked. Each step waits on its
 * callback through TestServer.await, which gives up after about ten seconds, so a silent server
 * shows up as missing printed lines rather than as an exception.
 */
package com.ad.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ad.sdk.R;
import com.ad.sdk.TestServer;
import com.ad.sdk.ad.AdCache;
import com.ad.sdk.ad.UnitNativeActivity;
import com.ad.sdk.ad.unit.AdHolder;
import com.ad.sdk.core.PlayerManager;
import com.ad.sdk.request.AdConfigLoader;
import com.ad.sdk.request.config.AdConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part, under Robolectric, against the stand-in ad server:
 * mvn -q test -Dtest=ExampleApp -Dad.server=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the property, the loader's existing URL is kept.
        AdConfigLoader.serverUrl = System.getProperty("ad.server", AdConfigLoader.serverUrl);
        List<String> results = new ArrayList<>();

        AdConfigLoader.requestPlatformKeys(app, (success, msg) -> results.add("requestPlatformKeys: " + success + " " + msg));
        // Waits for the first result before calling initConfig, so the two steps run one after the
        // other.
        TestServer.await(() -> results.size() == 1);
        AdConfigLoader.initConfig(app, "example-campaign", (success, msg) -> results.add("initConfig: " + success + " " + msg));
        TestServer.await(() -> results.size() == 2);
        results.forEach(System.out::println);
        for (String key : new String[]{AdConfigLoader.appsflyerKeyName, AdConfigLoader.facebookKeyName,
                AdConfigLoader.mopubKeyName, AdConfigLoader.applovinKeyName}) {
            System.out.println(key + " = " + AdConfigLoader.getPlatformKey(key));
        }
        AdConfig config = AdConfigLoader.getConfig();
        System.out.println("loader: " + config.getLoaderMap());
        System.out.println("player: " + config.getPlayerMap());
        System.out.println("close button type: " + config.getNativeCloseButtonType());

        // As an ad network's loader would: a loaded native ad, with its close button.
        String unitId = config.getLoaderMap().get("native").get(0);
        FrameLayout adView = new FrameLayout(app);
        TextView text = new TextView(app);
        text.setText("An example ad");
        adView.addView(text);
        ImageButton close = new ImageButton(app);
        close.setId(R.id.native_cmp);
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // Cached under the same unit id that play puts into the intent's UNIT extra.
        AdCache.getInstance().putAd(unitId, new AdHolder(adView, "example ad " + unitId));

        PlayerManager.getInstance().play(app, unitId, (success, msg) -> System.out.println("play: " + success + " " + msg));
        Robolectric.buildActivity(UnitNativeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Five seconds of looper time reveal the close button, so the click below lands on a
        // visible button and the callback prints a successful close for the unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        close.performClick();
    }
}
