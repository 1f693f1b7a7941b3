package com.anythink.core.api;

/**
 * Settings the app gives one ad network, keyed by the network's id; the SDK hands them to that
 * network's adapter when it loads.
 */
public interface AdSetting {
}
