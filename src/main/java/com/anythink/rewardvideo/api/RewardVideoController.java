package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdInfo;
import com.anythink.core.api.AdSetting;
import com.anythink.core.api.ApiLogUtil;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.SdkInitManager;
import com.anythink.core.common.base.SdkStateManager;
import com.anythink.core.common.base.constant.LogConst;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.core.strategy.PlaceStrategyManager;
import com.anythink.rewardvideo.RewardVideoAdapter;
import com.anythink.rewardvideo.RewardVideoEventForwarder;

public class RewardVideoController {
    final String tag = getClass().getSimpleName();

    String placementId;
    RewardVideoAdapter adapter;
    RewardVideoCallback listener;
    Activity activity;

    public RewardVideoController(Activity activity, String mPlacementId) {
        placementId = mPlacementId;
        this.activity = activity;
        adapter = RewardVideoAdapter.getInstance(activity, mPlacementId);
    }

    private void doLoad(boolean isAutoReload) {
        ApiLogUtil.log(placementId, LogConst.FORMAT_REWARDED_VIDEO, LogConst.API_LOAD, LogConst.RESULT_START, "");

        adapter.refreshContext(activity);
        adapter.loadAd(activity, isAutoReload, SdkInitManager.getInstance().getCustomMap(), adListener);
    }

    public void load() {
        doLoad(false);
    }

    public void setUserInfo(String userId, String customData) {
        adapter.setUserInfo(userId, customData);
    }

    public boolean isReady() {
        if (SdkInitManager.getInstance().getContext() == null || TextUtils.isEmpty(SdkInitManager.getInstance().getAppId()) || TextUtils.isEmpty(SdkInitManager.getInstance().getAppKey())) {
            Log.e(tag, "SDK init error!");
            return false;
        }

        if (SdkStateManager.getInstance(SdkInitManager.getInstance().getContext()).getState() == 2) {
            AdError error = ErrorCode.getErrorCode("9992", "", "");
            Log.e(tag, error.getFullErrorInfo());
            return false;
        }

        boolean ready = adapter.isAdReady(activity);
        ApiLogUtil.log(placementId, LogConst.FORMAT_REWARDED_VIDEO, LogConst.API_IS_READY, String.valueOf(ready), "");
        return ready;
    }

    public void show() {
        ApiLogUtil.log(placementId, LogConst.FORMAT_REWARDED_VIDEO, LogConst.API_SHOW, LogConst.RESULT_START, "");

        if (SdkInitManager.getInstance().getContext() == null || TextUtils.isEmpty(SdkInitManager.getInstance().getAppId()) || TextUtils.isEmpty(SdkInitManager.getInstance().getAppKey())) {
            AdError error = ErrorCode.getErrorCode("9999", "", "sdk init error");
            if (listener != null) {
                listener.onAdShowFailed(error, AdInfo.fromAdapter((BaseAdAdapter) null));
            }
            Log.e(tag, "SDK init error!");
            return;
        }

        if (SdkStateManager.getInstance(SdkInitManager.getInstance().getContext()).getState() == 2) {
            AdError error = ErrorCode.getErrorCode("9992", "", "");
            if (listener != null) {
                listener.onAdShowFailed(error, AdInfo.fromAdapter((BaseAdAdapter) null));
            }

            Log.e(tag, error.getFullErrorInfo());
            return;
        }

        adapter.show(activity, new RewardVideoEventForwarder(adListener));
    }

    public void setListener(RewardVideoCallback mListener) {
        listener = mListener;
    }

    private RewardVideoCallback adListener = new RewardVideoCallback() {
        @Override
        public final void onAdLoaded() {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdLoaded();
                }
            });
        }

        @Override
        public final void onAdShown(final AdInfo entity) {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShown(entity);
                }
            });
        }

        @Override
        public final void onAdLoadFailed(final AdError errorInfo) {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdLoadFailed(errorInfo);
                }
            });
        }

        @Override
        public final void onAdShowFailed(final AdError errorInfo, final AdInfo entity) {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShowFailed(errorInfo, entity);
                }
            });
        }

        @Override
        public final void onAdClicked(final AdInfo entity) {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdClicked(entity);
                }
            });
        }

        @Override
        public final void onAdClosed(final AdInfo entity) {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdClosed(entity);
                }
            });

            PlaceStrategy placementSetting = PlaceStrategyManager.getInstance(SdkInitManager.getInstance().getContext()).getPlaceStrategy(placementId);

            if (placementSetting != null && placementSetting.getAutoRefresh() == 1) {
                if (adapter.isLoading()) {
                    return;
                }
                doLoad(true);
            }
        }

        @Override
        public final void onAdRewarded(final AdInfo entity) {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdRewarded(entity);
                }
            });
        }

        @Override
        public final void onAdVideoEnd(final AdInfo entity) {
            SdkInitManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdVideoEnd(entity);
                }
            });
        }
    };

    public void setAdSetting(int groupId, AdSetting setting) {
        adapter.setAdSetting(groupId, setting);
    }
}
