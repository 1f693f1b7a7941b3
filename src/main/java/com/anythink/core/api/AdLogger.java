package com.anythink.core.api;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logs the SDK's calls and ad events: placement, ad format, what happened and its result.
 */
public final class AdLogger {
    private static final String TAG = "AdLogger";

    public static void log(String placementId, String format, String action, String result, String extra) {
        // The parenthesised extra part is left off when extra is null or empty.
        Log.i(TAG, "placement[" + placementId + "] " + format + " " + action + ": " + result
                + (TextUtils.isEmpty(extra) ? "" : " (" + extra + ")"));
    }
}
