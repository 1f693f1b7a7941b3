/*
 * Callbacks for a splash load: shown, failed, clicked, finished, loaded and countdown ticks.
 * SplashController both implements it and forwards to a caller's instance.
 */
package com.anythink.ad.splash.controller;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.ReportEvent;

public interface SplashControllerListener {

    void onSplashShown(AdInfo baseAd);

    void onSplashFailed(ReportEvent error);

    void onSplashClicked(AdInfo baseAd);

    void onSplashFinished(AdInfo baseAd);

    void onSplashLoaded();

    void onCountdownTick(long remainingMillis);
}
