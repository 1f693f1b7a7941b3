package com.anythink.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdSetting;
import com.anythink.core.common.AdLoadTimer;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.AdTrackingInfo;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.rewardvideo.loader.RewardVideoLoadHelper;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAdListener;

import java.util.HashMap;

public final class RewardVideoTimer extends AdLoadTimer {
    AdSetting config;

    public RewardVideoTimer(long millisInFuture, long countDownInterval, PlaceStrategy.UnitGroupInfo unitGroupInfo, AdTrackingInfo trackingInfo) {
        super(millisInFuture, countDownInterval, unitGroupInfo, trackingInfo);
    }

    @Override
    protected final void loadUnitGroup(Context context, long delay, final BaseAdAdapter ad) {
        final Context appContext = context.getApplicationContext();

        String placementId = "";
        if (trackingInfo != null) {
            placementId = trackingInfo.getPlacementId();
        }

        final long finalDelay = delay;
        final Activity activity = (Activity) context;
        final RewardVideoAd rewardVideoAd = (RewardVideoAd) ad;
        ad.getmUnitgroupInfo();
        final HashMap<String, Object> localMap = PlaceStrategy.getServerExtras(placementId, ad.getmUnitgroupInfo(), "");

        RewardVideoLoadHelper.loadRewardVideo(activity, rewardVideoAd, localMap, config, new RewardVideoAdListener() {
            @Override
            public final void onRewardedVideoAdLoaded(RewardVideoAd ad2) {
                notifyLoaded(appContext, finalDelay, ad, null);
            }

            @Override
            public final void onRewardedVideoAdFailed(RewardVideoAd ad2, AdError errorInfo) {
                notifyLoadFailed(ad, errorInfo);
            }
        });
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }
}
