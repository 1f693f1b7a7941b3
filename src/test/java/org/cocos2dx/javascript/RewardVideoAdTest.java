package org.cocos2dx.javascript;

import android.Manifest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardVideoAdTest extends AppTestBase {
    private static final String SUCCESS = "_PF.android_video_result(1);";
    private static final String ERROR = "_PF.android_video_result(0);";

    @Test
    public void showLoadsPlaysAndSendsTheRewardToJs() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        RewardVideoAd.showVideoAd(app, REWARDED);

        assertTrue(runUntil(10000, () -> logIndex("JsBridge", SUCCESS, -1) >= 0));
        assertEquals(-1, logIndex("JsBridge", ERROR, -1));
        assertTrue(logIndex("UUtils", "onRewardedVideoAdPlayStart", -1) < logIndex("UUtils", "onReward ", -1));
        // The setting the app gives under 15 reached the adapter of network 15, which asked for its permission.
        assertTrue(Arrays.asList(shadowOf(app).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void emptyPlacementAndFailedLoadSendTheErrorToJs() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        RewardVideoAd.mRewardVideoAd = null;

        RewardVideoAd.showVideoAd(app, "");
        assertTrue(logIndex("JsBridge", ERROR, -1) >= 0);
        RewardVideoAd.showVideoAd(app, "placement not in the settings");

        assertTrue(runUntil(10000, () -> logIndex("JsBridge", ERROR, logIndex("JsBridge", ERROR, -1)) >= 0));
        assertEquals(-1, logIndex("JsBridge", SUCCESS, -1));
    }
}
