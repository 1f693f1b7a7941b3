/*
 * Caller-facing rewarded-video events: onAdShown marks the start of playback, onAdVideoEnd its
 * end, and onAdShowFailed a failed show.
 */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.AdInfo;

public interface RewardVideoCallback {
    public void onAdLoaded();
    public void onAdShown(AdInfo entity);
    /**
     * if load failed,will invoke this method.
     */
    public void onAdLoadFailed(ReportEvent errorInfo);
    public void onAdShowFailed(ReportEvent errorInfo, AdInfo entity);
    public void onAdClicked(AdInfo entity);
    public void onAdClosed(AdInfo entity);
    public void onAdRewarded(AdInfo entity);
    public void onAdVideoEnd(AdInfo entity);
}
