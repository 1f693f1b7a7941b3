/*
 * Runs the per-network splash load for one placement and drives the on-screen countdown once the
 * ad appears. showSplash stores the views and the timeout, then starts the base loader.
 * loadUnitGroup passes a network adapter to SplashAdLoader along with these views, and
 * networkAdListener reports results back to the base loader and to the controller listener. After
 * the ad is shown, countdownTask ticks about once a second until time runs out; that or a skip
 * click ends the splash, and isDismissed allows this only once. Failure and dismissal both clear
 * the views and drop listener, so later events are not forwarded.
 */
package com.anythink.ad.splash.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.UnitGroupLoader;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.track.AgentEventTracker;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.Const.LogKey;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.record.ShowCountManager;
import com.anythink.core.record.ShowRecordManager;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.splash.adapter.base.NetworkSplashAd;
import com.anythink.splash.adapter.base.NetworkSplashListener;
import com.anythink.ad.splash.controller.SplashControllerListener;
import com.anythink.ad.splash.loader.SplashAdLoader;

import java.util.HashMap;
import java.util.List;

public final class SplashShowHandler extends UnitGroupLoader {

    private NetworkSplashAd splashAd;

    private ViewGroup container;
    private View splashView;
    SplashControllerListener listener;
    /**
     * Milliseconds left on the countdown. It starts at the timeout passed to showSplash and drops
     * by 1000 on each countdownTask run, which can take it below zero.
     */
    long remainingMillis;
    /**
     * Shared by the countdown's end and the skip click, so onSplashFinished is sent at most once.
     */
    boolean isDismissed;

    protected SplashShowHandler(Context context) {
        super(context);
    }

    protected final void showSplash(final ViewGroup container, View skipview, final long timeoutMillis, String placementId, String sessionId, PlacementStrategy loadConfig, List<PlacementStrategy.UnitGroupInfo> unitGroups) {
        // The fields are set before startLoad because loadUnitGroup reads container and
        // splashView.
        remainingMillis = timeoutMillis;
        this.container = container;
        this.splashView = skipview;
        super.startLoad(placementId, sessionId, loadConfig, unitGroups);
    }

