/*
 * Runs one waterfall load for an interstitial placement on top of UnitGroupLoader and reports the
 * outcome to a single InterstitialAdListener. InterstitialAdapter creates it, sets the listener
 * field, then calls handleLoaded, which starts the base loader. The base loader calls
 * loadUnitGroup for each unit group, and each adapter's result comes back through loadListener
 * into onUnitGroupLoaded or onUnitGroupLoadFailed. notifyLoaded and notifyLoadFailed then forward
 * to the listener once and drop it.
 */
package com.anythink.interstitial;

import android.content.Context;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.UnitGroupData;
import com.anythink.core.common.UnitGroupLoader;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.interstitial.custom.adapter.CustomInterstitialAdapter;
import com.anythink.interstitial.custom.adapter.CustomInterstitialLoadListener;
import com.anythink.interstitial.loader.InterstitialLoadHelper;

import java.util.HashMap;
import java.util.List;

public final class CachedInterstitial extends UnitGroupLoader {
    /**
     * Set directly by InterstitialAdapter. It is nulled after the first notify call, or by the
     * adapter when a newer loader takes over, so later notifications go nowhere.
     */
    InterstitialAdListener listener;

    protected CachedInterstitial(Context context) {
        super(context);
    }

    private CustomInterstitialLoadListener loadListener = new CustomInterstitialLoadListener() {

        @Override
        public final void onAdLoaded(CustomInterstitialAdapter offerAdapter) {
            // The adapter's load listener is detached before the result is handed on, so that
            // adapter no longer calls back into this loader.
            if (offerAdapter != null) {
                offerAdapter.clearLoadListener();
            }
            CachedInterstitial.this.onUnitGroupLoaded((BaseAdAdapter) offerAdapter, null);
        }

        @Override
        public final void onAdLoadFailed(CustomInterstitialAdapter offerAdapter, ReportEvent paramAdError) {
            if (offerAdapter != null) {
                offerAdapter.clearLoadListener();
            }
            CachedInterstitial.this.onUnitGroupLoadFailed(offerAdapter, paramAdError);
        }
    };

    @Override
    public final void loadUnitGroup(BaseAdAdapter offerAdapter, final PlacementStrategy.UnitGroupInfo unitGroupInfo, HashMap<String, Object> localParam) {
        // Adapters of any other type are skipped without a word, so no success or failure is
        // reported for them here.
        if (offerAdapter instanceof CustomInterstitialAdapter) {
            // Per-unit-group data is looked up by the unit group's index. It stays null when the
            // base loader holds no map, and the helper passes that null through to the adapter.
            UnitGroupData paramz = null;
            if (unitGroupDataMap != null) {
                paramz = unitGroupDataMap.get(unitGroupInfo.index);
            }
            InterstitialLoadHelper.loadInterstitial(contextRef.get(), (CustomInterstitialAdapter) offerAdapter, localParam, paramz, loadListener);
        }
    }

    @Override
    public final void notifyLoadFailed(ReportEvent paramAdError) {
        // A canceled loader reports nothing and keeps its listener.
        if (isCanceled) {
            return;
        }
        if (listener != null) {
            listener.onAdLoadFailed(paramAdError);
        }
        listener = null;
    }

    @Override
    public final void notifyLoaded() {
        if (isCanceled) {
            return;
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
        listener = null;
    }

    protected final void handleLoaded(String requestId, String unitId, PlacementStrategy placementModel, List<PlacementStrategy.UnitGroupInfo> NWInfoList) {
        super.startLoad(requestId, unitId, placementModel, NWInfoList);
    }

}
