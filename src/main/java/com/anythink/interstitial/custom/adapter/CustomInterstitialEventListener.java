/*
 * Callbacks an interstitial adapter sends through mImpressListener while its ad is shown, each
 * passing the adapter that raised it.
 */
package com.anythink.interstitial.custom.adapter;

import com.anythink.core.api.ReportEvent;

public interface CustomInterstitialEventListener {

    void onAdShow(CustomInterstitialAdapter adapter);

    void onAdImpressed(CustomInterstitialAdapter adapter);

    void onAdClicked(CustomInterstitialAdapter adapter);

    void onAdVideoEnd(CustomInterstitialAdapter adapter);

    void onAdShowFailed(CustomInterstitialAdapter adapter, ReportEvent error);

    void onAdClose(CustomInterstitialAdapter adapter);
}
