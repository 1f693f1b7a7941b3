package com.anythink.core.strategy;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app settings the ad server replies with: splash timeout, data report URL, privacy level and the
 * app's placements. Missing values take their defaults.
 */
public final class ServerConfig {
    /**
     * Built from an empty object, so every getter returns its default and no placement is known.
     */
    static final ServerConfig DEFAULT = new ServerConfig(new JSONObject());

    /**
     * Kept whole; the getters read it on each call.
     */
    private final JSONObject json;
    private final Map<String, PlacementStrategy> placements = new HashMap<>();

    ServerConfig(JSONObject json) {
        this.json = json;
        JSONObject placementsJson = json.optJSONObject("placements");
        if (placementsJson != null) {
            for (Iterator<String> ids = placementsJson.keys(); ids.hasNext(); ) {
                String id = ids.next();
                // A placement value that is not an object gets null here, and PlacementStrategy
                // then throws.
                placements.put(id, new PlacementStrategy(placementsJson.optJSONObject(id)));
            }
        }
    }

    /** How long, in milliseconds, a splash ad may take to load. */
    public long getSplashTimeout() {
        // 5000 ms when the reply gives none.
        return json.optLong("splash_timeout", 5000);
    }

    public String getDataReportUrl() {
        return json.optString("data_report_url");
    }

    /**
     * 0 when the reply gives none.
     */
    public int getPrivacyLevel() {
        return json.optInt("privacy_level", 0);
    }

    /**
     * null for an id the reply does not name.
     */
    PlacementStrategy getPlacementStrategy(String placementId) {
        return placements.get(placementId);
    }
}
