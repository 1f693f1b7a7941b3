package com.anythink.network.toutiao;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.UnitGroupData;
import com.anythink.splash.adapter.base.NetworkSplashAd;
import com.anythink.splash.adapter.base.NetworkSplashListener;

import java.util.Map;

/**
 * Stand-in for the ad network's splash adapter: a unit of the network loads, and its ad, a plain
 * blue placeholder, goes into the container and is shown; any other unit fails.
 */
public class TTSplashAdapter extends NetworkSplashAd {
    private ViewGroup container;
    private View adView;

    @Override
    public void loadSplashAd(final Activity activity, final ViewGroup container, View skipView, final Map<String, Object> localParams,
                             UnitGroupData unitGroupData, final NetworkSplashListener listener) {
        TTNetwork.load(localParams, error -> {
            if (error != null) {
                listener.onAdLoadFailed(this, error);
                return;
            }
            TextView ad = new TextView(activity);
            ad.setText("AD " + localParams.get("unit_id"));
            ad.setTextColor(Color.WHITE);
            ad.setTextSize(32);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(0xFF1565C0);
            this.container = container;
            adView = ad;
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdLoaded(this);
            listener.onAdShown(this);
        });
    }

    /** A splash ad shows as it loads, so it is never ready for another show. */
    @Override
    public boolean isAdReady() {
        return adView == null;
    }

    @Override
    public void clean() {
        if (container != null) {
            container.removeView(adView);
        }
    }
}
