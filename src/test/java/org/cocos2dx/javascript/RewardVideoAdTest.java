/*
 * Checks rewarded video at two levels. One is AppActivity's game-facing RewardVideoAd, whose
 * outcome reaches JS as one of two script strings logged under "JsBridge". The other is the SDK's
 * RewardVideoController with a recorded callback. The network adapter plays a shown video through
 * at once and grants its reward before closing.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;

import com.anythink.core.common.base.AppSettings;
import com.anythink.core.strategy.ConfigManager;
import com.anythink.rewardvideo.api.RewardVideoCallback;
import com.anythink.rewardvideo.api.RewardVideoController;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardVideoAdTest extends AppTestBase {
    /**
     * The script sent to JS when a video rewards; ERROR below is the one for a failure.
     */
    private static final String SUCCESS = "_PF.android_video_result(1);";
    private static final String ERROR = "_PF.android_video_result(0);";

    @Test
    public void showLoadsPlaysAndSendsTheRewardToJs() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        RewardVideoAd.showVideoAd(app, REWARDED);

        // With nothing cached, the show first loads the video, then plays it.
        assertTrue(runUntil(10000, () -> logIndex("JsBridge", SUCCESS, -1) >= 0));
        assertEquals(-1, logIndex("JsBridge", ERROR, -1));
        // The play start is logged before the reward.
        assertTrue(logIndex("UUtils", "onRewardedVideoAdPlayStart", -1) < logIndex("UUtils", "onReward ", -1));
        // The setting the app gives under 15 reached the adapter of network 15, which asked for its permission.
        assertTrue(Arrays.asList(shadowOf(app).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        // A load-only call while the refreshed video is ready leaves it cached.
        assertTrue(runUntil(5000, RewardVideoAd.mRewardVideoAd::isReady));
        // A load-only call made while the refreshed video is ready.
        RewardVideoAd.loadVideoAd(app, REWARDED);
        runUntil(500, () -> false);
        // No second SUCCESS follows the first, so the load call played nothing.
        assertEquals(-1, logIndex("JsBridge", SUCCESS, logIndex("JsBridge", SUCCESS, -1)));
    }

    @Test
    public void playEndRewardAndCloseReachTheCallbackUnderTheirOwnNames() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().init(activity, "callback app", APP_KEY);
        // One unit group of network 15 with a nine-digit unit id, so it loads.
        ConfigManager.getInstance(activity).updateConfig("callback app", "{placements: {r: {format: 'rewarded_video', unit_groups: [{id: 'u', nw_firm_id: 15,"
                + " timeout: 5000, adapter: 'com.anythink.network.toutiao.TTRewardedVideoAdapter', params: {unit_id: '945000301'}}]}}}");
        List<String> calls = new CopyOnWriteArrayList<>();
        RewardVideoController ad = new RewardVideoController(activity, "r");
        ad.setListener(recorder(RewardVideoCallback.class, calls));
        ad.load();
        assertTrue(runUntil(5000, ad::isReady));

        ad.show();

        assertTrue(runUntil(2000, () -> call(calls, "onAdClosed") != null));
        // The stub adapter fires onAdLoaded, onAdShown, onAdRewarded and onAdClosed on its
        // listener, and the callback receives them under its own names. Splitting on the first
        // space drops the arguments, and the load's onAdLoaded is filtered out.
        assertEquals(Arrays.asList("onAdShown", "onAdVideoEnd", "onAdRewarded", "onAdClosed"),
                calls.stream().map(c -> c.split(" ")[0]).filter(c -> !c.equals("onAdLoaded")).collect(Collectors.toList()));
    }

    @Test
    public void emptyPlacementAndFailedLoadSendTheErrorToJs() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clears the static ad so these shows do not find a video left from an earlier call.
        RewardVideoAd.mRewardVideoAd = null;

        RewardVideoAd.showVideoAd(app, "");
        // An empty placement sends ERROR at once, so no polling is needed.
        assertTrue(logIndex("JsBridge", ERROR, -1) >= 0);
        RewardVideoAd.showVideoAd(app, "placement not in the settings");

        // The nested logIndex looks for a second ERROR after the first: the unknown placement's
        // load fails and that failure is reported too.
        assertTrue(runUntil(10000, () -> logIndex("JsBridge", ERROR, logIndex("JsBridge", ERROR, -1)) >= 0));
        assertEquals(-1, logIndex("JsBridge", SUCCESS, -1));
    }
}
