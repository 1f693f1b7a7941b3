package com.anythink.ad.splash.controller;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.ReportEvent;

public interface SplashControllerListener {

    void onSplashLoaded(AdInfo baseAd);

    void onSplashFailed(ReportEvent error);

    void onSplashClicked(AdInfo baseAd);

    void onSplashShown(AdInfo baseAd);

    void onSplashFinished();

    void onCountdownTick(long remainingMillis);
}
