package com.anythink.network.toutiao;

import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.ReportEvent;

import java.util.Map;

/**
 * Stand-in for the ad network's own SDK, which its adapters call: the network's unit ids are nine
 * digits, and its callbacks come on the main thread.
 */
final class TTNetwork {

    /** Null when the "unit_id" param is a unit of the network, else the network's failure. */
    static ReportEvent checkUnit(Map<String, Object> params) {
        Object unit = params == null ? null : params.get("unit_id");
        return unit != null && unit.toString().matches("\\d{9}") ? null
                : ErrorCode.getErrorCode(ErrorCode.NO_FILL, "40006", "unknown unit id: " + unit);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
