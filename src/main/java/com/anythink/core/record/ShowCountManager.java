package com.anythink.core.record;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shows of each placement today, which the show cap is checked against.
 */
public final class ShowCountManager {
    private static final ShowCountManager instance = new ShowCountManager();

    /**
     * The day, as yyyyMMdd in the device's time zone, on which each placement's shows were
     * counted.
     */
    private final Map<String, String> days = new HashMap<>();
    private final Map<String, List<String>> shows = new HashMap<>();

    public static ShowCountManager getInstance() {
        return instance;
    }

    /** Starts the placement's shows afresh when the day has changed since they were counted. */
    public synchronized void refresh(String placementId) {
        // Days compare as text. A placement not seen before has no day, so it gets an empty list
        // here.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(days.get(placementId))) {
            days.put(placementId, today);
            shows.put(placementId, new ArrayList<>());
        }
    }

    public synchronized void record(String placementId, String showId) {
        refresh(placementId);
        // refresh has just put a list for this placement, so get never returns null here. A
        // repeated show id counts again.
        shows.get(placementId).add(showId);
    }

    public synchronized int getCount(String placementId) {
        refresh(placementId);
        return shows.get(placementId).size();
    }
}
