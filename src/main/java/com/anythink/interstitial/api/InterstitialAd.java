/*
 * Public entry point an app uses to load, check and show one interstitial placement. Each instance
 * shares the InterstitialAdapter kept for its placement ID and hands it innerListener, which
 * re-posts every event through AppSettings.runOnMainThread to whatever listener is set at that
 * moment. isReady and show return early when the SDK context, app ID or app key is missing, or
 * when the privacy level is 2. After each show, innerListener may start the next load by itself.
 */
package com.anythink.interstitial.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.AdLogger;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.base.PrivacySettings;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.core.strategy.StrategyManager;
import com.anythink.interstitial.InterstitialAdapter;
import com.anythink.interstitial.InterstitialListenerAdapter;

public class InterstitialAd {
    public static String logTag = "";
    public String placementId;
    public Context context;
    public InterstitialAdListener listener;
    /**
     * Shared with every other InterstitialAd for the same placement ID, since getInstance returns
     * the registered manager.
     */
    InterstitialAdapter adapter;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        adapter = InterstitialAdapter.getInstance(context, placementId);

    }

    /**
     * payChannel reaches InterstitialAdapter.loadAd as its rewarded flag. It is false when called
     * from load and true from the auto-refresh after a show.
     */
    private void loadAd(boolean payChannel) {

        AdLogger.log(placementId, Const.LogKey.FORMAT_INTERSTITIAL, Const.LogKey.METHOD_LOAD, Const.LogKey.RESULT_START, "");
        // The manager is shared, so its context is reset to this instance's context before each
        // load.
        adapter.refreshContext(context);
        // Results go to innerListener, not to listener, so a listener set after load is called
        // still receives them.
        adapter.loadAd(context, payChannel, AppSettings.getInstance().getCustomMap(), innerListener);


    }

    public void load() {

        loadAd(false);
    }

    /**
     * Can be changed or cleared at any time. innerListener reads this field only when each posted
     * callback runs.
     */
    public void setListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public boolean isReady() {

        // Returns false without asking the manager when the SDK context, app ID or app key is
        // missing.
        if (AppSettings.getInstance().getContext() == null || TextUtils
                .isEmpty(AppSettings.getInstance().getAppId()) ||
                TextUtils.isEmpty(AppSettings.getInstance().getAppKey())) {
            Log.e(logTag, "SDK init error!");
            return false;
        }

        // Privacy level 2 also blocks readiness. The error built from code 9992 is only logged and
        // never passed to the listener.
        if (PrivacySettings.getInstance(AppSettings.getInstance().getContext()).getPrivacyLevel() == 2) {
            ReportEvent paramAdError = ErrorCode.getErrorCode("9992", "", "");
            Log.e(logTag, paramAdError.getDescription());
            return false;
        }


        // The result is logged with the placement before it is returned.
        boolean isReady = adapter.isAdReady(this.context);

        AdLogger.log(placementId, Const.LogKey.FORMAT_INTERSTITIAL, Const.LogKey.METHOD_IS_READY, String.valueOf(isReady), "");

        return isReady;
    }

    public void show() {
        InterstitialListenerAdapter listenerAdapter;
        // The start is logged before any check, so a blocked show still leaves a log entry.
        AdLogger.log(placementId, Const.LogKey.FORMAT_INTERSTITIAL, Const.LogKey.METHOD_SHOW, Const.LogKey.RESULT_START, "");

        if (AppSettings.getInstance().getContext() == null || TextUtils
                .isEmpty(AppSettings.getInstance().getAppId()) ||
                TextUtils.isEmpty(AppSettings.getInstance().getAppKey())) {
            // Failed checks only write to the log, and no onAdShowFailed reaches the listener.
            Log.e(logTag, "Show error: SDK init error!");
        } else {

            if (PrivacySettings.getInstance(AppSettings.getInstance().getContext()).getPrivacyLevel() == 2) {
                ReportEvent paramAdError = ErrorCode.getErrorCode("9992", "", "");
                Log.e(logTag, "Show error:" + paramAdError.getDescription());
            } else {

                // A fresh event wrapper per show routes network events back into innerListener, so
                // they too are re-posted through runOnMainThread.
                listenerAdapter = new InterstitialListenerAdapter(innerListener);
                adapter.showAd(context, listenerAdapter);

            }
        }
    }


    /**
     * Single bridge for both load and show events. Each method captures its argument as a final
     * and posts the call, so listener is read only when the Runnable runs, and a null listener at
     * that point drops the event.
     */
    private InterstitialAdListener innerListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded() {
            AppSettings.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            });

        }

        @Override
        public void onAdShown(final AdInfo info) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShown(info);
                    }
                }
            });

            // Load the next ad right after a show when the placement strategy asks for it
            PlacementStrategy strategy = StrategyManager.getInstance(AppSettings.getInstance().getContext()).getPlacementStrategy(placementId);
            // Auto-refresh needs a strategy for this placement with auto-refresh status 1 and no
            // load already in progress. The new load passes true, which the new loader receives
            // through setRefresh.
            if (strategy != null && strategy.getAutoRefreshStatus() == 1 && !adapter.isLoading()) {
                loadAd(true);
            }
        }

        @Override
        public void onAdLoadFailed(final ReportEvent errorMsg) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadFailed(errorMsg);
                    }
                }
            });
        }

        @Override
        public void onAdClicked() {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }

        @Override
        public void onAdImpressed(final AdInfo info) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdImpressed(info);
                    }
                }
            });
        }

        @Override
        public void onAdShowFailed(final ReportEvent errorMsg) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFailed(errorMsg);
                    }
                }
            });
        }

        @Override
        public void onAdVideoEnd() {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdVideoEnd();
                    }
                }
            });
        }

        @Override
        public void onAdClosed(final AdInfo info) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed(info);
                    }
                }
            });
        }

    };
}
