/*
 * Shows a cached native ad full screen. onCreate looks up the AdHolder stored in AdCache under the
 * "UNIT" intent extra, sizes its close button from the loaded config, and adds the ad view to the
 * container. The close button starts invisible and is shown 5000 ms later through ThreadUtil.
 * Clicking it sets the ad's state to 16, marks the close as user-made, dispatches a close callback
 * and finishes. onDestroy reports a failed play to PlayerManager whenever the activity ends
 * without that click.
 */
package com.ad.sdk.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ad.sdk.R;
import com.ad.sdk.ad.unit.AdHolder;
import com.ad.sdk.ad.unit.AdInstance;
import com.ad.sdk.core.PlayerManager;
import com.ad.sdk.core.ThreadUtil;
import com.ad.sdk.util.Logger;
import com.ad.sdk.util.ScreenUtil;
import com.ad.sdk.request.AdConfigLoader;

import java.util.ArrayList;
import java.util.List;

//广告容器
public class UnitNativeActivity extends Activity {

    private final String TAG = UnitNativeActivity.class.getSimpleName();

    //关闭按钮的内边距和尺寸配置
    private static List<Pair<Integer, Integer>> paddingSizes = new ArrayList<>();

    static {
        paddingSizes.add(new Pair<>(10, 50));
        paddingSizes.add(new Pair<>(10, 50));
        paddingSizes.add(new Pair<>(15, 55));
        paddingSizes.add(new Pair<>(20, 60));
    }

    private AdHolder adHolder;
    /**
     * Set only by the close button click, and only when the ad is still in AdCache. onDestroy
     * reads it to tell a user close from any other exit.
     */
    private boolean closedByUser = false;

    public LinearLayout getNativeContainer() {
        return findViewById(R.id.native_container);
    }

    public void setCloseButtonVisibility(int visibility) {
        findViewById(R.id.native_cmp).setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_manual_fragment);
        final String unitId = getIntent().getStringExtra("UNIT");
        Logger.debug(TAG, "onCreate", unitId);
        adHolder = (AdHolder) AdCache.getInstance().getAd(unitId);
        if (null != adHolder) {
            View adView = adHolder.getAdView();
            //按配置设置关闭按钮的内边距和尺寸
            int buttonType = AdConfigLoader.getConfig().getNativeCloseButtonType();
            // Example: type 2 gives padding 15 dp and size 55 dp, each converted to pixels below.
            // A type outside 0 to 3 makes get throw.
            Pair<Integer, Integer> pair = paddingSizes.get(buttonType);
            // This button is found inside the ad view itself. setCloseButtonVisibility and the
            // click listener below instead look up the same id from the activity, after the ad
            // view has been added.
            ImageButton button = adView.findViewById(R.id.native_cmp);
            int padding = ScreenUtil.dpToPx(getBaseContext(), pair.first);
            int size = ScreenUtil.dpToPx(getBaseContext(), pair.second);
            // Padding is applied only on the left and bottom sides; top and right stay 0.
            button.setPadding(padding, 0, 0, padding);
            button.getLayoutParams().width = size;
            button.getLayoutParams().height = size;
            button.requestLayout();
            getNativeContainer().addView(adView);
        } else {
            Logger.debug(TAG, "onCreate", "UnitNativeActivity:" + "无法查找广告页面");
        }
        setCloseButtonVisibility(View.INVISIBLE);
        findViewById(R.id.native_cmp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(TAG, "ADVERTISING", "onClick: "
                                + "UnitNativeActivity onClose:");
                        // The ad is looked up again rather than using adHolder. If it is no longer
                        // cached, closedByUser stays false, and onDestroy will still report a play
                        // error after this close.
                        AdInstance adInstance = AdCache.getInstance().getAd(unitId);
                        if (adInstance != null) {
                            adInstance.updateState(16);
                            closedByUser = true;
                        }
                        AdCallbackDispatcher.dispatchClose(true, unitId);
                        finish();
                    }
                });
        // Keeps the close button hidden for the first 5000 ms of the ad.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCloseButtonVisibility(View.VISIBLE);
            }
        }, 5000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy", "UnitNativeActivity|onDestroy");
        //非用户点击关闭时上报播放失败
        if (adHolder != null && !closedByUser) {
            // Runs on every destroy not preceded by a user close click while the ad was cached,
            // including when the system ends the activity.
            PlayerManager.getInstance().finishPlay(false, "play error:" + adHolder.getAdInfo());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }
}
