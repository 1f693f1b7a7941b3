/*
 * A per-unit-group load timer. When the base timer asks for a load, it starts the network load
 * through RewardVideoLoadHelper and reports success or failure back to the base class. The adapter
 * assigns config after construction and before start.
 */
package com.anythink.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.AdSetting;
import com.anythink.core.common.BaseLoadTimer;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.rewardvideo.loader.RewardVideoLoadHelper;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;
import com.anythink.ad.splash.listener.RewardVideoAdListener;

import java.util.HashMap;

public final class RewardVideoTimer extends BaseLoadTimer {
    AdSetting config;

    public RewardVideoTimer(long millisInFuture, long countDownInterval, PlacementStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) {
        super(millisInFuture, countDownInterval, unitGroupInfo, trackingInfo);
    }

    @Override
    protected final void loadAdapter(Context context, long delay, final BaseAdAdapter ad) {
        // The success report gets the application context, not the Activity.
        final Context appContext = context.getApplicationContext();

        // Without tracking info, the local params are built with an empty placement id.
        String placementId = "";
        if (trackingInfo != null) {
            placementId = trackingInfo.getPlacementId();
        }

        final long finalDelay = delay;
        // The cast fails unless the context passed in is an Activity.
        final Activity activity = (Activity) context;
        final RewardVideoAd rewardVideoAd = (RewardVideoAd) ad;
        final HashMap<String, Object> localMap = PlacementStrategy.buildLocalParams(placementId, ad.getUnitGroupInfo(), "");

        RewardVideoLoadHelper.loadRewardVideo(activity, rewardVideoAd, localMap, config, new RewardVideoAdListener() {
            @Override
            public final void onAdLoaded(RewardVideoAd ad2) {
                // Reports the outer ad and the original delay; the ad instance passed by the
                // network is ignored.
                onAdapterLoaded(appContext, finalDelay, ad, null);
            }

            @Override
            public final void onAdLoadFailed(RewardVideoAd ad2, ReportEvent errorInfo) {
                onAdapterLoadFailed(ad, errorInfo);
            }
        });
    }

    /**
     * No per-tick work; only the base timer's own handling applies.
     */
    @Override
    public final void onTick(long millisUntilFinished) {

    }
}
