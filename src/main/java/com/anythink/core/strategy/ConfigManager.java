package com.anythink.core.strategy;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.request.AppInfoRequest;
import com.anythink.core.request.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches each app's settings from the ad server and keeps the last reply; until one comes, the
 * defaults stand.
 */
public final class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final ConfigManager instance = new ConfigManager();

    /**
     * Holds only replies that parsed. A failed or unreadable fetch leaves the previous settings in
     * place.
     */
    private final Map<String, ServerConfig> configs = new ConcurrentHashMap<>();
    /**
     * The latch of each app's latest fetch. A new fetch replaces it and latches are never removed,
     * so waiting on a finished fetch returns at once.
     */
    private final Map<String, CountDownLatch> fetches = new ConcurrentHashMap<>();
    /**
     * Only ever an application context, so the singleton holds no Activity.
     */
    private Context context;

    public static ConfigManager getInstance(Context context) {
        // A null context keeps the one set before.
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public ServerConfig getConfig(String appId) {
        // A null id, or an app with no reply yet, gets the shared defaults and never null.
        ServerConfig config = appId == null ? null : configs.get(appId);
        return config == null ? ServerConfig.DEFAULT : config;
    }

    /** Sends the app settings request; waitForConfig returns once its reply or failure has come. */
    public void fetchConfig(final String appId, String appKey) {
        final CountDownLatch done = new CountDownLatch(1);
        // Put before the request starts, so a waitForConfig right after this call finds the latch.
        fetches.put(appId, done);
        new AppInfoRequest(context, appId, appKey).start(0, new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                updateConfig(appId, (String) response);
            }

            @Override
            public void onFailure(String errorCode, ReportEvent event) {
                Log.e(TAG, "app settings of " + appId + " not fetched: " + event.getDescription());
            }

            @Override
            public void onComplete() {
                // onComplete follows success and failure alike, so a waiter is released either
                // way.
                done.countDown();
            }
        });
    }

    /** Takes the app settings reply as the app's settings. */
    public void updateConfig(String appId, String reply) {
        try {
            // An unreadable reply is logged and leaves the earlier settings in place.
            configs.put(appId, new ServerConfig(new JSONObject(reply)));
            Log.i(TAG, "app settings of " + appId + " fetched");
        } catch (JSONException e) {
            Log.e(TAG, "app settings of " + appId + " unreadable", e);
        }
    }

    /** Waits, at most timeoutMillis, for a fetch of the app's settings that is under way. */
    public void waitForConfig(String appId, long timeoutMillis) {
        // Returns at once when no fetch has started for the app.
        CountDownLatch done = appId == null ? null : fetches.get(appId);
        if (done != null) {
            try {
                // A timeout is not reported; the caller then reads whatever getConfig has, which
                // may be the defaults.
                done.await(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
