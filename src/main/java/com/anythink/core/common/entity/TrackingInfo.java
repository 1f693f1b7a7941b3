/*
 * Carries the identity of one ad through load, show and reporting. The placement, waterfall and
 * network fields are fixed when the adapter is built. The request, show and scenario fields stay
 * public and are filled in later; AdManager.prepareShow, for one, sets showId and showTime. copy
 * gives a refill ad the same identity without the previous show, and toJson is the base that
 * AgentEventTracker hands ReportTracker for each event record.
 */
package com.anythink.core.common.entity;

import com.anythink.core.strategy.PlacementStrategy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the reports say of one ad: its placement, load request, unit group and network, and its show.
 */
public class TrackingInfo implements Cloneable {
    private final String placementId;
    private final String adType;
    private final String unitGroupId;
    private final String networkName;
    private final String adSourceId;
    private final int networkFirmId;
    private final int groupId;
    /**
     * The unit group's index in the waterfall, the same value AdCacheManager orders ads by.
     */
    private final int level;
    /**
     * Stored as 1 for a refresh load and 0 otherwise, the form the report JSON carries.
     */
    private final int refresh;
    public String requestId;
    public String showId = "";
    public String scenario = "";
    public String reportExtra = "";
    public long showTime;

    public TrackingInfo(String placementId, String requestId, PlacementStrategy strategy, PlacementStrategy.UnitGroupInfo unitGroupInfo, boolean refresh) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.adType = strategy.getFormat();
        this.groupId = strategy.getGroupId();
        this.unitGroupId = unitGroupInfo.unitGroupId;
        this.networkName = unitGroupInfo.networkName;
        this.adSourceId = unitGroupInfo.adSourceId;
        this.networkFirmId = unitGroupInfo.networkFirmId;
        this.level = unitGroupInfo.index;
        this.refresh = refresh ? 1 : 0;
    }

    /** A copy for another ad of the same unit group, before its show. */
    public TrackingInfo copy() {
        try {
            // Object.clone copies field by field, so the final fields, requestId, scenario and
            // reportExtra carry over unchanged; only the show fields are reset below.
            TrackingInfo copy = (TrackingInfo) clone();
            copy.showId = "";
            copy.showTime = 0;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdType() {
        return adType;
    }

    public String getUnitGroupId() {
        return unitGroupId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getLevel() {
        return level;
    }

    public int getRefresh() {
        return refresh;
    }

    public String getShowId() {
        return showId;
    }

    /** The fields a report record carries. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // showTime and reportExtra are left out of the record. A null String value, such as a
            // null requestId, leaves its key out, because org.json's put removes the mapping for
            // null.
            json.put("placement_id", placementId).put("request_id", requestId).put("ad_type", adType)
                    .put("unit_group_id", unitGroupId).put("nw_firm_id", networkFirmId).put("nw_name", networkName)
                    .put("ad_source_id", adSourceId).put("group_id", groupId).put("level", level)
                    .put("refresh", refresh).put("show_id", showId).put("scenario", scenario);
        } catch (JSONException ignored) {
            // the keys are never null
        }
        return json;
    }
}
