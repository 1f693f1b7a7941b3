package com.anythink.core.strategy;

import android.content.Context;

import com.anythink.core.common.base.AppSettings;

/**
 * Finds a placement's strategy in the settings of the initialised app.
 */
public final class StrategyManager {
    private final Context context;

    private StrategyManager(Context context) {
        this.context = context;
    }

    public static StrategyManager getInstance(Context context) {
        // A new instance on each call; the state lives in ConfigManager and AppSettings.
        return new StrategyManager(context);
    }

    /** The placement's strategy, or null when the app settings have not come or do not name it. */
    public PlacementStrategy getPlacementStrategy(String placementId) {
        // A null app id gets the defaults, which name no placement, so the result is then null.
        return ConfigManager.getInstance(context).getConfig(AppSettings.getInstance().getAppId()).getPlacementStrategy(placementId);
    }
}
