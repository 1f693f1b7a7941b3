package com.anythink.network.toutiao;

import android.content.Context;

import com.anythink.core.api.UnitGroupData;
import com.anythink.interstitial.custom.adapter.CustomInterstitialAdapter;
import com.anythink.interstitial.custom.adapter.CustomInterstitialEventListener;
import com.anythink.interstitial.custom.adapter.CustomInterstitialLoadListener;

import java.util.Map;

/**
 * Stand-in for the ad network's interstitial adapter: a unit of the network loads, any other fails;
 * shown, the ad plays through at once: show, impression, video end and close.
 */
public class TTInterstitialAdapter extends CustomInterstitialAdapter {

    @Override
    public void loadInterstitialAd(Context context, Map<String, Object> localParams, UnitGroupData unitGroupData, CustomInterstitialLoadListener listener) {
        mLoadListener = listener;
        TTNetwork.load(localParams, error -> {
            if (mLoadListener != null && error != null) {
                mLoadListener.onAdLoadFailed(this, error);
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void show(Context context) {
        final CustomInterstitialEventListener listener = mImpressListener;
        TTNetwork.post(() -> {
            listener.onAdShow(this);
            listener.onAdImpressed(this);
            listener.onAdVideoEnd(this);
            listener.onAdClose(this);
        });
    }
}
