/*
 * Public entry point for one rewarded-video placement, bound to the Activity given at
 * construction. It loads and shows through the shared RewardVideoAdapter for the placement and
 * checks SDK setup and privacy level before readiness and show. Every event, whether a load result
 * or from the per-show RewardVideoEventForwarder, passes through adListener. adListener reposts
 * the event to the main thread and reads listener only when the post runs, so events after
 * setListener go to the new listener. After a close, it starts an automatic reload if the
 * placement strategy enables auto refresh.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.AdInfo;
import com.anythink.core.api.AdSetting;
import com.anythink.core.api.AdLogger;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.PrivacySettings;
import com.anythink.core.common.base.Const.LogKey;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.core.strategy.StrategyManager;
import com.anythink.rewardvideo.RewardVideoAdapter;
import com.anythink.rewardvideo.RewardVideoEventForwarder;

public class RewardVideoController {
    final String tag = getClass().getSimpleName();

    String placementId;
    /**
     * Shared per placement through getInstance, so controllers for the same placement share one
     * adapter and its user info.
     */
    RewardVideoAdapter adapter;
    RewardVideoCallback listener;
    /**
     * The Activity from construction is used for every load and show.
     */
    Activity activity;

    public RewardVideoController(Activity activity, String mPlacementId) {
        placementId = mPlacementId;
        this.activity = activity;
        adapter = RewardVideoAdapter.getInstance(activity, mPlacementId);
    }

    private void doLoad(boolean isAutoReload) {
        AdLogger.log(placementId, LogKey.FORMAT_REWARDED_VIDEO, LogKey.METHOD_LOAD, LogKey.RESULT_START, "");

        // Re-points the adapter first, since another controller for the same placement may have
        // set its context to a different Activity.
        adapter.refreshContext(activity);
        // Extras come from the SDK-wide custom map; adListener, not listener, is passed so that
        // results are reposted to the main thread.
        adapter.loadAd(activity, isAutoReload, AppSettings.getInstance().getCustomMap(), adListener);
    }

    public void load() {
        doLoad(false);
    }

    public void setUserInfo(String userId, String customData) {
        adapter.setUserInfo(userId, customData);
    }

    public boolean isReady() {
        // Missing context, app id or app key means the SDK is not set up; readiness is false and
        // is not logged.
        if (AppSettings.getInstance().getContext() == null || TextUtils.isEmpty(AppSettings.getInstance().getAppId()) || TextUtils.isEmpty(AppSettings.getInstance().getAppKey())) {
            Log.e(tag, "SDK init error!");
            return false;
        }

        // At privacy level 2 readiness is false, and the description of error 9992 is logged.
        if (PrivacySettings.getInstance(AppSettings.getInstance().getContext()).getPrivacyLevel() == 2) {
            ReportEvent error = ErrorCode.getErrorCode("9992", "", "");
            Log.e(tag, error.getDescription());
            return false;
        }

        boolean ready = adapter.isAdReady(activity);
        AdLogger.log(placementId, LogKey.FORMAT_REWARDED_VIDEO, LogKey.METHOD_IS_READY, String.valueOf(ready), "");
        return ready;
    }

    public void show() {
        AdLogger.log(placementId, LogKey.FORMAT_REWARDED_VIDEO, LogKey.METHOD_SHOW, LogKey.RESULT_START, "");

        if (AppSettings.getInstance().getContext() == null || TextUtils.isEmpty(AppSettings.getInstance().getAppId()) || TextUtils.isEmpty(AppSettings.getInstance().getAppKey())) {
            // Same checks as isReady, but the failure goes straight to listener on the calling
            // thread, not through adListener.
            ReportEvent error = ErrorCode.getErrorCode("9999", "", "sdk init error");
            if (listener != null) {
                listener.onAdShowFailed(error, AdInfo.fromAdapter((BaseAdAdapter) null));
            }
            Log.e(tag, "SDK init error!");
            return;
        }

        if (PrivacySettings.getInstance(AppSettings.getInstance().getContext()).getPrivacyLevel() == 2) {
            ReportEvent error = ErrorCode.getErrorCode("9992", "", "");
            if (listener != null) {
                listener.onAdShowFailed(error, AdInfo.fromAdapter((BaseAdAdapter) null));
            }

            Log.e(tag, error.getDescription());
            return;
        }

        // A fresh forwarder per show keeps the rewarded flag from carrying over to the next show.
        adapter.show(activity, new RewardVideoEventForwarder(adListener));
    }

    public void setListener(RewardVideoCallback mListener) {
        listener = mListener;
    }

    private RewardVideoCallback adListener = new RewardVideoCallback() {
        @Override
        public final void onAdLoaded() {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdLoaded();
                }
            });
        }

        @Override
        public final void onAdShown(final AdInfo entity) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShown(entity);
                }
            });
        }

        @Override
        public final void onAdLoadFailed(final ReportEvent errorInfo) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdLoadFailed(errorInfo);
                }
            });
        }

        @Override
        public final void onAdShowFailed(final ReportEvent errorInfo, final AdInfo entity) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShowFailed(errorInfo, entity);
                }
            });
        }

        @Override
        public final void onAdClicked(final AdInfo entity) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdClicked(entity);
                }
            });
        }

        @Override
        public final void onAdClosed(final AdInfo entity) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdClosed(entity);
                }
            });

            // The auto reload runs on the thread that delivered the close, after the close is
            // posted, and is skipped while a load is in progress.
            PlacementStrategy placementSetting = StrategyManager.getInstance(AppSettings.getInstance().getContext()).getPlacementStrategy(placementId);

            if (placementSetting != null && placementSetting.getAutoRefreshStatus() == 1) {
                if (adapter.isLoading()) {
                    return;
                }
                // true marks this load as an automatic refresh for both the adapter and the new
                // session.
                doLoad(true);
            }
        }

        @Override
        public final void onAdRewarded(final AdInfo entity) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdRewarded(entity);
                }
            });
        }

        @Override
        public final void onAdVideoEnd(final AdInfo entity) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdVideoEnd(entity);
                }
            });
        }
    };

    public void setAdSetting(int groupId, AdSetting setting) {
        // Goes to the shared adapter, so it applies to every controller of this placement.
        adapter.setAdSetting(groupId, setting);
    }
}
