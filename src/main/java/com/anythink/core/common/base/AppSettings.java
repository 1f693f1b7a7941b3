package com.anythink.core.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.strategy.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's state: the app's context, id and key given at init, the app's custom values, and the
 * main thread that callbacks run on.
 */
public final class AppSettings {
    private static final String TAG = "AppSettings";
    private static final AppSettings instance = new AppSettings();

    private Context context;
    private String appId;
    private String appKey;
    private final Map<String, String> customMap = new HashMap<>();
    private Handler mainHandler;

    public static AppSettings getInstance() {
        return instance;
    }

    /** Initialises the SDK for the app and starts fetching the app's settings from the ad server. */
    public synchronized void init(Context context, String appId, String appKey) {
        // The context must not be null. The values are stored even when the id or key is empty,
        // but then no settings fetch starts.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "init: the app id and app key are required");
            return;
        }
        ConfigManager.getInstance(this.context).fetchConfig(appId, appKey);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Map<String, String> getCustomMap() {
        return customMap;
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public void runOnMainThread(Runnable task) {
        // On the main thread the task runs synchronously, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler().post(task);
        }
    }

    public void runOnMainThreadDelayed(Runnable task, long delayMillis) {
        // Always posted, even from the main thread, so the task never runs before delayMillis.
        handler().postDelayed(task, delayMillis);
    }

    public void removeMainThreadTask(Runnable task) {
        // Removes every pending posting of this same Runnable instance, so callers must pass the
        // instance they posted.
        handler().removeCallbacks(task);
    }

    private synchronized Handler handler() {
        // Created on first use. Synchronized so that all threads share one main-looper handler.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
