package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.ad.splash.listener.RewardVideoAdEventListener;
import com.anythink.ad.splash.listener.RewardVideoAdListener;
import com.anythink.core.api.AdSetting;
import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

/**
 * The base of a network's rewarded video adapter: it loads its ad, telling mLoadListener, and shows
 * it for userId, telling mImpressionListener of the play's events.
 */
public abstract class RewardVideoAd extends BaseAdAdapter {
    protected RewardVideoAdListener mLoadListener;
    protected RewardVideoAdEventListener mImpressionListener;
    /**
     * Whatever setUserId last gave; null until it is called.
     */
    protected String userId;

    public abstract void loadRewardVideoAd(Activity activity, Map<String, Object> localParams, AdSetting setting, RewardVideoAdListener listener);

    public abstract void show(Activity activity);

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAdImpressionListener(RewardVideoAdEventListener listener) {
        mImpressionListener = listener;
    }

    /**
     * Only the load listener is dropped; mImpressionListener stays until it is replaced.
     */
    public void clearLoadListener() {
        mLoadListener = null;
    }
}
