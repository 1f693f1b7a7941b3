/*
 * Loads and shows one interstitial ad at a time through a static ad object, which load calls, show
 * calls and the SDK callbacks all share. loadInterstitial with an activity only preloads.
 * showInterstitial shows the current object at once if it is ready; otherwise it records a pending
 * show in s_needShow and builds a new object, so the loaded callback shows it. Each public call
 * first stores the activity and placement id, because the UI-thread work and the close callback
 * read them. Closing an ad starts a fresh load-only cycle.
 */
package org.cocos2dx.javascript;

import com.anythink.core.api.AdInfo;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.core.api.ReportEvent;

import org.cocos2dx.javascript.utils.UUtils;

public class InterstitialAd {
    /**
     * Activity from the latest public call. runOnUiThread is called on it, so a public method must
     * run before the private loader.
     */
    private static AppActivity app = null;
    private static String s_placementId;
    /**
     * 1 means a show waits for the next load and 0 means none; -1 holds only until the first
     * public call.
     */
    private static int s_needShow = -1;        // 是否需要show
    /**
     * Null until the first load, which showInterstitial checks; each load replaces it.
     */
    private static com.anythink.interstitial.api.InterstitialAd mInterstitialAd; // 广告对象
    
    /**
     * On the UI thread, builds a new ad object, attaches the listener, then either shows or loads
     * it; needShow 1 asks for a show, 0 for a load only.
     */
    private static void loadInterstitial(final String placementId, int needShow) {
        UUtils.log("loadInterstitial needShow:" + needShow);

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Replaces the previous object. The listener reads the static field rather than a
                // captured object, so it acts on whichever object is current.
                mInterstitialAd = new com.anythink.interstitial.api.InterstitialAd(app, placementId);
                mInterstitialAd.setListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded() {
                        UUtils.log("onInterstitialAdLoaded");
                        // Example: showInterstitial sets s_needShow to 1, the load finishes, the
                        // ad is shown, and the flag drops to 0 so a later load does not show
                        // again.
                        if(s_needShow == 1 && mInterstitialAd.isReady()) {
                            // 需要show
                            UUtils.log("s_needShow, InterstitialAd Ready show");
                            s_needShow = 0;
                            app.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mInterstitialAd.show();

                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoadFailed(ReportEvent adError) {
                        UUtils.log("onInterstitialAdLoadFail", adError);
                    }

                    @Override
                    public void onAdImpressed(AdInfo adInfo) {
                        UUtils.log("onInterstitialAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd() {
                        UUtils.log("onInterstitialAdVideoEnd");
                    }

                    @Override
                    public void onAdClosed(AdInfo adInfo) {
                        // 关闭 开始新的load
                        UUtils.log("onInterstitialAdClose", adInfo);
                        // Goes through the public load-only entry, which resets s_needShow to 0
                        // and reuses the stored activity and placement id, so the next ad is
                        // preloaded but not shown.
                        InterstitialAd.loadInterstitial(app, s_placementId);
                    }

                    @Override
                    public void onAdShowFailed(ReportEvent adError) {
                        UUtils.log("onInterstitialAdVideoError", adError);
                    }

                    @Override
                    public void onAdClicked() {
                        UUtils.log("onInterstitialAdClicked");
                    }

                    @Override
                    public void onAdShown(AdInfo adInfo) {
                        UUtils.log("onInterstitialAdShow", adInfo);
                    }
                }); 

                // A freshly constructed object may already report ready; it is shown at once
                // only when needShow is 1, and load() reports it loaded on a load-only call.
                if (needShow == 1 && mInterstitialAd.isReady()) {
                    UUtils.log("InterstitialAd Ready show");
                    s_needShow = 0;
                    mInterstitialAd.show();

                } else {
                    // Call load method.
                    UUtils.log("InterstitialAd not Ready load");
                    mInterstitialAd.load();
                }
            }
        });


    }
    /**
     * Load-only entry: stores the activity and id, drops any pending show and preloads.
     */
    public static void loadInterstitial(AppActivity appActivity, String placementId) {
        app = appActivity;
        s_needShow = 0;
        s_placementId = placementId;

        UUtils.log("loadInterstitial only load");

        loadInterstitial(s_placementId, 0);
    }
    /**
     * A ready object is shown on the UI thread; otherwise a non-empty placement id starts a new
     * load with a pending show. With a null or empty id and no ready ad, nothing happens.
     */
    public static void showInterstitial(AppActivity appActivity, String placementId) {

        app = appActivity;
        // Cleared first, so a show left pending by an earlier call is dropped unless the load
        // branch sets it again.
        s_needShow = 0;
        s_placementId = placementId;

        UUtils.log( "showInterstitial");
        // 如果广告准备完毕，则直接播放
        if(mInterstitialAd != null && mInterstitialAd.isReady()) {
            UUtils.log("mInterstitialAd.isAdReady show");
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show();
                }
            });

        }
        else if(placementId != null && !placementId.isEmpty()) {
            // Set before the load so the loaded callback sees 1; the needShow argument itself is
            // what lets an ad that is already ready show at once.
            s_needShow = 1; // 记录需要展示
            UUtils.log("loadInterstitial again");

            loadInterstitial(placementId, 1);
        }

    }
}
