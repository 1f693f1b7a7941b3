/*
 * Per-placement manager that ties AdManager's loading and caching to the interstitial format.
 * getInstance keeps one instance per placement ID. loadAd asks AdManager for a strategy and, once
 * that is ready, builds a CachedInterstitial loader for it, records the loader in loaderMap and
 * makes it currentLoader. showAd later pulls the cached ad for the current request from
 * AdCacheManager, records the show and hands playback to the custom adapter with the given event
 * listener. startLoadTimer loads a single unit group through LoadTimer.
 */
package com.anythink.interstitial;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.AdCacheManager;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.AgentEventTracker;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.interstitial.custom.adapter.CustomInterstitialAdapter;

import java.util.List;
import java.util.Map;

public class InterstitialAdapter extends AdManager {
    public static final String EMPTY = "";

    private InterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
    }

    public static InterstitialAdapter getInstance(Context paramContext, String placementId) {
        AdManager lWaterfallAdapter = getManager(placementId);
        // An entry registered under the same placement ID by another AdManager subtype is
        // replaced, so the cast below cannot fail. The context is refreshed even when an existing
        // instance is reused.
        if (lWaterfallAdapter == null || !(lWaterfallAdapter instanceof InterstitialAdapter)) {
            lWaterfallAdapter = new InterstitialAdapter(paramContext, placementId);
            putManager(placementId, lWaterfallAdapter);
        }

        lWaterfallAdapter.refreshContext(paramContext);
        return (InterstitialAdapter) lWaterfallAdapter;
    }


    @Override
    public final void startLoadTimer(PlacementStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) {
        // The unit group's timeout fills both the total-timeout and the interval arguments. A 5000
        // ms timeout, for example, yields LoadTimer(5000, 5000, ...).
        loadTimer = new LoadTimer(unitGroupInfo.getTimeout(), unitGroupInfo.getTimeout(), unitGroupInfo, trackingInfo);
        loadTimer.start();
    }

    public final void showAd(Context activityContext, final InterstitialListenerAdapter adapterCallback) {
        // Returns without any callback to adapterCallback when the manager reports the show as
        // unavailable.
        if (!isShowAvailable(activityContext, true)) return;

        final AdCacheInfo lOfferInfo = AdCacheManager.getInstance().getCache(activityContext, requestId, placementId);
        // A missing cache entry, or one whose adapter is not a CustomInterstitialAdapter, also
        // ends the call without notifying adapterCallback.
        if (lOfferInfo == null || !(lOfferInfo.getAdapter() instanceof CustomInterstitialAdapter)) return;

        // The manager's show bookkeeping runs first, before the show is recorded in the cache and
        // before the adapter is asked to show.
        prepareShow(lOfferInfo);
        onShowStart();

        AdCacheManager.getInstance().recordShow(context, lOfferInfo);
        final CustomInterstitialAdapter lOffer = (CustomInterstitialAdapter) lOfferInfo.getAdapter();
        // Only an Activity context is pushed to the adapter as its activity. Any other context
        // still goes to show below.
        if (activityContext instanceof Activity) {
            lOffer.refreshActivityContext((Activity) activityContext);
        }
        TrackingInfo lTrackingInfo = lOfferInfo.getAdapter().getTrackingInfo();
        // The current scenario is stamped on the tracking info before the event is tracked, so the
        // tracked event carries it.
        if (lTrackingInfo != null) {
            lTrackingInfo.scenario = scenario;
        }
        AgentEventTracker.getInstance(context).trackEvent(13, lTrackingInfo);
        // The event listener is attached before show is called, so events the adapter raises
        // during the show can reach adapterCallback.
        lOffer.setCustomInterstitialEventListener(adapterCallback);
        lOffer.show(activityContext);
    }

    /**
     * rewarded goes both to startLoad and, once the strategy is ready, to the new loader's
     * setRefresh. loadListener hears results from the manager callbacks below and from that
     * loader.
     */
    public final void loadAd(final Context activityContext, final boolean rewarded, Map<String, String> serverExtras, final InterstitialAdListener loadListener) {
        startLoad(context, "", placementId, rewarded, serverExtras, new AdManager.LoadCallback() {

            @Override
            public final void onLoaded() {
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

            @Override
            public final void onLoadFailed(ReportEvent paramAdError) {
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(paramAdError);
                }
            }

            @Override
            public final void onStrategyReady(String id, PlacementStrategy placementModel, List<PlacementStrategy.UnitGroupInfo> NWInfoList) {
                // Each ready strategy gets a fresh loader built with the caller's activityContext,
                // not the manager's stored context.
                CachedInterstitial lAd = new CachedInterstitial(activityContext);
                lAd.listener = loadListener;
                lAd.setPlacementId(InterstitialAdapter.this.placementId);
                lAd.setRefresh(rewarded);
                lAd.handleLoaded(InterstitialAdapter.this.placementId, id, placementModel, NWInfoList);
                // Only the newest loader keeps reporting to the listener
                if (InterstitialAdapter.this.currentLoader != null) {
                    ((CachedInterstitial) InterstitialAdapter.this.currentLoader).listener = null;
                }
                // The loader is stored under the id from the strategy callback, so each request
                // keeps its own loader while currentLoader points at the newest one.
                InterstitialAdapter.this.loaderMap.put(id, lAd);
                InterstitialAdapter.this.currentLoader = lAd;
            }
        });


    }
}
