/*
 * Keeps one splash manager per placement and turns a load request into a SplashShowHandler once
 * the placement strategy is ready. getOrCreate stores the current activity as context, and loadAd
 * later reads it to build the handler. loadAd passes the listener through to the handler and also
 * forwards the base loader's failed and loaded results. release destroys whichever handler was
 * stored last.
 */
package com.anythink.ad.splash.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.ad.splash.controller.SplashControllerListener;

import java.util.List;
import java.util.Map;

public final class SplashAd extends AdManager {

    private SplashAd(Context context, String placementId) {
        super(context, placementId);
    }

    public static SplashAd getOrCreate(Activity activity, String placementId) {
        AdManager splashad = AdManager.getManager(placementId);
        // An entry under this placement of another manager type is replaced rather than reused.
        if(splashad == null || !(splashad instanceof SplashAd)) {
            splashad = new SplashAd(activity, placementId);
            AdManager.putManager(placementId, splashad);
        }
        // This runs for reused managers too, so a later activity replaces the one the manager was
        // created with.
        splashad.refreshContext(activity);
        return (SplashAd) splashad;
    }

    public final void loadAd(final ViewGroup container, final View skipview, final long timeoutMillis, final Map<String, String> localMap, final SplashControllerListener listener) {
        startLoad(context, "", placementId, false, localMap, new AdManager.LoadCallback() {
            @Override
            public final void onStrategyReady(String unitgroupInfo, PlacementStrategy loadConfig, List<PlacementStrategy.UnitGroupInfo> unitGroup) {
                // The handler is built from the context held in contextRef, cast to Activity. It
                // gets the listener before showSplash so that events raised during its load reach
                // it.
                SplashShowHandler splashShowHandler = new SplashShowHandler((Activity) contextRef.get());
                splashShowHandler.listener = listener;
                splashShowHandler.showSplash(container, skipview, timeoutMillis, placementId, unitgroupInfo, loadConfig, unitGroup);
                // The handler is stored only after showSplash returns; release acts on this field
                // and does nothing while it is null.
                currentLoader = splashShowHandler;
            }
            @Override
            public final void onLoadFailed(ReportEvent error) {
                if(listener != null) {
                    listener.onSplashFailed(error);
                }
            }
            @Override
            public final void onLoaded() {
                if(listener != null) {
                    listener.onSplashLoaded();
                }
            }
        });
    }

    public final void release() {
        if(currentLoader != null) {
            currentLoader.destroy();
        }
    }

    @Override
    public final void startLoadTimer(final PlacementStrategy.UnitGroupInfo adSource, TrackingInfo trackingInfo) {
        //nothing to do here.
    }
}
