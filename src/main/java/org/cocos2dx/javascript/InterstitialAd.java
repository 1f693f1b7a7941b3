package org.cocos2dx.javascript;

import com.anythink.c.b.a_2;
import com.anythink.c.b.b;
import com.anythink.core.b.e;

import org.cocos2dx.javascript.utils.UUtils;

/**
 * Static holder for one interstitial ad per process; every entry point overwrites app,
 * s_placementId and s_needShow, so the last caller wins.
 */
public class InterstitialAd {
    private static AppActivity app = null;
    private static String s_placementId;
    /**
     * -1 before any call, 0 means load only, 1 means show as soon as the load callback fires.
     */
    private static int s_needShow = -1;        // 是否需要show
    private static a_2 mInterstitialAd; // 广告对象
    
    private static void loadInterstitial(final String placementId, int needShow) {
        UUtils.log("loadInterstitial needShow:" + needShow);

        // The ad object is built and its listener attached on the UI thread, so mInterstitialAd is
        // replaced asynchronously after this method returns.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mInterstitialAd = new a_2(app, placementId);
                mInterstitialAd.a(new b() {
                    @Override
                    public void a() {
                        UUtils.log("onInterstitialAdLoaded");
                        // s_needShow is reset to 0 before showing so a second load callback cannot
                        // show the same request twice.
                        if(s_needShow == 1 && mInterstitialAd.b()) {
                            // 需要show
                            UUtils.log("s_needShow, InterstitialAd Ready show");
                            s_needShow = 0;
                            app.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mInterstitialAd.c();

                                }
                            });
                        }
                    }

                    @Override
                    public void a(e adError) {
                        UUtils.log("onInterstitialAdLoadFail", adError);
                    }

                    @Override
                    public void b() {
                        UUtils.log("onInterstitialAdVideoStart");
                    }

                    @Override
                    public void c() {
                        UUtils.log("onInterstitialAdVideoEnd");
                    }

                    // Closing starts a fresh load-only cycle with the stored placement, keeping an
                    // ad cached for the next showInterstitial.
                    @Override
                    public void a(com.anythink.core.b.a_2 adInfo) {
                        // 关闭 开始新的load
                        UUtils.log("onInterstitialAdClose", adInfo);
                        InterstitialAd.loadInterstitial(app, s_placementId);
                    }

                    @Override
                    public void b(e adError) {
                        UUtils.log("onInterstitialAdVideoError", adError);
                    }

                    @Override
                    public void b(com.anythink.core.b.a_2 adInfo) {
                        UUtils.log("onInterstitialAdClicked", adInfo);
                    }

                    @Override
                    public void c(com.anythink.core.b.a_2 adInfo) {
                        UUtils.log("onInterstitialAdShow", adInfo);
                    }
                }); 

                // A freshly constructed object may already report ready; it is shown at once
                // whatever the needShow argument, even on a load-only call.
                if (mInterstitialAd.b()) {
                    UUtils.log("InterstitialAd Ready show");
                    s_needShow = 0;
                    mInterstitialAd.c();

                } else {
                    // Call load method.
                    UUtils.log("InterstitialAd not Ready load");
                    mInterstitialAd.a();
                }
            }
        });


    }
    /**
     * Load only: s_needShow stays 0, so a completed load is cached but never shown automatically.
     */
    public static void loadInterstitial(AppActivity appActivity, String placementId) {
        app = appActivity;
        s_needShow = 0;
        s_placementId = placementId;

        UUtils.log("loadInterstitial only load");

        loadInterstitial(s_placementId, 0);
    }
    /**
     * Shows the cached ad if ready, otherwise requests a load that shows on completion; with a
     * null or empty placementId and no ready ad it does nothing.
     */
    public static void showInterstitial(AppActivity appActivity, String placementId) {

        app = appActivity;
        s_needShow = 0;
        s_placementId = placementId;

        UUtils.log( "showInterstitial");
        // 如果广告准备完毕，则直接播放
        if(mInterstitialAd != null && mInterstitialAd.b()) {
            UUtils.log("mInterstitialAd.isAdReady show");
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.c();
                }
            });

        }
        else if(placementId != null && !placementId.isEmpty()) {
            // Set before the load so the loaded callback sees 1; the needShow argument itself is
            // only logged.
            s_needShow = 1; // 记录需要展示
            UUtils.log("loadInterstitial again");

            loadInterstitial(placementId, 1);
        }

    }
}
