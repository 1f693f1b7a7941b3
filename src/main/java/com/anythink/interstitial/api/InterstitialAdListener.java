/*
 * Callbacks an app implements to hear about an interstitial's load, show, impression, click, video
 * end and close, with AdInfo or a ReportEvent where one is given.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.ReportEvent;

public interface InterstitialAdListener {

	public abstract void onAdLoaded();

	public abstract void onAdShown(AdInfo Info);

	public abstract void onAdLoadFailed(ReportEvent errorMsg);

	public abstract void onAdClicked();

	public abstract void onAdImpressed(AdInfo adInfo);

	public abstract void onAdShowFailed(ReportEvent errorMsg);

	public abstract void onAdVideoEnd();

	public abstract void onAdClosed(AdInfo adInfo);
}
