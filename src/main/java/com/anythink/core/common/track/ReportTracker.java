/*
 * Queues each report as a JSON string in one static list and sends the queue to the ad server as a
 * BatchReportRequest. Each report method builds its key-value pairs and calls record. record
 * stamps the type and time, adds the record to pending, and then either flushes at once when
 * BATCH_SIZE records wait or pushes the delayed flush back to BATCH_DELAY_MILLIS from now. flush
 * empties pending under its lock before sending, so records that arrive during a send form the
 * next batch.
 */
package com.anythink.core.common.track;

import android.util.Log;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.request.BatchReportRequest;
import com.anythink.core.request.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each report into a record and sends the records to the ad server in batches: a batch goes
 * when BATCH_SIZE records wait, or BATCH_DELAY_MILLIS after the last of them.
 */
public final class ReportTracker {
    private static final String TAG = "ReportTracker";
    static final int BATCH_SIZE = 20;
    static final long BATCH_DELAY_MILLIS = 2000;

    /**
     * Shared by callers on any thread; each read and change goes through synchronized (pending).
     */
    private static final List<String> pending = new ArrayList<>();
    /**
     * One Runnable instance, so removing it cancels whichever delayed flush is pending.
     */
    private static final Runnable flushTask = ReportTracker::flush;

    public static void reportImpression(String placementId, String requestId, String adType, String unitGroupId, int networkFirmId, String networkName,
                                        String adSourceId, int groupId, int level, boolean rewarded, String reportExtra) {
        record("impression", null, "placement_id", placementId, "request_id", requestId, "ad_type", adType, "unit_group_id", unitGroupId,
                "nw_firm_id", networkFirmId, "nw_name", networkName, "ad_source_id", adSourceId, "group_id", groupId, "level", level,
                "rewarded", rewarded, "extra", reportExtra);
    }

    public static void reportShowFailed(String placementId, String requestId, String adType, String unitGroupId, int networkFirmId, String networkName,
                                        String adSourceId, int groupId, int level, String code, String platformCode, String platformMessage) {
        record("show_failed", null, "placement_id", placementId, "request_id", requestId, "ad_type", adType, "unit_group_id", unitGroupId,
                "nw_firm_id", networkFirmId, "nw_name", networkName, "ad_source_id", adSourceId, "group_id", groupId, "level", level,
                "code", code, "platform_code", platformCode, "platform_msg", platformMessage);
    }

    /**
     * Takes requestId before placementId, unlike the other report methods.
     */
    public static void reportClose(String requestId, String placementId, String adType, String unitGroupId, String networkName, int networkFirmId,
                                   int groupId, int level, int refresh, boolean rewarded, long showTime) {
        record("close", null, "placement_id", placementId, "request_id", requestId, "ad_type", adType, "unit_group_id", unitGroupId,
                "nw_firm_id", networkFirmId, "nw_name", networkName, "group_id", groupId, "level", level, "refresh", refresh,
                "rewarded", rewarded, "show_time", showTime);
    }

    /** Records how long a request to the ad server took. */
    public static void recordRequestTime(String request, long startTime, long endTime) {
        // Example: a request started at 1200 and ended at 1500 is recorded with a duration of 300.
        record("request_time", null, "request", request, "duration", endTime - startTime);
    }

    public static void recordRequestError(String request, String code, String desc, String url, String placementId, String adSourceId, String extra) {
        record("request_error", null, "request", request, "code", code, "desc", desc, "url", url,
                "placement_id", placementId, "ad_source_id", adSourceId, "extra", extra);
    }

    /** Adds a record of the type: the fields of the tracking info, if any, then the key-value pairs. */
    static void record(String type, JSONObject fields, Object... keyValues) {
        // The tracking info's JSON is extended in place. type, time and then the pairs are put
        // after its fields, so a pair with the same key replaces that field.
        JSONObject record = fields == null ? new JSONObject() : fields;
        try {
            record.put("type", type).put("time", System.currentTimeMillis());
            // keyValues alternates key and value, and each key must be a String:
            // AgentEventTracker, for instance, passes "key" followed by its int.
            for (int i = 0; i < keyValues.length; i += 2) {
                record.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "record " + type, e);
        }
        boolean full;
        synchronized (pending) {
            pending.add(record.toString());
            full = pending.size() >= BATCH_SIZE;
        }
        // Example, starting from an empty queue: 19 records, each within 2000 ms of the one
        // before, go out together 2000 ms after the 19th. A 20th arriving in time sends all 20 at
        // once on the thread that recorded it.
        if (full) {
            flush();
        } else {
            // Removing the task before reposting it makes the delay count from the latest record.
            AppSettings.getInstance().removeMainThreadTask(flushTask);
            AppSettings.getInstance().runOnMainThreadDelayed(flushTask, BATCH_DELAY_MILLIS);
        }
    }

    /** Sends the waiting records as one batch. */
    static void flush() {
        final List<String> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        // A batch sent because the queue was full also cancels the pending delayed flush, which
        // would otherwise find an empty list and return.
        AppSettings.getInstance().removeMainThreadTask(flushTask);
        new BatchReportRequest(AppSettings.getInstance().getContext(), batch).start(0, new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                Log.i(TAG, "report batch sent: " + response + " records");
            }

            @Override
            public void onFailure(String errorCode, ReportEvent event) {
                // A failed batch is only logged; its records are not put back into pending.
                Log.e(TAG, "report batch of " + batch.size() + " records failed: " + event.getDescription());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
