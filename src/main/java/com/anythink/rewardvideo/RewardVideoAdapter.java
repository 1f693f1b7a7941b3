package com.anythink.rewardvideo;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdSetting;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdCacheManager;
import com.anythink.core.common.AdLoadManager;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.AdTrackingInfo;
import com.anythink.core.common.track.AgentEventManager;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.rewardvideo.api.RewardVideoCallback;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoAdapter extends AdLoadManager {
    public static final String EMPTY = "";
    String userId, customData;

    private RewardVideoAdapter(Activity activity, String placementId) {
        super(activity, placementId);
        settingMap = new HashMap<Integer, AdSetting>();
    }

    public static RewardVideoAdapter getInstance(Activity activity, String placementId) {
        AdLoadManager tempAdapter = AdLoadManager.getManager(placementId);
        if (tempAdapter == null || !(tempAdapter instanceof RewardVideoAdapter)) {
            tempAdapter = new RewardVideoAdapter(activity, placementId);
            AdLoadManager.putManager(placementId, tempAdapter);
        }
        tempAdapter.refreshContext(activity);
        return (RewardVideoAdapter) tempAdapter;
    }

    public final void show(Activity activity, RewardVideoEventForwarder eventForwarder) {
        boolean isOffer = checkCanShow(activity, true);

        if (!isOffer) {
            AdError error = ErrorCode.getErrorCode("4001", "", "");
            eventForwarder.onAdLoadFailed(null, error);
            return;
        }

        AdCacheInfo top = AdCacheManager.getInstance().getCachedAd(activity, placementId, settingMap);

        if (top != null && top.getBaseAdapter() instanceof RewardVideoAd) {

            recordShow(top);

            updateShowStatus();

            AdCacheManager.getInstance().removeCache(context, top);

            RewardVideoAd ad = (RewardVideoAd) top.getBaseAdapter();

            ad.refreshActivityContext(activity);
            AdTrackingInfo trackingInfo = top.getBaseAdapter().getTrackingInfo();
            if (trackingInfo != null) {
                trackingInfo.showId = showId;
            }
            AgentEventManager.getInstance(context).sendAdEvent(13, trackingInfo);

            ad.setUserId(userId);
            ad.setAdImpressionListener(eventForwarder);
            ad.show(activity);
        }
    }

    public final void loadAd(final Activity activity, final boolean autoLoad, Map<String, String> extras, final RewardVideoCallback callback) {
        startLoad(context, EMPTY, placementId, autoLoad, extras, new AdLoadManager.LoadCallback() {
            @Override
            public final void onStartLoad(String requestId, PlaceStrategy placeStrategy, List<PlaceStrategy.UnitGroupInfo> cacheList) {
                RewardVideoSession session = new RewardVideoSession(activity);
                session.setUserInfo(userId, customData);
                session.callback = callback;
                session.setSettingMap(settingMap);
                session.setAutoRefresh(autoLoad);
                session.onLoaded(placementId, requestId, placeStrategy, cacheList);

                sessionMap.put(requestId, session);

                if (currentSession != null) {
                    ((RewardVideoSession) currentSession).callback = null;
                }

                currentSession = session;
            }

            @Override
            public final void onLoaded() {
                if (callback != null) callback.onAdLoaded();
            }

            @Override
            public final void onLoadFailed(AdError error) {
                if (callback != null) callback.onAdLoadFailed(error);
            }
        });
    }

    @Override
    public final void startTask(PlaceStrategy.UnitGroupInfo unitGroupInfo, AdTrackingInfo trackingInfo) {
        if (contextRef.get() instanceof Activity) {
            AdSetting innerSetting = null;
            if (settingMap != null) {
                innerSetting = settingMap.get(unitGroupInfo.networkFirmId);
            }
            timer = new RewardVideoTimer(unitGroupInfo.getLoadTimeout(), unitGroupInfo.getLoadTimeout(), unitGroupInfo, trackingInfo);
            ((RewardVideoTimer) timer).config = innerSetting;
            timer.start();
        }
    }

    public final void setUserInfo(String userID, String customData) {
        this.userId = userID;
        this.customData = customData;
    }
}
