package com.anythink.splash.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.UnitGroupData;
import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

/**
 * The base of a network's splash adapter: it loads its ad into the container, shows it there, and
 * tells the listener.
 */
public abstract class NetworkSplashAd extends BaseAdAdapter {

    /**
     * The ad loads into container. Its results reach listener through the NetworkSplashListener
     * calls.
     */
    public abstract void loadSplashAd(Activity activity, ViewGroup container, View skipView, Map<String, Object> localParams,
                                      UnitGroupData unitGroupData, NetworkSplashListener listener);

    /** Releases the ad and takes its view away. */
    public abstract void clean();
}
