/*
 * Load-only reward video callbacks: success or failure, each with the ad concerned.
 */
package com.anythink.ad.splash.listener;

import com.anythink.core.api.ReportEvent;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;

public interface RewardVideoAdListener {

    public void onAdLoaded(RewardVideoAd rewardVideoAd);

    public void onAdLoadFailed(RewardVideoAd rewardVideoAd, ReportEvent reportEvent);
}
