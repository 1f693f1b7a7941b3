/*
 * Runs one waterfall load for a placement on the main thread. startLoad stores the request and
 * calls loadNext, which builds the next unit group's adapter, posts its timeout and hands it to
 * the subclass's loadUnitGroup. The subclass answers with onUnitGroupLoaded or
 * onUnitGroupLoadFailed. A failure, a timeout or an adapter that cannot be built moves on to the
 * next unit group; a success caches the ad and ends the load; destroy stops it at any point.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.AdSetting;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.UnitGroupData;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.strategy.PlacementStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One load of a placement's waterfall, on the main thread: the unit groups load one after another,
 * each within its timeout, through the format's loadUnitGroup, until one loads (its ad is cached and
 * notifyLoaded follows) or all have failed (notifyLoadFailed with no fill).
 */
public abstract class UnitGroupLoader {
    protected final Context context;
    protected final WeakReference<Context> contextRef;
    protected String placementId;
    protected String requestId;
    protected Map<Integer, UnitGroupData> unitGroupDataMap;
    protected Map<Integer, AdSetting> settingMap;
    protected String userId;
    protected String customData;
    protected boolean isCanceled;
    private boolean refresh;
    private boolean finished;
    private PlacementStrategy strategy;
    private List<PlacementStrategy.UnitGroupInfo> unitGroups;
    /**
     * Index of the unit group now loading; it is -1 before startLoad, so the first loadNext lands
     * on 0.
     */
    private int current = -1;
    /**
     * Only callbacks for this adapter count. A timed-out adapter's late callback arrives after
     * this has moved on, so it is dropped.
     */
    private BaseAdAdapter currentAdapter;
    private ReportEvent lastError;

    /**
     * A single instance, so removeMainThreadTask cancels exactly the timeout posted for the
     * current unit group. When it fires it fails the current adapter with code 2001.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onUnitGroupLoadFailed(currentAdapter, ErrorCode.getErrorCode("2001", "", ""));
        }
    };

    protected UnitGroupLoader(Context context) {
        this.context = context;
        this.contextRef = new WeakReference<>(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setSettingMap(Map<Integer, AdSetting> settingMap) {
        this.settingMap = settingMap;
    }

    protected void startLoad(String placementId, String requestId, PlacementStrategy strategy, List<PlacementStrategy.UnitGroupInfo> unitGroups) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.strategy = strategy;
        this.unitGroups = unitGroups;
        loadNext();
    }

    private void loadNext() {
        if (isCanceled) {
            return;
        }
        current++;
        // Example: with three unit groups that all fail, current goes 0, 1, 2, then 3, which ends
        // the load with NO_FILL carrying the last error's description. An empty list fails at once
        // with an empty platform message.
        if (current >= unitGroups.size()) {
            finished = true;
            notifyLoadFailed(ErrorCode.getErrorCode(ErrorCode.NO_FILL, "", lastError == null ? "" : lastError.getDescription()));
            return;
        }
        PlacementStrategy.UnitGroupInfo unitGroupInfo = unitGroups.get(current);
        try {
            currentAdapter = BaseAdAdapter.create(unitGroupInfo, new TrackingInfo(placementId, requestId, strategy, unitGroupInfo, refresh));
        } catch (ReflectiveOperationException | ClassCastException e) {
            lastError = ErrorCode.getErrorCode("2006", "", e.toString());
            loadNext();
            return;
        }
        // The timeout is posted before loadUnitGroup so that an adapter answering synchronously
        // still finds it to remove.
        AppSettings.getInstance().runOnMainThreadDelayed(timeoutTask, unitGroupInfo.getTimeout());
        loadUnitGroup(currentAdapter, unitGroupInfo, PlacementStrategy.buildLocalParams(requestId, unitGroupInfo, ""));
    }

    /** The unit group's adapter has loaded: its ad is cached, and the others loaded with it are not kept. */
    public void onUnitGroupLoaded(BaseAdAdapter adapter, List<? extends BaseAdAdapter> others) {
        // finished drops any callback that arrives after the load has succeeded or run out of unit
        // groups.
        if (adapter == null || adapter != currentAdapter || finished) {
            return;
        }
        AppSettings.getInstance().removeMainThreadTask(timeoutTask);
        finished = true;
        adapter.log(Const.LogKey.METHOD_LOAD, Const.LogKey.RESULT_SUCCESS, "");
        AdCacheManager.getInstance().addCache(placementId, new AdCacheInfo(adapter));
        // After destroy the ad is still cached, but the caller is not told.
        if (!isCanceled) {
            notifyLoaded();
        }
    }

    /** The unit group's adapter has failed, or timed out: the next unit group loads. */
    public void onUnitGroupLoadFailed(BaseAdAdapter adapter, ReportEvent error) {
        if (adapter == null || adapter != currentAdapter || finished) {
            return;
        }
        AppSettings.getInstance().removeMainThreadTask(timeoutTask);
        lastError = error;
        adapter.log(Const.LogKey.METHOD_LOAD, Const.LogKey.RESULT_FAIL, error.getDescription());
        loadNext();
    }

    public boolean isLoading() {
        // False before startLoad, once the load is finished, and after destroy.
        return unitGroups != null && !finished && !isCanceled;
    }

    /** Stops the load: no further unit group loads and nothing more is notified. */
    public void destroy() {
        isCanceled = true;
        AppSettings.getInstance().removeMainThreadTask(timeoutTask);
    }

    protected abstract void loadUnitGroup(BaseAdAdapter adapter, PlacementStrategy.UnitGroupInfo unitGroupInfo, HashMap<String, Object> localParams);

    protected abstract void notifyLoaded();

    protected abstract void notifyLoadFailed(ReportEvent error);
}
