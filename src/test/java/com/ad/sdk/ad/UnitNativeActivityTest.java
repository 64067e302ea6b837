/*
 * Drives UnitNativeActivity through PlayerManager under Robolectric, using a hand-built ad whose
 * view holds a native_cmp button, and records every callback as a string in heard. The tests check
 * the close button's delay and layout, and the state set on close. They also check that each play
 * reports exactly one result, whether the ad is closed, destroyed or was never cached.
 */
package com.ad.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ad.sdk.R;
import com.ad.sdk.TestServer;
import com.ad.sdk.ad.unit.AdHolder;
import com.ad.sdk.core.PlayerManager;
import com.ad.sdk.request.AdConfigLoader;
import com.ad.sdk.request.AdConfigLoaderTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnitNativeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final ImageButton close = new ImageButton(app);
    private final AdHolder ad;

    /**
     * The close button starts inside the ad view at 10x10 px, so the sizes asserted later show
     * that the activity itself resized it.
     */
    public UnitNativeActivityTest() {
        FrameLayout adView = new FrameLayout(app);
        close.setId(R.id.native_cmp);
        adView.addView(close, new FrameLayout.LayoutParams(10, 10));
        ad = new AdHolder(adView, "ad-info");
    }

    private ActivityController<UnitNativeActivity> play(String unitId) {
        PlayerManager.getInstance().play(app, unitId, (success, msg) -> heard.add(success + ":" + msg));
        // play receives the Application, so the intent carries FLAG_ACTIVITY_NEW_TASK. Robolectric
        // records the intent instead of starting it, and setup then takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(UnitNativeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private int px(int dp) {
        // Uses the same rounding as ScreenUtil.dpToPx, so the expected sizes match at whatever
        // density the test runs with.
        return Math.round(dp * app.getResources().getDisplayMetrics().density);
    }

    @Test
    public void playShowsTheCachedAdAndReportsTheClose() throws Exception {
        MockWebServer server = TestServer.start();
        // The native entry of this config has buttonSize 3, which decides the close button layout
        // asserted below. The server is shut down once both replies have been used.
        TestServer.reply(server, AdConfigLoaderTest.INIT);
        TestServer.reply(server, AdConfigLoaderTest.AD);
        List<Boolean> init = new ArrayList<>();
        AdConfigLoader.initConfig(app, "", (success, msg) -> init.add(success));
        TestServer.await(() -> !init.isEmpty());
        server.shutdown();
        AdCache.getInstance().putAd("n1", ad);

        ActivityController<UnitNativeActivity> controller = play("n1");
        // With buttonSize 3 the button is expected to be 60 dp square, padded 20 dp on the left
        // and bottom and not at the top.
        assertEquals(px(60), close.getLayoutParams().width);
        assertEquals(px(60), close.getLayoutParams().height);
        assertEquals(px(20), close.getPaddingLeft());
        assertEquals(px(20), close.getPaddingBottom());
        assertEquals(0, close.getPaddingTop());
        assertEquals(View.INVISIBLE, close.getVisibility());
        // The button stays hidden until five seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // 16 is the state set when the user closes the ad.
        assertEquals(16, ad.getState());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // There is only one entry because finishPlay cleared the callback on close, so destroying
        // the activity afterwards reports nothing more.
        assertEquals(Arrays.asList("true:close:n1"), heard);
    }

    @Test
    public void destroyedWithoutAClickReportsAPlayError() {
        AdCache.getInstance().putAd("n2", ad);
        play("n2").destroy();
        // Destroying the activity without a close reports failure, with the ad's info text in the
        // message.
        assertEquals(Arrays.asList("false:play error:ad-info"), heard);
    }

    @Test
    public void aUnitThatIsNotCachedCanStillBeClosedWhenAnotherAdStartsAfterIt() {
        UnitNativeActivity activity = play("missing").get();
        // The second play replaces PlayerManager's callback, but both lambdas write to heard, so
        // the first screen's close is still recorded. The second activity is never destroyed here,
        // so it adds no entry.
        play("other");
        // The activity claims the Back press: onKeyDown returns true.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // With no cached ad, the close button comes from the activity's own layout rather than
        // from an ad view.
        View layoutClose = activity.findViewById(R.id.native_cmp);
        assertEquals(View.INVISIBLE, layoutClose.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, layoutClose.getVisibility());
        layoutClose.performClick();
        assertTrue(activity.isFinishing());
        // The message names the first screen's unit, even though the stored callback is the one
        // from play("other").
        assertEquals(Arrays.asList("true:close:missing"), heard);
    }
}
