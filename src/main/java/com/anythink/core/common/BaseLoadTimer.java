/*
 * Counts down a refill delay for a unit group whose cached ad went to a show, then builds a new
 * adapter of that unit group and hands it to the format's loadAdapter. The subclass answers
 * through onAdapterLoaded, which puts the ad into AdCacheManager, or onAdapterLoadFailed, which
 * only logs. A load happens only while the placement's AdManager is registered and its context is
 * still alive.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.CountDownTimer;

import com.anythink.core.api.AdLogger;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.strategy.PlacementStrategy;

import java.util.List;

/**
 * The load timer of a unit group whose ad has gone to a show: when its time has run, a new ad of the
 * unit group loads, in the placement manager's context, to refill the cache.
 */
public abstract class BaseLoadTimer extends CountDownTimer {
    protected final PlacementStrategy.UnitGroupInfo unitGroupInfo;
    protected final TrackingInfo trackingInfo;
    /**
     * Serves as both the countdown length and the network timeout given to loadAdapter: a timer
     * built with 30000 fires after 30 s and gives the network 30 s to load.
     */
    private final long loadTimeoutTime;

    public BaseLoadTimer(long loadTimeoutTime, long timeInterval, PlacementStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) {
        super(loadTimeoutTime, timeInterval);
        this.loadTimeoutTime = loadTimeoutTime;
        this.unitGroupInfo = unitGroupInfo;
        this.trackingInfo = trackingInfo;
    }

    @Override
    public void onFinish() {
        // The context is taken from the manager's weak reference when the timer ends. If the
        // manager is gone or its context was collected, nothing loads and nothing is logged.
        AdManager manager = AdManager.getManager(trackingInfo.getPlacementId());
        Context context = manager == null ? null : manager.contextRef.get();
        if (context == null) {
            return;
        }
        try {
            // The copy has an empty show id and a zero show time, so the new ad does not share
            // show fields with the ad that was shown.
            loadAdapter(context, loadTimeoutTime, BaseAdAdapter.create(unitGroupInfo, trackingInfo.copy()));
        } catch (ReflectiveOperationException | ClassCastException e) {
            AdLogger.log(trackingInfo.getPlacementId(), trackingInfo.getAdType(), Const.LogKey.METHOD_LOAD, Const.LogKey.RESULT_FAIL, e.toString());
        }
    }

    protected abstract void loadAdapter(Context context, long networkTimeoutTime, BaseAdAdapter adapter);

    protected void onAdapterLoaded(Context context, long networkTimeoutTime, BaseAdAdapter adapter, List<? extends BaseAdAdapter> others) {
        adapter.log(Const.LogKey.METHOD_LOAD, Const.LogKey.RESULT_SUCCESS, "");
        // Only this adapter is cached, ordered by its unit group's index; the others loaded with
        // it are dropped.
        AdCacheManager.getInstance().addCache(trackingInfo.getPlacementId(), new AdCacheInfo(adapter));
    }

    protected void onAdapterLoadFailed(BaseAdAdapter adapter, ReportEvent error) {
        adapter.log(Const.LogKey.METHOD_LOAD, Const.LogKey.RESULT_FAIL, error.getDescription());
    }
}
