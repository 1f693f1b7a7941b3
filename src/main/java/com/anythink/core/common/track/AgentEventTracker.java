package com.anythink.core.common.track;

import android.content.Context;

import com.anythink.core.common.entity.TrackingInfo;

/**
 * Tracks ad events, each under its key (such as 4, 6, 8, 9 or 13), with the ad's tracking info;
 * each becomes a report record.
 */
public final class AgentEventTracker {
    private static final AgentEventTracker instance = new AgentEventTracker();

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static AgentEventTracker getInstance(Context context) {
        return instance;
    }

    public void trackEvent(int key, TrackingInfo trackingInfo) {
        // With no tracking info the record holds only type, time and key.
        ReportTracker.record("event", trackingInfo == null ? null : trackingInfo.toJson(), "key", key);
    }
}
