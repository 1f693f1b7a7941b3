package com.anythink.core.common.base;

import android.content.Context;

import com.anythink.core.strategy.ConfigManager;

/**
 * The app's privacy level, as the app settings reply gives it: at level 2 no ad may be shown.
 */
public final class PrivacySettings {
    private final Context context;

    private PrivacySettings(Context context) {
        this.context = context;
    }

    public static PrivacySettings getInstance(Context context) {
        // A new object on each call; it holds no state except the context.
        return new PrivacySettings(context);
    }

    public int getPrivacyLevel() {
        // Not cached here. Each call reads the settings held for the current app id.
        return ConfigManager.getInstance(context).getConfig(AppSettings.getInstance().getAppId()).getPrivacyLevel();
    }
}
