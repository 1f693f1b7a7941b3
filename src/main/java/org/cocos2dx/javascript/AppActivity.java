package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.anythink.core.common.base.AppSettings;

import org.cocos2dx.javascript.utils.UUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: initialises the ad SDK with the manifest's app id and key, opens the splash screen,
 * and holds the static calls the game's JS makes for ads.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate. The static calls below pass it on, so they rely on onCreate having run.
     */
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // Missing meta-data gives empty strings, not null.
        AppSettings.getInstance().init(this, UUtils.getMetaValue(this, "ad_app_id"), UUtils.getMetaValue(this, "ad_app_key"));
        // Started after init, so the splash screen opens with the SDK already initialised.
        startActivity(new Intent(this, SplashADActivity.class));
    }

    public static void loadInterstitial(String placementId) {
        InterstitialAd.loadInterstitial(app, placementId);
    }

    public static void showInterstitial(String placementId) {
        InterstitialAd.showInterstitial(app, placementId);
    }

    public static void loadVideoAd(String placementId) {
        RewardVideoAd.loadVideoAd(app, placementId);
    }

    public static void showVideoAd(String placementId) {
        RewardVideoAd.showVideoAd(app, placementId);
    }
}