    /**
     * Example with 3500 ms: onAdShown ticks 3500 and schedules a run 1000 ms later. The runs then
     * go 2500, 1500 and 500, each ticking. The last of these waits only 500 ms, and the next run
     * reaches -500 and dismisses, so 3500 ms have passed in total.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 1000;
            if(remainingMillis > 0) {
                if(listener != null) {
                    listener.onCountdownTick(remainingMillis);
                }
                // The final delay is the remainder (500 when 500 ms are left), but the next run
                // still subtracts 1000 and lands at or below zero.
                long delayms = remainingMillis < 1000 ? remainingMillis : 1000;
                AppSettings.getInstance().runOnMainThreadDelayed(countdownTask, delayms);
            } else {
                // After a skip click this branch is skipped. The listener is already null by then,
                // so the remaining ticks go nowhere.
                if(!isDismissed) {
                    isDismissed = true;

                    if(splashAd != null && splashAd.getTrackingInfo() != null) {
                        splashAd.log(LogKey.EVENT_CLOSE, LogKey.RESULT_SUCCESS, "");
                    }

                    // The views and the listener are dropped so that later network callbacks do
                    // not reach the controller.
                    container = null;
                    splashView = null;
                    if(listener != null) {
                        listener.onSplashFinished(AdInfo.fromAdapter(splashAd));
                    }

                    listener = null;
                }
            }
        }
    };

    private NetworkSplashListener networkAdListener = new NetworkSplashListener() {
        @Override
        public void onAdLoaded(NetworkSplashAd splashAd) {
            // Later callbacks build AdInfo from this field rather than from their own parameter.
            SplashShowHandler.this.splashAd = splashAd;
            SplashShowHandler.this.onUnitGroupLoaded(splashAd, null);

            // The skip handler is attached on the main thread, and only if splashView has not
            // already been cleared by a failure or a dismissal.
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (splashView != null) {
                        splashView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            // Same dismissal steps as the countdown's final run; isDismissed makes
                            // whichever happens first the only one that takes effect.
                            if (!isDismissed) {
                                isDismissed = true;

                                if (SplashShowHandler.this.splashAd != null && SplashShowHandler.this.splashAd.getTrackingInfo() != null) {
                                    SplashShowHandler.this.splashAd.log(LogKey.EVENT_CLOSE, LogKey.RESULT_SUCCESS, "");
                                }

                                container = null;
                                splashView = null;
                                if (listener != null) {
                                    listener.onSplashFinished(AdInfo.fromAdapter(SplashShowHandler.this.splashAd));
                                }

                                listener = null;
                            }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(NetworkSplashAd splashAd, ReportEvent reportEvent) {
            SplashShowHandler.this.onUnitGroupLoadFailed(splashAd, reportEvent);
        }

        @Override
        public void onAdShown(NetworkSplashAd splashAd) {
            TrackingInfo trackingInfo = null;
            if(splashAd != null) {
                trackingInfo = splashAd.getTrackingInfo();
                // Tracking runs only for a non-null ad. The request id comes from the manager
                // registered for this placement, or is empty when there is none.
                AgentEventTracker.getInstance(context).trackEvent(4, trackingInfo);

                splashAd.log(LogKey.EVENT_SHOW, LogKey.RESULT_SUCCESS, "");

                AdManager adManager = AdManager.getManager(placementId);
                String requestid = adManager != null ? adManager.getRequestId() : "";

                if(trackingInfo != null) {
                    trackingInfo.requestId = requestid;
                }

                AgentEventTracker.getInstance(context).trackEvent(13, trackingInfo);
            }

            // Called directly on whatever thread delivered onAdShown; SplashController re-posts it
            // to the main thread.
            if(listener != null) {
                listener.onSplashShown(AdInfo.fromAdapter(SplashShowHandler.this.splashAd));
            }

            // The first tick shows the full remaining time, and countdownTask first runs after at
            // most one second.
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onCountdownTick(remainingMillis);
                    }
                }
            });
            long delayms = remainingMillis < 1000 ? remainingMillis : 1000;
            AppSettings.getInstance().runOnMainThreadDelayed(countdownTask, delayms);

            // Show counts are recorded only when tracking info exists, and refresh runs before
            // record for this placement.
            if(trackingInfo != null) {
                ShowRecordManager.getInstance(context).recordShow(placementId, trackingInfo.getShowId());

                ShowCountManager.getInstance().refresh(placementId);

                ShowCountManager.getInstance().record(placementId, trackingInfo.getShowId());
            }
        }

        @Override
        public void onAdClicked(NetworkSplashAd splashAd) {
            // Tracking and the click log need the callback's own ad, while the forwarded AdInfo
            // uses the stored ad.
            if(splashAd != null) {
                TrackingInfo trackingInfo = splashAd.getTrackingInfo();

                AgentEventTracker.getInstance(context).trackEvent(6, trackingInfo);

                splashAd.log(LogKey.EVENT_CLICK, LogKey.RESULT_SUCCESS, "");
            }

            if(listener != null) {
                listener.onSplashClicked(AdInfo.fromAdapter(SplashShowHandler.this.splashAd));
            }
        }
    };

    @Override
    public final void notifyLoadFailed(final ReportEvent error) {
        // Runs on the main thread: it hides the container and cleans the ad. After reporting the
        // failure it drops listener, so nothing more reaches the controller from this handler.
        AppSettings.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(container != null) {
                    container.setVisibility(View.INVISIBLE);
                }

                if(splashAd != null) {
                    splashAd.clean();
                }

                container = null;
                splashView = null;
                if(listener != null) {
                    listener.onSplashFailed(error);
                }

                listener = null;
            }
        });
    }

    @Override
    public final void notifyLoaded() {
        // Only forwards the event; SplashController keeps whichever of loaded, failed or timeout
        // comes first.
        AppSettings.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null) {
                    listener.onSplashLoaded();
                }
            }
        });
    }

    @Override
    public final void loadUnitGroup(BaseAdAdapter baseAd, PlacementStrategy.UnitGroupInfo adConfig, HashMap<String, Object> localMap) {
        // Adapters that are not a NetworkSplashAd, or a context that is not an Activity, are
        // skipped, and this method sends no callback for them.
        if(baseAd instanceof NetworkSplashAd && contextRef.get() instanceof Activity) {
            SplashAdLoader.load((Activity) contextRef.get(), container, splashView, (NetworkSplashAd)baseAd, localMap, networkAdListener);
        }
    }

}
