/*
 * Starts a network rewarded-video load on the main thread and turns anything it throws into a load
 * failure.
 */
package com.anythink.rewardvideo.loader;

import android.app.Activity;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.AdSetting;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.AppSettings;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;
import com.anythink.ad.splash.listener.RewardVideoAdListener;

import java.util.HashMap;

public final class RewardVideoLoadHelper {
    public static void loadRewardVideo(final Activity activity, final RewardVideoAd rewardVideoAd, final HashMap<String, Object> localExtras, final AdSetting innerSetting, final RewardVideoAdListener listener) {
        // The network load is handed to runOnMainThread rather than run directly.
        AppSettings.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    rewardVideoAd.loadRewardVideoAd(activity, localExtras, innerSetting, listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ReportEvent errorInfo = ErrorCode.getErrorCode("2006", "", e.getMessage());
                    listener.onAdLoadFailed(rewardVideoAd, errorInfo);
                }
            }
        });
    }
}
