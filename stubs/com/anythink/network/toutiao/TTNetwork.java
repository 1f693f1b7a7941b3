package com.anythink.network.toutiao;

import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.ReportEvent;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the ad network's own SDK, which its adapters call: the network's unit ids are nine
 * digits, and its callbacks come on the main thread.
 */
final class TTNetwork {

    /** Loads the ad of the "unit_id" param: the result comes on the main thread, null for a unit of the network, else the network's failure. */
    static void load(Map<String, Object> params, final Consumer<ReportEvent> result) {
        Object unit = params == null ? null : params.get("unit_id");
        final ReportEvent error = unit != null && unit.toString().matches("\\d{9}") ? null
                : ErrorCode.getErrorCode(ErrorCode.NO_FILL, "40006", "unknown unit id: " + unit);
        post(() -> result.accept(error));
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
