/*
 * Loads one unit group's interstitial adapter under BaseLoadTimer's timing, as started by
 * InterstitialAdapter.startLoadTimer. loadAdapter builds local params from the tracking info's
 * request ID and the adapter's unit group. It runs the load through InterstitialLoadHelper and
 * reports the result back to the base timer through onAdapterLoaded or onAdapterLoadFailed.
 */
package com.anythink.interstitial;

import android.content.Context;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.BaseLoadTimer;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.interstitial.custom.adapter.CustomInterstitialAdapter;
import com.anythink.interstitial.custom.adapter.CustomInterstitialLoadListener;
import com.anythink.interstitial.loader.InterstitialLoadHelper;

public final class LoadTimer extends BaseLoadTimer {
    public LoadTimer(long loadTimeoutTime, long timeInterval, PlacementStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) {
        super(loadTimeoutTime, timeInterval, unitGroupInfo, trackingInfo);
    }

    @Override
    protected final void loadAdapter(final Context context, final long networkTimeoutTime, final BaseAdAdapter adapter) {
        // The application context is what reaches onAdapterLoaded, while the load itself uses the
        // context passed in.
        final Context appContext = context.getApplicationContext();
        // The request ID stays empty when no tracking info was given.
        String requestId = "";
        if (trackingInfo != null) {
            requestId = trackingInfo.getRequestId();
        }
        // No unit-group data is passed here, unlike the load in CachedInterstitial.
        InterstitialLoadHelper.loadInterstitial(context, (CustomInterstitialAdapter) adapter, PlacementStrategy.buildLocalParams(requestId, adapter.getUnitGroupInfo(), ""), null, new CustomInterstitialLoadListener() {
            @Override
            public final void onAdLoaded(CustomInterstitialAdapter ad) {
                LoadTimer.this.onAdapterLoaded(appContext, networkTimeoutTime, ad, null);
            }

            @Override
            public final void onAdLoadFailed(CustomInterstitialAdapter ad, ReportEvent errorMessage) {
                LoadTimer.this.onAdapterLoadFailed(ad, errorMessage);
            }
        });

    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }
}
