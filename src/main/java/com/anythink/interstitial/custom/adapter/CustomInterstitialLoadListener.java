/*
 * Told when an interstitial adapter's load ends: loaded, or failed with a ReportEvent.
 */
package com.anythink.interstitial.custom.adapter;

import com.anythink.core.api.ReportEvent;

public interface CustomInterstitialLoadListener {

    void onAdLoaded(CustomInterstitialAdapter adapter);

    void onAdLoadFailed(CustomInterstitialAdapter adapter, ReportEvent error);
}
