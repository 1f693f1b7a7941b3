package com.anythink.ad.splash.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.AdSourceLoadManager;
import com.anythink.core.common.BaseFormat;
import com.anythink.core.common.agent.AgentEventManager;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.BaseAd;
import com.anythink.core.common.base.log.LogKey;
import com.anythink.core.common.track.TrackingInfo;
import com.anythink.core.record.ShowCountManager;
import com.anythink.core.record.ShowRecordManager;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.splash.adapter.base.NetworkSplashAd;
import com.anythink.splash.adapter.base.NetworkSplashListener;
import com.anythink.ad.splash.controller.SplashControllerListener;
import com.anythink.ad.splash.loader.SplashAdLoader;

import java.util.HashMap;
import java.util.List;

public final class SplashShowHandler extends AdSourceLoadManager {

    private NetworkSplashAd splashAd;

    private ViewGroup container;
    private View splashView;
    SplashControllerListener listener;
    long remainingMillis;
    boolean isDismissed;

    protected SplashShowHandler(Context context) {
        super(context);
    }

    protected final void showSplash(final ViewGroup container, View skipview, final long timeoutMillis, String placementId, String sessionId, PlacementStrategy loadConfig, List<PlacementStrategy.UnitGroupInfo> unitGroups) {
        remainingMillis = timeoutMillis;
        this.container = container;
        this.splashView = skipview;
        super.startLoad(placementId, sessionId, loadConfig, unitGroups);
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 1000;
            if(remainingMillis > 0) {
                if(listener != null) {
                    listener.onCountdownTick(remainingMillis);
                }
                long delayms = remainingMillis < 1000 ? remainingMillis : 1000;
                AppSettings.getInstance().runOnMainThreadDelayed(countdownTask, delayms);
            } else {
                if(!isDismissed) {
                    isDismissed = true;

                    if(splashAd != null && splashAd.getTrackingInfo() != null) {
                        splashAd.log(LogKey.ACTION_CLOSE, LogKey.STATUS_SUCCESS, "");
                        splashAd.getTrackingInfo();
                    }

                    container = null;
                    splashView = null;
                    if(listener != null) {
                        listener.onSplashShown(AdInfo.fromAd(splashAd));
                    }

                    listener = null;
                }
            }
        }
    };

    private NetworkSplashListener networkAdListener = new NetworkSplashListener() {
        @Override
        public void onAdLoaded(NetworkSplashAd splashAd) {
            SplashShowHandler.this.splashAd = splashAd;
            SplashShowHandler.this.onAdSourceLoaded((BaseAd) splashAd, (List) null);

            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (splashView != null) {
                        splashView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            if (!isDismissed) {
                                isDismissed = true;

                                if (SplashShowHandler.this.splashAd != null && SplashShowHandler.this.splashAd.getTrackingInfo() != null) {
                                    SplashShowHandler.this.splashAd.log(LogKey.ACTION_CLOSE, LogKey.STATUS_SUCCESS, "");
                                    SplashShowHandler.this.splashAd.getTrackingInfo();
                                }

                                container = null;
                                splashView = null;
                                if (listener != null) {
                                    listener.onSplashShown(AdInfo.fromAd(SplashShowHandler.this.splashAd));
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
            SplashShowHandler.this.onAdSourceLoadFailed(splashAd, reportEvent);
        }

        @Override
        public void onAdShown(NetworkSplashAd splashAd) {
            TrackingInfo trackingInfo = null;
            if(splashAd != null) {
                trackingInfo = splashAd.getTrackingInfo();
                AgentEventManager.getInstance(context).sendEvent(4, trackingInfo);

                splashAd.log(LogKey.ACTION_SHOW, LogKey.STATUS_SUCCESS, "");

                BaseFormat mBaseFormat = BaseFormat.get(placementId);
                String requestid = mBaseFormat != null ? mBaseFormat.getRequestId() : "";

                if(trackingInfo != null) {
                    trackingInfo.requestId = requestid;
                }

                AgentEventManager.getInstance(context).sendEvent(13, trackingInfo);
            }

            if(listener != null) {
                listener.onSplashLoaded(AdInfo.fromAd(SplashShowHandler.this.splashAd));
            }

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

            if(trackingInfo != null) {
                ShowRecordManager.getInstance(context).recordShow(placementId, trackingInfo.getShowId());

                ShowCountManager.getInstance().refresh(placementId);

                ShowCountManager.getInstance().record(placementId, trackingInfo.getShowId());
            }
        }

        @Override
        public void onAdClicked(NetworkSplashAd splashAd) {
            if(splashAd != null) {
                TrackingInfo trackingInfo = splashAd.getTrackingInfo();

                AgentEventManager.getInstance(context).sendEvent(6, trackingInfo);

                splashAd.log(LogKey.ACTION_CLICK, LogKey.STATUS_SUCCESS, "");
            }

            if(listener != null) {
                listener.onSplashClicked(AdInfo.fromAd(SplashShowHandler.this.splashAd));
            }
        }
    };

    @Override
    public final void onLoadFailed(final ReportEvent error) {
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
    public final void onLoadFinished() {
        AppSettings.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null) {
                    listener.onSplashFinished();
                }
            }
        });
    }

    @Override
    public final void loadAdSource(BaseAd baseAd, PlacementStrategy.UnitGroupInfo adConfig, HashMap<String, Object> localMap) {
        if(baseAd instanceof NetworkSplashAd && contextRef.get() instanceof Activity) {
            SplashAdLoader.load((Activity) contextRef.get(), container, splashView, (NetworkSplashAd)baseAd, localMap, networkAdListener);
        }
    }

}
