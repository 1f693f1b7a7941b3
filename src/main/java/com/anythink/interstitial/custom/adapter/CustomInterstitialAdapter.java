package com.anythink.interstitial.custom.adapter;

import android.content.Context;

import com.anythink.core.api.UnitGroupData;
import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

/**
 * The base of a network's interstitial adapter: it loads its ad, telling mLoadListener, and shows
 * it, telling mImpressListener of the show's events.
 */
public abstract class CustomInterstitialAdapter extends BaseAdAdapter {
    /**
     * Dropped by clearLoadListener, so code that uses it must allow for null.
     */
    protected CustomInterstitialLoadListener mLoadListener;
    /**
     * Set through setCustomInterstitialEventListener and dropped by clearImpressionListener, so it
     * may be null.
     */
    protected CustomInterstitialEventListener mImpressListener;

    public abstract void loadInterstitialAd(Context context, Map<String, Object> localParams, UnitGroupData unitGroupData,
                                            CustomInterstitialLoadListener listener);

    public abstract void show(Context context);

    public void setCustomInterstitialEventListener(CustomInterstitialEventListener listener) {
        mImpressListener = listener;
    }

    public void clearLoadListener() {
        mLoadListener = null;
    }

    public void clearImpressionListener() {
        mImpressListener = null;
    }
}
