package com.anythink.ad.splash.listener;

import com.anythink.core.api.ReportEvent;

public interface RewardVideoAdListener {

    public void onAdLoaded(RewardVideoAd rewardVideoAd);

    public void onAdLoadFailed(RewardVideoAd rewardVideoAd, ReportEvent reportEvent);
}
