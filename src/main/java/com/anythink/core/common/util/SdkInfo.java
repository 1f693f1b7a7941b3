package com.anythink.core.common.util;

/**
 * The version of the SDK's network layer, sent with each request to the ad server.
 */
public final class SdkInfo {
    /**
     * A constant, so every request from one build sends the same value.
     */
    private static final String NETWORK_VERSION = "1.0.0";

    public static String getNetworkVersion() {
        return NETWORK_VERSION;
    }
}
