package com.anythink.network.toutiao;

import android.Manifest;
import android.app.Activity;

import com.anythink.ad.splash.listener.RewardVideoAdEventListener;
import com.anythink.core.api.AdSetting;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;
import com.anythink.ad.splash.listener.RewardVideoAdListener;

import java.util.Map;

/**
 * Stand-in for the ad network's rewarded video adapter: with a TTRewardedVideoSetting that requires
 * it, it asks the activity for the phone permission; a unit of the network loads, any other fails.
 * Shown, the video plays through at once and grants its reward, then closes. The SDK's listener takes
 * onAdLoaded as the play's start and onAdShown as its end.
 */
public class TTRewardedVideoAdapter extends RewardVideoAd {

    @Override
    public void loadRewardVideoAd(Activity activity, Map<String, Object> localParams, AdSetting setting, RewardVideoAdListener listener) {
        if (setting instanceof TTRewardedVideoSetting && ((TTRewardedVideoSetting) setting).requirePermission) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
        mLoadListener = listener;
        TTNetwork.load(localParams, error -> {
            if (mLoadListener != null && error != null) {
                mLoadListener.onAdLoadFailed(this, error);
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        final RewardVideoAdEventListener listener = mImpressionListener;
        TTNetwork.post(() -> {
            listener.onAdLoaded(this);
            listener.onAdShown(this);
            listener.onAdRewarded(this);
            listener.onAdClosed(this);
        });
    }
}
