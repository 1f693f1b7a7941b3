/*
 * Exercises interstitials at two levels. One is AppActivity's game-facing InterstitialAd, checked
 * by the order of its "UUtils" log lines. The other is the SDK's own InterstitialAd with settings
 * handed to ConfigManager, checked by recorded callbacks. The network adapter plays a shown ad
 * through in a single posted task on the main looper: show, impression, video end, then close.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.anythink.core.common.base.AppSettings;
import com.anythink.core.strategy.ConfigManager;
import com.anythink.interstitial.api.InterstitialAdListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InterstitialAdTest extends AppTestBase {

    @Test
    public void showWithNothingCachedLoadsThenShowsAndTheCloseStartsANewLoad() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        InterstitialAd.showInterstitial(app, INTERSTITIAL);

        // logIndex from -1 searches from the first log line. This waits for an
        // onInterstitialAdLoaded that follows the first "loadInterstitial only load", meaning the
        // reload after the close has finished.
        assertTrue(runUntil(10000, () -> logIndex("UUtils", "onInterstitialAdLoaded", logIndex("UUtils", "loadInterstitial only load", -1)) >= 0));
        int load = logIndex("UUtils", "InterstitialAd not Ready load", -1);
        int show = logIndex("UUtils", "onInterstitialAdShow", load);
        int close = logIndex("UUtils", "onInterstitialAdClose", show);
        // Each index is searched after the previous one, which fixes the order: not ready, then
        // load, show and close.
        assertTrue(load >= 0 && show > load && close > show);
        // The close starts a new load-only call.
        assertTrue(logIndex("UUtils", "loadInterstitial only load", close) > close);

        // A load-only call while the reloaded ad is ready leaves it cached.
        assertTrue(runUntil(10000, () -> logIndex("UUtils", "onInterstitialAdLoaded", close) > close));
        InterstitialAd.loadInterstitial(app, INTERSTITIAL);
        // The inner logIndex finds the reload's onInterstitialAdLoaded and the outer one finds a
        // second one after it, so loading a ready ad still reports it loaded.
        assertTrue(runUntil(2000, () -> logIndex("UUtils", "onInterstitialAdLoaded", logIndex("UUtils", "onInterstitialAdLoaded", close)) >= 0));
        // No show has happened since the close, so the ready ad stayed cached.
        assertEquals(-1, logIndex("UUtils", "onInterstitialAdShow", close));
    }

    @Test
    public void shownAdLeavesTheCacheItsLoadTimerRefillsItAndTheShowCapRefusesTheNextShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().init(activity, "capped app", APP_KEY);
        // show_cap 1 allows a single show of this placement.
        ConfigManager.getInstance(activity).updateConfig("capped app", "{placements: {capped: {format: 'interstitial', show_cap: 1,"
                + " unit_groups: [{id: 'u', timeout: 3000, adapter: 'com.anythink.network.toutiao.TTInterstitialAdapter', params: {unit_id: '945000201'}}]}}}");
        List<String> calls = new CopyOnWriteArrayList<>();
        com.anythink.interstitial.api.InterstitialAd ad = new com.anythink.interstitial.api.InterstitialAd(activity, "capped");
        ad.setListener(recorder(InterstitialAdListener.class, calls));
        ad.load();
        assertTrue(runUntil(5000, ad::isReady));

        ad.show();
        assertTrue(runUntil(1000, () -> call(calls, "onAdClosed") != null));
        // Right after its close, the shown ad is no longer ready.
        assertFalse(ad.isReady());
        // The ad becomes ready again with no further load call.
        assertTrue(runUntil(5000, ad::isReady));
        ad.show();

        // The 500 ms wait gives any show the second call might post time to run.
        runUntil(500, () -> false);
        // The cap refused the second show, so onAdShown was recorded once.
        assertEquals(1, calls.stream().filter(c -> c.startsWith("onAdShown")).count());
    }

    @Test
    public void privacyLevelTwoOrAnUninitialisedSdkNeitherReadiesNorShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().init(activity, "privacy app", APP_KEY);
        String placement = "{placements: {p: {format: 'interstitial', unit_groups: [{id: 'u', timeout: 5000,"
                + " adapter: 'com.anythink.network.toutiao.TTInterstitialAdapter', params: {unit_id: '945000201'}}]}}";
        // The placement text is left open so that a privacy_level can be appended before its
        // closing brace.
        ConfigManager.getInstance(activity).updateConfig("privacy app", placement + "}");
        List<String> calls = new CopyOnWriteArrayList<>();
        com.anythink.interstitial.api.InterstitialAd ad = new com.anythink.interstitial.api.InterstitialAd(activity, "p");
        ad.setListener(recorder(InterstitialAdListener.class, calls));
        ad.load();
        assertTrue(runUntil(5000, ad::isReady));

        ConfigManager.getInstance(activity).updateConfig("privacy app", placement + ", privacy_level: 2}");
        // privacy_level 2 makes the cached ad not ready.
        assertFalse(ad.isReady());
        ad.show();
        // Re-initialising with an empty app key leaves the SDK uninitialised.
        AppSettings.getInstance().init(activity, "privacy app", "");
        assertFalse(ad.isReady());
        ad.show();

        runUntil(500, () -> false);
        // Only the load callback was recorded; neither show produced any callback, not even a
        // failure.
        assertEquals("[onAdLoaded]", calls.toString());
    }
}
