package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.AdLogger;
import com.anythink.core.api.AdSetting;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.util.thread.TaskManager;
import com.anythink.core.record.ShowCountManager;
import com.anythink.core.record.ShowRecordManager;
import com.anythink.core.strategy.ConfigManager;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.core.strategy.StrategyManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The manager of one placement, one per placement id: it fetches the placement's strategy for each
 * load, keeps the loaders it starts, and prepares the shows of the cached ads.
 */
public abstract class AdManager {
    /** How long a load waits for the app settings that init is still fetching. */
    static final long SETTINGS_WAIT_MILLIS = 10000;
    /**
     * Read and written from any thread. putManager replaces any earlier manager of the same id.
     */
    private static final Map<String, AdManager> managers = new ConcurrentHashMap<>();

    protected Context context;
    /**
     * The context exactly as given, held weakly so the manager does not keep an activity alive.
     * Load timers read it and skip their refill once it is gone.
     */
    protected WeakReference<Context> contextRef;
    protected final String placementId;
    protected String requestId = "";
    protected String scenario = "";
    protected String showId = "";
    protected Map<Integer, AdSetting> settingMap;
    protected final Map<String, UnitGroupLoader> loaderMap = new ConcurrentHashMap<>();
    protected UnitGroupLoader currentLoader;
    protected BaseLoadTimer loadTimer;
    /**
     * Volatile because it is set on the caller's thread, cleared on the main thread, and read by
     * isLoading from either.
     */
    private volatile boolean fetchingStrategy;
    private AdCacheInfo showing;

    protected AdManager(Context context, String placementId) {
        this.placementId = placementId;
        refreshContext(context);
    }

    public static AdManager getManager(String placementId) {
        return managers.get(placementId);
    }

    public static void putManager(String placementId, AdManager manager) {
        managers.put(placementId, manager);
    }

    /** Takes the context the placement now loads and shows in; the application's context stays in context. */
    public void refreshContext(Context context) {
        // The context must not be null.
        this.context = context.getApplicationContext();
        this.contextRef = new WeakReference<>(context);
    }

    public String getRequestId() {
        return requestId;
    }

    public interface LoadCallback {
        /** The placement's strategy has come for the load with this request id: start its waterfall. */
        void onStrategyReady(String requestId, PlacementStrategy strategy, List<PlacementStrategy.UnitGroupInfo> unitGroups);

        void onLoadFailed(ReportEvent error);

        /** An ad of the placement is already cached. */
        void onLoaded();
    }

    /**
     * Starts a load: with an ad already cached the callback hears onLoaded at once; otherwise the
     * placement's strategy is fetched in the background and handed to onStrategyReady on the main
     * thread, or onLoadFailed hears that there is none.
     */
    public void startLoad(Context context, String scenario, final String placementId, boolean refresh, Map<String, String> extras, final LoadCallback callback) {
        this.scenario = scenario;
        // A cached ad ends the load at once: no strategy fetch happens and requestId keeps its
        // previous value.
        if (isAdReady(context)) {
            callback.onLoaded();
            return;
        }
        // Set before the background task starts, so isLoading is true for the whole fetch.
        fetchingStrategy = true;
        final Context appContext = context.getApplicationContext();
        TaskManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Waits off the caller's thread, for up to SETTINGS_WAIT_MILLIS (10 s), so a load
                // started right after init can still find the strategy.
                ConfigManager.getInstance(appContext).waitForConfig(AppSettings.getInstance().getAppId(), SETTINGS_WAIT_MILLIS);
                final PlacementStrategy strategy = StrategyManager.getInstance(appContext).getPlacementStrategy(placementId);
                AppSettings.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on every outcome before the callback runs.
                        fetchingStrategy = false;
                        // A missing strategy or an empty waterfall fails with NO_SETTINGS, with
                        // the placement id as the platform message.
                        if (strategy == null || strategy.getUnitGroups().isEmpty()) {
                            callback.onLoadFailed(ErrorCode.getErrorCode(ErrorCode.NO_SETTINGS, "", placementId));
                            return;
                        }
                        // Each fetched strategy gets a fresh request id, which the loaders'
                        // tracking infos carry.
                        requestId = UUID.randomUUID().toString();
                        callback.onStrategyReady(requestId, strategy, strategy.getUnitGroups());
                    }
                });
            }
        });
    }

    public boolean isAdReady(Context context) {
        return AdCacheManager.getInstance().getCache(context, requestId, placementId) != null;
    }

    public boolean isLoading() {
        // True while the strategy is fetched and while the current loader's waterfall runs.
        return fetchingStrategy || (currentLoader != null && currentLoader.isLoading());
    }

    /** Whether the placement may show another ad today under its show cap; a refusal is logged when logRefusal. */
    public boolean isShowAvailable(Context context, boolean logRefusal) {
        PlacementStrategy strategy = StrategyManager.getInstance(context).getPlacementStrategy(placementId);
        // A missing strategy or a negative cap means no cap. Example: with cap 3 and a count of 3,
        // the show is refused.
        boolean available = strategy == null || strategy.getShowCap() < 0
                || ShowCountManager.getInstance().getCount(placementId) < strategy.getShowCap();
        if (!available && logRefusal) {
            // Only reached with a strategy present, because a null strategy is always available.
            AdLogger.log(placementId, strategy.getFormat(), Const.LogKey.METHOD_SHOW, Const.LogKey.RESULT_FAIL, "show cap reached");
        }
        return available;
    }

    /** Gives the show of the cached ad its id and records it against the show cap. */
    public void prepareShow(AdCacheInfo info) {
        // Each show gets a fresh id, the same one in the tracking info, the show record and the
        // show count.
        showId = UUID.randomUUID().toString();
        // Kept until onShowStart, so the refill timer starts only once the show begins. A second
        // prepareShow before then replaces this one.
        showing = info;
        TrackingInfo trackingInfo = info.getAdapter().getTrackingInfo();
        trackingInfo.showId = showId;
        trackingInfo.showTime = System.currentTimeMillis();
        ShowRecordManager.getInstance(context).recordShow(placementId, showId);
        ShowCountManager.getInstance().record(placementId, showId);
    }

    /** The prepared show starts: the unit group of the ad leaving the cache refills it through its load timer. */
    public void onShowStart() {
        if (showing != null) {
            startLoadTimer(showing.getAdapter().getUnitGroupInfo(), showing.getAdapter().getTrackingInfo());
            // Cleared so that a repeated onShowStart starts no second timer.
            showing = null;
        }
    }

    public void setAdSetting(int networkFirmId, AdSetting setting) {
        // settingMap must be assigned before this call; this class never creates it.
        settingMap.put(networkFirmId, setting);
    }

    /** Starts the load timer that loads a new ad of the unit group into the cache. */
    public abstract void startLoadTimer(PlacementStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo);
}
