/*
 * Keeps one rewarded-video manager per placement and drives its load and show. loadAd hands
 * strategy work to the inherited startLoad. When a strategy is ready, it builds a
 * RewardVideoSession that carries the user info, the setting map and the caller's callback,
 * registers it under its request id and makes it the current loader. show takes the cached ad for
 * the current request, records the show and tracking, then plays it with a
 * RewardVideoEventForwarder as impression listener. startLoadTimer starts a RewardVideoTimer
 * configured from the same per-network setting map.
 */
package com.anythink.rewardvideo;

import android.app.Activity;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.AdSetting;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdCacheManager;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.AgentEventTracker;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.rewardvideo.api.RewardVideoCallback;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoAdapter extends AdManager {
    public static final String EMPTY = "";
    /**
     * Stored as given; a session turns null or empty values into "" when they are copied in
     * loadAd.
     */
    String userId, customData;

    private RewardVideoAdapter(Activity activity, String placementId) {
        super(activity, placementId);
        // Per-network AdSetting keyed by network firm id, read by startLoadTimer and handed to
        // each session.
        settingMap = new HashMap<Integer, AdSetting>();
    }

    public static RewardVideoAdapter getInstance(Activity activity, String placementId) {
        AdManager tempAdapter = AdManager.getManager(placementId);
        // A manager registered under this placement for another ad format is replaced, so the cast
        // on return always succeeds.
        if (tempAdapter == null || !(tempAdapter instanceof RewardVideoAdapter)) {
            tempAdapter = new RewardVideoAdapter(activity, placementId);
            AdManager.putManager(placementId, tempAdapter);
        }
        // Also runs for a reused instance, so the manager points at the latest Activity.
        tempAdapter.refreshContext(activity);
        return (RewardVideoAdapter) tempAdapter;
    }

    public final void show(Activity activity, RewardVideoEventForwarder eventForwarder) {
        boolean canShow = isShowAvailable(activity, true);

        if (!canShow) {
            // Refusal goes through the forwarder's load-failed hook with a null ad, which the
            // forwarder turns into onAdShowFailed and skips per-ad logging.
            ReportEvent error = ErrorCode.getErrorCode("4001", "", "");
            eventForwarder.onAdLoadFailed(null, error);
            return;
        }

        AdCacheInfo top = AdCacheManager.getInstance().getCache(activity, requestId, placementId);

        if (top != null && top.getAdapter() instanceof RewardVideoAd) {

            prepareShow(top);

            onShowStart();

            AdCacheManager.getInstance().recordShow(context, top);

            RewardVideoAd ad = (RewardVideoAd) top.getAdapter();

            // The ad may have been loaded under another Activity, so it is pointed at the one
            // showing it.
            ad.refreshActivityContext(activity);
            TrackingInfo trackingInfo = top.getAdapter().getTrackingInfo();
            if (trackingInfo != null) {
                trackingInfo.showId = showId;
            }
            AgentEventTracker.getInstance(context).trackEvent(13, trackingInfo);

            // User id and listener are set before ad.show so that playback events reach the
            // forwarder.
            ad.setUserId(userId);
            ad.setAdImpressionListener(eventForwarder);
            ad.show(activity);
        }
    }

    public final void loadAd(final Activity activity, final boolean autoLoad, Map<String, String> extras, final RewardVideoCallback callback) {
        startLoad(context, EMPTY, placementId, autoLoad, extras, new AdManager.LoadCallback() {
            @Override
            public final void onStrategyReady(String requestId, PlacementStrategy placeStrategy, List<PlacementStrategy.UnitGroupInfo> cacheList) {
                // Each strategy result gets a fresh session, which holds the caller's callback and
                // notifies it at most once.
                RewardVideoSession session = new RewardVideoSession(activity);
                session.setUserInfo(userId, customData);
                session.callback = callback;
                session.setSettingMap(settingMap);
                session.setRefresh(autoLoad);
                session.onLoaded(placementId, requestId, placeStrategy, cacheList);

                loaderMap.put(requestId, session);

                // Detaching the previous session's callback keeps a superseded request from
                // reporting its outcome to the caller.
                if (currentLoader != null) {
                    ((RewardVideoSession) currentLoader).callback = null;
                }

                currentLoader = session;
            }

            @Override
            public final void onLoaded() {
                if (callback != null) callback.onAdLoaded();
            }

            @Override
            public final void onLoadFailed(ReportEvent error) {
                if (callback != null) callback.onAdLoadFailed(error);
            }
        });
    }

    @Override
    public final void startLoadTimer(PlacementStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) {
        // No timer is started unless the context reference holds an Activity, because
        // RewardVideoTimer casts its context to Activity.
        if (contextRef.get() instanceof Activity) {
            AdSetting innerSetting = null;
            if (settingMap != null) {
                innerSetting = settingMap.get(unitGroupInfo.networkFirmId);
            }
            // The unit group timeout is passed as both the total duration and the interval.
            loadTimer = new RewardVideoTimer(unitGroupInfo.getTimeout(), unitGroupInfo.getTimeout(), unitGroupInfo, trackingInfo);
            ((RewardVideoTimer) loadTimer).config = innerSetting;
            loadTimer.start();
        }
    }

    public final void setUserInfo(String userID, String customData) {
        this.userId = userID;
        this.customData = customData;
    }
}
