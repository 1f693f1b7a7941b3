package com.anythink.core.record;

import android.content.Context;

/**
 * Keeps the last show of each placement, its id and time, in the app's preferences.
 */
public final class ShowRecordManager {
    private final Context context;

    private ShowRecordManager(Context context) {
        this.context = context;
    }

    /**
     * A new instance on each call; they all write the same preferences file.
     */
    public static ShowRecordManager getInstance(Context context) {
        return new ShowRecordManager(context);
    }

    public void recordShow(String placementId, String showId) {
        // Each show replaces the placement's last one and is stored as "showId,millis".
        context.getSharedPreferences("ad_show_record", Context.MODE_PRIVATE).edit()
                .putString(placementId, showId + "," + System.currentTimeMillis()).apply();
    }
}
