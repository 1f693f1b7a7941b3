package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdInfo;

public interface RewardVideoCallback {
    public void onAdLoaded();
    public void onAdShown(AdInfo entity);
    /**
     * if load failed,will invoke this method.
     */
    public void onAdLoadFailed(AdError errorInfo);
    public void onAdShowFailed(AdError errorInfo, AdInfo entity);
    public void onAdClicked(AdInfo entity);
    public void onAdClosed(AdInfo entity);
    public void onAdRewarded(AdInfo entity);
    public void onAdVideoEnd(AdInfo entity);
}
