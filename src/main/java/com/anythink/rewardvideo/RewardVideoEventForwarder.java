/*
 * Adapts network playback events to a RewardVideoCallback and records tracking events and logs
 * before forwarding each one. The controller makes one instance per show, so the rewarded flag set
 * by onAdRewarded belongs to that show and is sent with the close report. The network's load hooks
 * carry playback meaning here: onAdLoaded becomes the caller's onAdShown, and onAdLoadFailed
 * becomes onAdShowFailed. A null ad skips tracking, and the callback still gets AdInfo built from
 * null.
 */
package com.anythink.rewardvideo;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.AdInfo;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.Const.LogKey;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.ReportTracker;
import com.anythink.core.common.track.AgentEventTracker;
import com.anythink.rewardvideo.api.RewardVideoCallback;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;
import com.anythink.ad.splash.listener.RewardVideoAdEventListener;

public final class RewardVideoEventForwarder implements RewardVideoAdEventListener {

    private RewardVideoCallback callback;
    /**
     * Set when playback starts, in onAdLoaded.
     */
    long loadTimestamp;
    /**
     * Starts false and becomes true once onAdRewarded fires; onAdClosed reports it.
     */
    boolean rewarded;

    public RewardVideoEventForwarder(RewardVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(RewardVideoAd ad) {
        loadTimestamp = System.currentTimeMillis();

        if (ad != null) {
            TrackingInfo trackingInfo = ad.getTrackingInfo();
            //event tracking
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(8, trackingInfo);
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(4, trackingInfo);
            // Logged as a show success because this hook marks the start of playback.
            ad.log(LogKey.EVENT_SHOW, LogKey.RESULT_SUCCESS, "");
        }
        if (callback != null) {
            // The caller sees the start of playback as onAdShown.
            callback.onAdShown(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdLoadFailed(RewardVideoAd ad, ReportEvent errorInfo) {
        if (ad != null) {
            TrackingInfo trackingInfo = ad.getTrackingInfo();
            // errorInfo must be non-null, since its message is read here and in the report.
            ad.log(LogKey.EVENT_SHOW, LogKey.RESULT_FAIL, errorInfo.getPlatformMessage());
            //error tracking
            ReportTracker.reportShowFailed(trackingInfo.getPlacementId(), trackingInfo.getRequestId(), trackingInfo.getAdType(), trackingInfo.getUnitGroupId(),
                    trackingInfo.getNetworkFirmId(), trackingInfo.getNetworkName(), trackingInfo.getAdSourceId(), trackingInfo.getGroupId(), trackingInfo.getLevel(), errorInfo.getCode(), errorInfo.getPlatformCode(), errorInfo.getPlatformMessage());
        }
        // With a null ad, as when the adapter refuses to show, only this callback runs.
        if (callback != null) callback.onAdShowFailed(errorInfo, AdInfo.fromAdapter(ad));
    }

    @Override
    public final void onAdShown(RewardVideoAd ad) {
        if (ad != null) {
            TrackingInfo trackingInfo = ad.getTrackingInfo();
            //event tracking
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(9, trackingInfo);
        }
        // The network calls onAdShown when the video has played to its end; onAdLoaded marks its start.
        if (callback != null) {
            callback.onAdVideoEnd(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdClosed(RewardVideoAd ad) {
        if (ad != null) {
            TrackingInfo trackingInfo = ad.getTrackingInfo();
            long nowTimeState = System.currentTimeMillis();
            // The close report includes whether a reward was granted during this show, along with
            // the recorded show time.
            ad.log(LogKey.EVENT_CLOSE, LogKey.RESULT_SUCCESS, "");
            //close tracking
            ReportTracker.reportClose(trackingInfo.getRequestId(), trackingInfo.getPlacementId(), trackingInfo.getAdType(), trackingInfo.getUnitGroupId(),
                    trackingInfo.getNetworkName(), trackingInfo.getNetworkFirmId(), trackingInfo.getGroupId(), trackingInfo.getLevel(), trackingInfo.getRefresh(), rewarded, trackingInfo.showTime);
        }
        if (callback != null) {
            callback.onAdClosed(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdClicked(RewardVideoAd ad) {
        if (ad != null) {
            TrackingInfo trackingInfo = ad.getTrackingInfo();
            //event tracking
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(6, trackingInfo);
            ad.log(LogKey.EVENT_CLICK, LogKey.RESULT_SUCCESS, "");

        }
        if (callback != null) {
            callback.onAdClicked(AdInfo.fromAdapter(ad));
        }
    }

    @Override
    public final void onAdRewarded(RewardVideoAd ad) {
        // Set before forwarding so that a later close report carries the reward.
        rewarded = true;
        if (callback != null) {
            callback.onAdRewarded(AdInfo.fromAdapter(ad));
        }
    }
}
