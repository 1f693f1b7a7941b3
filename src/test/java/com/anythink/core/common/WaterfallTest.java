/*
 * Checks the SDK's waterfall of unit groups for an interstitial placement, using settings handed
 * straight to ConfigManager instead of fetched from the server. Each test loads one placement
 * through InterstitialAdapter with a recording listener and waits for the first callback. It then
 * checks which unit group filled or which error came back. The network adapter loads only
 * nine-digit unit ids, so "1" and "" fail while "945000201" loads, and an adapter class that does
 * not exist fails as well.
 */
package com.anythink.core.common;

import android.app.Activity;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.strategy.ConfigManager;
import com.anythink.interstitial.InterstitialAdapter;
import com.anythink.interstitial.api.InterstitialAdListener;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WaterfallTest extends AppTestBase {
    private static final String ADAPTER = "com.anythink.network.toutiao.TTInterstitialAdapter";
    private Activity activity;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void settings() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().init(activity, "waterfall app", APP_KEY);
        // "second loads" puts a unit that cannot load ahead of one that can; "all fail" pairs an
        // empty unit id with an adapter class that cannot be found.
        ConfigManager.getInstance(activity).updateConfig("waterfall app", "{placements: {"
                + "'second loads': {format: 'interstitial', unit_groups: [" + unit("first", ADAPTER, "1") + "," + unit("second", ADAPTER, "945000201") + "]},"
                + "'all fail': {format: 'interstitial', unit_groups: [" + unit("empty", ADAPTER, "") + "," + unit("gone", "no.such.Adapter", "945000201") + "]}}}");
    }

    /**
     * For example, unit("first", ADAPTER, "1") gives {id: 'first', adapter: '<ADAPTER>', timeout:
     * 5000, params: {unit_id: '1'}}.
     */
    private static String unit(String id, String adapter, String unitId) {
        return "{id: '" + id + "', adapter: '" + adapter + "', timeout: 5000, params: {unit_id: '" + unitId + "'}}";
    }

    private void load(String placementId) throws InterruptedException {
        InterstitialAdapter.getInstance(activity, placementId).loadAd(activity, false, new HashMap<>(), recorder(InterstitialAdListener.class, calls));
        // Fails the test unless some callback is recorded within 5 s; the tests then read only the
        // first recorded calls.
        assertTrue(runUntil(5000, () -> !calls.isEmpty()));
    }

    @Test
    public void failingFirstUnitGroupGivesWayToALoadingSecond() throws Exception {
        load("second loads");

        assertEquals("onAdLoaded", calls.get(0));
        // The cached ad's tracking info names the unit group that filled, which shows that the
        // first unit's failure moved the load on to "second".
        assertEquals("second", AdCacheManager.getInstance().getCache(activity, "", "second loads").getAdapter().getTrackingInfo().getUnitGroupId());
    }

    @Test
    public void allUnitGroupsFailingIsNoFill() throws Exception {
        load("all fail");

        String failure = call(calls, "onAdLoadFailed");
        // Both the NO_FILL code and the missing class name must appear, so the message carries the
        // failure of the unit group whose adapter could not be found.
        assertTrue(failure, failure.contains("code[" + ErrorCode.NO_FILL + "]") && failure.contains("no.such.Adapter"));
    }

    @Test
    public void placementMissingFromTheSettingsFailsWithNoSettings() throws Exception {
        load("not in the settings");

        // A placement absent from the settings gets NO_SETTINGS, not NO_FILL.
        assertTrue(call(calls, "onAdLoadFailed").contains("code[" + ErrorCode.NO_SETTINGS + "]"));
    }
}
