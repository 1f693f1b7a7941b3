package com.anythink.ad.splash.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.BaseFormat;
import com.anythink.core.common.track.TrackingInfo;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.ad.splash.controller.SplashControllerListener;

import java.util.List;
import java.util.Map;

public final class SplashAd extends BaseFormat {

    private SplashAd(Context context, String placementId) {
        super(context, placementId);
    }

    public static SplashAd getOrCreate(Activity activity, String placementId) {
        BaseFormat splashad = BaseFormat.get(placementId);
        if(splashad == null || !(splashad instanceof SplashAd)) {
            splashad = new SplashAd(activity, placementId);
            BaseFormat.put(placementId, splashad);
        }
        splashad.setActivity(activity);
        return (SplashAd) splashad;
    }

    public final void loadAd(final ViewGroup container, final View skipview, final long timeoutMillis, final Map<String, String> localMap, final SplashControllerListener listener) {
        load(context, "", placementId, false, localMap, new BaseFormat.LoadCallback() {
            @Override
            public final void onConfigLoaded(String unitgroupInfo, PlacementStrategy loadConfig, List<PlacementStrategy.UnitGroupInfo> unitGroup) {
                SplashShowHandler splashShowHandler = new SplashShowHandler((Activity) activityRef.get());
                splashShowHandler.listener = listener;
                splashShowHandler.showSplash(container, skipview, timeoutMillis, placementId, unitgroupInfo, loadConfig, unitGroup);
                showHandler = splashShowHandler;
            }
            @Override
            public final void onFailed(ReportEvent error) {
                if(listener != null) {
                    listener.onSplashFailed(error);
                }
            }
            @Override
            public final void onFinished() {
                if(listener != null) {
                    listener.onSplashFinished();
                }
            }
        });
    }

    public final void release() {
        if(showHandler != null) {
            showHandler.destroy();
        }
    }

    @Override
    public final void onAdSourceReady(final PlacementStrategy.UnitGroupInfo adSource, TrackingInfo trackingInfo) {
        //nothing to do here.
    }
}
