package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's error codes, each with its description.
 */
public final class ErrorCode {
    /** The app settings did not come, or do not name the placement. */
    public static final String NO_SETTINGS = "2002";
    /** Every unit group of the placement's waterfall failed to load. */
    public static final String NO_FILL = "4002";
    /** A request to the ad server failed; the platform code is the HTTP status when there was one. */
    public static final String REQUEST_FAILED = "9990";

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

    static {
        DESCRIPTIONS.put("9999", "Invalid arguments or SDK not initialised");
        DESCRIPTIONS.put("9992", "Ads are not allowed at the app's privacy level");
        DESCRIPTIONS.put("2001", "Ad load timed out");
        DESCRIPTIONS.put("2006", "The network adapter failed");
        DESCRIPTIONS.put("4001", "No ad is ready to show");
        DESCRIPTIONS.put(NO_SETTINGS, "No settings for the placement");
        DESCRIPTIONS.put(NO_FILL, "No fill");
        DESCRIPTIONS.put(REQUEST_FAILED, "Ad server request failed");
    }

    public static ReportEvent getErrorCode(String code, String platformCode, String platformMsg) {
        // A code with no entry still gives an event, described as "Unknown error"; the description
        // is never null.
        String desc = DESCRIPTIONS.get(code);
        // The platform code and message pass through unchanged.
        return new ReportEvent(code, desc == null ? "Unknown error" : desc, platformCode, platformMsg);
    }
}
