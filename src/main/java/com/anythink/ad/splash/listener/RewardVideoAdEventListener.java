/*
 * Callbacks for a reward video ad's lifecycle: load, load failure, show, click, close and reward.
 * Each callback receives the ad it concerns.
 */
package com.anythink.ad.splash.listener;

import com.anythink.core.api.ReportEvent;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;

public interface RewardVideoAdEventListener {

    //广告加载
    public void onAdLoaded(RewardVideoAd rewardVideoAd);

    //广告加载错误
    public void onAdLoadFailed(RewardVideoAd rewardVideoAd, ReportEvent reportEvent);


    //广告展示
    public void onAdShown(RewardVideoAd rewardVideoAd);

    //广告点击
    public void onAdClicked(RewardVideoAd rewardVideoAd);

    public void onAdClosed(RewardVideoAd rewardVideoAd);

    public void onAdRewarded(RewardVideoAd rewardVideoAd);
}
