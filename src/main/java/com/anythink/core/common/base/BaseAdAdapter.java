package com.anythink.core.common.base;

import android.app.Activity;

import com.anythink.core.api.AdLogger;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.strategy.PlacementStrategy;

/**
 * The base of every network adapter: the unit group it loads and the tracking info of its ad.
 */
public abstract class BaseAdAdapter {
    private PlacementStrategy.UnitGroupInfo unitGroupInfo;
    private TrackingInfo trackingInfo;

    /** A new adapter of the class the unit group names, for an ad with this tracking info. */
    public static BaseAdAdapter create(PlacementStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) throws ReflectiveOperationException {
        // The named class needs a no-argument constructor. A missing class or constructor throws
        // ReflectiveOperationException; a class that is not an adapter throws ClassCastException,
        // which callers catch as well.
        BaseAdAdapter adapter = (BaseAdAdapter) Class.forName(unitGroupInfo.adapterClassName).getDeclaredConstructor().newInstance();
        // Set after construction, so the adapter's constructor cannot use them yet.
        adapter.unitGroupInfo = unitGroupInfo;
        adapter.trackingInfo = trackingInfo;
        return adapter;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public PlacementStrategy.UnitGroupInfo getUnitGroupInfo() {
        return unitGroupInfo;
    }

    public void log(String event, String result, String extra) {
        AdLogger.log(trackingInfo.getPlacementId(), trackingInfo.getAdType(), event, result, extra);
    }

    /** Whether the ad can still be shown; an adapter whose ad goes once shown says no after. */
    public boolean isAdReady() {
        // Defaults to true, so such an ad stays in the cache until its show takes it out.
        return true;
    }

    /** Hands the adapter the activity it is about to show on; an adapter that keeps one overrides it. */
    public void refreshActivityContext(Activity activity) {
    }
}
