package com.anythink.core.strategy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * How a placement loads: its ad format, its unit groups in waterfall order, auto refresh and its
 * daily show cap (-1 for none).
 */
public class PlacementStrategy {
    private final String format;
    private final int groupId;
    private final int autoRefresh;
    private final int showCap;
    private final List<UnitGroupInfo> unitGroups = new ArrayList<>();

    PlacementStrategy(JSONObject json) {
        format = json.optString("format");
        // optInt gives 0 when the key is missing.
        groupId = json.optInt("group_id");
        autoRefresh = json.optInt("auto_refresh");
        // A missing show_cap is -1, meaning no cap.
        showCap = json.optInt("show_cap", -1);
        JSONArray groups = json.optJSONArray("unit_groups");
        // The array's order is the waterfall order, and each group keeps its position as its
        // index.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and the UnitGroupInfo
            // constructor then throws a NullPointerException.
            unitGroups.add(new UnitGroupInfo(i, groups.optJSONObject(i)));
        }
    }

    public String getFormat() {
        return format;
    }

    public int getGroupId() {
        return groupId;
    }

    /** 1 when a new ad loads after each show. */
    public int getAutoRefreshStatus() {
        return autoRefresh;
    }

    public int getShowCap() {
        return showCap;
    }

    public List<UnitGroupInfo> getUnitGroups() {
        // The list itself, not a copy.
        return unitGroups;
    }

    /** The params a unit group's adapter loads with: the unit group's own, the request id and the scenario. */
    public static HashMap<String, Object> buildLocalParams(String requestId, UnitGroupInfo unitGroupInfo, String scenario) {
        // A copy of the group's params, so the puts below leave the group unchanged. request_id
        // and scenario override any params of the same names.
        HashMap<String, Object> params = new HashMap<>(unitGroupInfo.params);
        params.put("request_id", requestId);
        params.put("scenario", scenario);
        return params;
    }

    /** One unit group of the waterfall: the network adapter class that loads it and its params. */
    public static class UnitGroupInfo {
        /**
         * Position in the unit_groups array, counting from 0.
         */
        public final int index;
        public final String unitGroupId;
        public final int networkFirmId;
        public final String networkName;
        public final String adSourceId;
        public final String adapterClassName;
        private final long timeout;
        private final Map<String, Object> params = new HashMap<>();

        UnitGroupInfo(int index, JSONObject json) {
            this.index = index;
            unitGroupId = json.optString("id");
            networkFirmId = json.optInt("nw_firm_id");
            networkName = json.optString("nw_name");
            adSourceId = json.optString("ad_source_id");
            adapterClassName = json.optString("adapter");
            // 10000 ms when the unit group gives no timeout.
            timeout = json.optLong("timeout", 10000);
            JSONObject paramsJson = json.optJSONObject("params");
            if (paramsJson != null) {
                // Values are kept as org.json holds them, so nested objects stay JSONObject.
                for (Iterator<String> keys = paramsJson.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, paramsJson.opt(key));
                }
            }
        }

        /** How long, in milliseconds, the unit group may take to load. */
        public long getTimeout() {
            return timeout;
        }
    }
}
