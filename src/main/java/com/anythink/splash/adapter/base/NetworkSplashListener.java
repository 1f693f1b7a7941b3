/*
 * Events a splash adapter reports to the listener given to loadSplashAd: load success or failure,
 * show and click.
 */
package com.anythink.splash.adapter.base;

import com.anythink.core.api.ReportEvent;

public interface NetworkSplashListener {

    void onAdLoaded(NetworkSplashAd splashAd);

    void onAdLoadFailed(NetworkSplashAd splashAd, ReportEvent reportEvent);

    void onAdShown(NetworkSplashAd splashAd);

    void onAdClicked(NetworkSplashAd splashAd);
}
