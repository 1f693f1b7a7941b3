/*
 * Loads the unit groups of one request for a rewarded-video placement and reports the outcome to
 * the caller once. onLoaded starts the inherited loading over the strategy's unit groups. For each
 * group, loadUnitGroup starts a network load through RewardVideoLoadHelper with that network's
 * setting. loadListener returns each result to the base class, which ends in notifyLoaded or
 * notifyLoadFailed.
 */
package com.anythink.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.AdSetting;
import com.anythink.core.common.UnitGroupLoader;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.rewardvideo.api.RewardVideoCallback;
import com.anythink.rewardvideo.loader.RewardVideoLoadHelper;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;
import com.anythink.ad.splash.listener.RewardVideoAdListener;

import java.util.HashMap;
import java.util.List;

public final class RewardVideoSession extends UnitGroupLoader {

    /**
     * Cleared after the first outcome, or by the adapter when a newer session replaces this one.
     */
    RewardVideoCallback callback;

    protected RewardVideoSession(Context activity) {
        super(activity);
    }

    private RewardVideoAdListener loadListener = new RewardVideoAdListener() {
        @Override
        public final void onAdLoaded(RewardVideoAd ad) {
            // Each result first clears the ad's load listener, then hands the ad to the base class
            // with no error or with errorInfo.
            if (ad != null) ad.clearLoadListener();
            onUnitGroupLoaded((BaseAdAdapter) ad, null);
        }

        @Override
        public final void onAdLoadFailed(RewardVideoAd ad, ReportEvent errorInfo) {
            if (ad != null) ad.clearLoadListener();
            onUnitGroupLoadFailed((BaseAdAdapter) ad, errorInfo);
        }
    };

    @Override
    public final void notifyLoaded() {
        // A canceled session reports nothing.
        if (isCanceled) return;

        if (callback != null) {
            callback.onAdLoaded();
        }

        // Nulling makes notification one-shot: a later load or failure on this session finds no
        // callback.
        callback = null;
    }

    @Override
    public final void notifyLoadFailed(ReportEvent errorInfo) {
        if (isCanceled) return;

        if (callback != null) {
            callback.onAdLoadFailed(errorInfo);
        }
        callback = null;
    }

    @Override
    public final void loadUnitGroup(BaseAdAdapter ad, PlacementStrategy.UnitGroupInfo unitGroupInfo, HashMap<String, Object> localMap) {
        if (!(ad instanceof RewardVideoAd)) {
            return;
        }

        // If the reference yields null or a non-Activity context, the group is not loaded.
        if (contextRef.get() instanceof Activity) {

            AdSetting setting = null;
            if (settingMap != null) {
                setting = settingMap.get(unitGroupInfo.networkFirmId);
            }

            RewardVideoAd rewardVideoAd = (RewardVideoAd) ad;
            rewardVideoAd.setUserId(userId);
            RewardVideoLoadHelper.loadRewardVideo((Activity) contextRef.get(), rewardVideoAd, localMap, setting, loadListener);
        }
    }

    public final void setUserInfo(String userId, String customData) {
        // Null or empty values become "", so the network is given a non-null user id.
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;

        if (TextUtils.isEmpty(customData)) {
            this.customData = "";
        } else {
            this.customData = customData;
        }
    }

    protected final void onLoaded(String placementId, String requestId, PlacementStrategy placeStrategy, List<PlacementStrategy.UnitGroupInfo> cacheList) {
        super.startLoad(placementId, requestId, placeStrategy, cacheList);
    }
}
