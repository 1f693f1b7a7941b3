package com.anythink.rewardvideo;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdInfo;
import com.anythink.core.common.base.SdkInitManager;
import com.anythink.core.common.base.constant.LogConst;
import com.anythink.core.common.entity.AdTrackingInfo;
import com.anythink.core.common.track.AdTrackingManager;
import com.anythink.core.common.track.AgentEventManager;
import com.anythink.rewardvideo.api.RewardVideoCallback;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAdEventListener;

public final class RewardVideoEventForwarder implements RewardVideoAdEventListener {

    private RewardVideoCallback callback;
    long loadTimestamp;
    boolean rewarded;

    public RewardVideoEventForwarder(RewardVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(RewardVideoAd ad) {
        loadTimestamp = System.currentTimeMillis();

        if (ad != null) {
            AdTrackingInfo trackingInfo = ad.getTrackingInfo();
            //event tracking
            AgentEventManager.getInstance(SdkInitManager.getInstance().getContext()).sendAdEvent(8, trackingInfo);
            AgentEventManager.getInstance(SdkInitManager.getInstance().getContext()).sendAdEvent(4, trackingInfo);
            ad.log(LogConst.ACTION_SHOW, LogConst.RESULT_SUCCESS, "");
        }
        if (callback != null) {
            callback.onAdShown(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdLoadFailed(RewardVideoAd ad, AdError errorInfo) {
        if (ad != null) {
            AdTrackingInfo trackingInfo = ad.getTrackingInfo();
            ad.log(LogConst.ACTION_SHOW, LogConst.RESULT_FAIL, errorInfo.getPlatformMSG());
            //error tracking
            AdTrackingManager.sendShowFailedTracking(trackingInfo.getRequestId(), trackingInfo.getPlacementId(), trackingInfo.getAdType(), trackingInfo.getUnitId(),
                    trackingInfo.getNetworkType(), trackingInfo.getNetworkFirmId(), trackingInfo.getGroupId(), trackingInfo.getLevel(), trackingInfo.getRefresh(), errorInfo.getCode(), errorInfo.getDesc(), errorInfo.getPlatformCode());
        }
        if (callback != null) callback.onAdShowFailed(errorInfo, AdInfo.fromAdapter(ad));
    }

    @Override
    public final void onAdShown(RewardVideoAd ad) {
        if (ad != null) {
            AdTrackingInfo trackingInfo = ad.getTrackingInfo();
            //event tracking
            AgentEventManager.getInstance(SdkInitManager.getInstance().getContext()).sendAdEvent(9, trackingInfo);
        }
        if (callback != null) {
            callback.onAdClicked(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdClosed(RewardVideoAd ad) {
        if (ad != null) {
            AdTrackingInfo trackingInfo = ad.getTrackingInfo();
            long nowTimeState = System.currentTimeMillis();
            ad.log(LogConst.ACTION_CLOSE, LogConst.RESULT_SUCCESS, "");
            //close tracking
            AdTrackingManager.sendCloseTracking(trackingInfo.getRequestId(), trackingInfo.getPlacementId(), trackingInfo.getAdType(), trackingInfo.getUnitId(),
                    trackingInfo.getNetworkType(), trackingInfo.getNetworkFirmId(), trackingInfo.getGroupId(), trackingInfo.getLevel(), trackingInfo.getRefresh(), rewarded, trackingInfo.showTime);
        }
        if (callback != null) {
            callback.onAdClosed(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdClicked(RewardVideoAd ad) {
        if (ad != null) {
            AdTrackingInfo trackingInfo = ad.getTrackingInfo();
            //event tracking
            AgentEventManager.getInstance(SdkInitManager.getInstance().getContext()).sendAdEvent(6, trackingInfo);
            ad.log(LogConst.ACTION_CLICK, LogConst.RESULT_SUCCESS, "");

        }
        if (callback != null) {
            callback.onAdRewarded(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdRewarded(RewardVideoAd ad) {
        rewarded = true;
        if (callback != null) {
            callback.onAdVideoEnd(AdInfo.fromAdapter(ad));
        }
    }
}
