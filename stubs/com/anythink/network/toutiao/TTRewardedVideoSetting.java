package com.anythink.network.toutiao;

import com.anythink.core.api.AdSetting;

/**
 * Stand-in for the ad network's rewarded video setting, which the app gives network 15: whether the
 * network asks for the phone permission before it loads.
 */
public class TTRewardedVideoSetting implements AdSetting {
    boolean requirePermission;

    public void setRequirePermission(boolean requirePermission) {
        this.requirePermission = requirePermission;
    }
}
