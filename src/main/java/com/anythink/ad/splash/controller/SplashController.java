/*
 * Starts a splash ad load for a placement and relays its events to a caller-supplied listener on
 * the main thread. The constructor clamps the timeout, gets or creates the placement's SplashAd,
 * hands it the inner splashAdCallback, and schedules timeoutTask from a background thread with a
 * delay read from server config. The shared finished flag lets only the first of loaded, failed or
 * timeout reach the caller. Both the loaded and the failed paths also cancel the pending timeout.
 */
package com.anythink.ad.splash.controller;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.AdLogger;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.Const.LogKey;
import com.anythink.core.common.util.thread.TaskManager;
import com.anythink.core.strategy.ConfigManager;
import com.anythink.core.strategy.ServerConfig;
import com.anythink.ad.splash.impl.SplashAd;

public class SplashController {

    final String tag = getClass().getSimpleName();

    String placementId;
    ViewGroup container;
    SplashControllerListener callback;
    SplashAd splashAd;
    long timeoutMillis;
    /**
     * Set on the first onSplashFinished so that any later finish event is dropped before it
     * reaches the caller.
     */
    boolean impressionReported;
    /**
     * Becomes true on the first loaded, failed or timeout outcome; those paths read and write it
     * on the main thread.
     */
    boolean finished;

    public SplashController(final Activity activity, ViewGroup container, View skipview, String placementId, SplashControllerListener callback, long timeoutMillis) {
        // A null view aborts construction: the failure goes to the caller on the current thread,
        // no load starts, and the fields keep their default values.
        if(activity == null || container == null || skipview == null) {
            if(callback != null) {
                callback.onSplashFailed(ErrorCode.getErrorCode("9999", "", "activity, constainer or skipview could not be null!"));
            }
            Log.i(tag, "activity, constainer or skipview could not be null!");
            return;
        }
        // Clamps the timeout into 3000..5000 ms, so 1000 becomes 3000, 4000 stays 4000 and 8000
        // becomes 5000.
        this.timeoutMillis = timeoutMillis <= 3000 ? 3000 : (timeoutMillis >= 5000 ? 5000 : timeoutMillis);
        this.container = container;

        this.impressionReported = false;

        this.placementId = placementId;
        this.callback = callback;
        this.splashAd = SplashAd.getOrCreate(activity, placementId);
        // splashAdCallback and timeoutTask are field initializers, which Java runs before the
        // constructor body, so both are already non-null here.
        this.splashAd.loadAd(this.container, skipview, this.timeoutMillis, AppSettings.getInstance().getCustomMap(), this.splashAdCallback);
        this.finished = false;

        TaskManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // The timeout delay comes from the server config for the app id, not from the
                // clamped timeoutMillis; the clamped value drives the ad's countdown instead.
                ServerConfig config = ConfigManager.getInstance(activity).getConfig(AppSettings.getInstance().getAppId());
                AppSettings.getInstance().runOnMainThreadDelayed(timeoutTask, config.getSplashTimeout());
            }
        });

        AdLogger.log(this.placementId, LogKey.FORMAT_SPLASH, LogKey.METHOD_LOAD, LogKey.RESULT_START, "");
    }

    /**
     * Receives events from SplashAd and its show handler, and re-posts each one onto the main
     * thread before touching the caller's listener.
     */
    SplashControllerListener splashAdCallback = new SplashControllerListener() {
        @Override
        public void onSplashShown(final AdInfo baseAd) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onSplashShown(baseAd);
                    }
                }
            });
        }
        @Override
        public void onSplashFailed(final ReportEvent error) {
            //Remove timeout task
            AppSettings.getInstance().removeMainThreadTask(timeoutTask);
            // The finished check runs on the main thread, so a failure that arrives after a load
            // or a timeout is dropped.
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(!finished) {
                        finished = true;
                        if(callback != null) {
                            callback.onSplashFailed(error);
                        }
                    }
                }
            });
        }

        @Override
        public void onSplashClicked(final AdInfo baseAd) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onSplashClicked(baseAd);
                    }
                }
            });
        }

        @Override
        public void onSplashFinished(final AdInfo baseAd) {
            // This guard runs on the calling thread before posting, so only the first finish is
            // forwarded, whether it comes from the countdown ending or from a skip click.
            if(impressionReported) {
                return;
            } else {
                impressionReported = true;
            }

            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onSplashFinished(baseAd);
                    }
                }
            });
        }

        @Override
        public void onSplashLoaded() {
            //Remove timeout task
            AppSettings.getInstance().removeMainThreadTask(timeoutTask);
            // Uses the same first-outcome-wins check as onSplashFailed, so a load that completes
            // after the timeout fired is not forwarded.
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(!finished) {
                        finished = true;

                        if(callback != null) {
                            callback.onSplashLoaded();
                        }
                    }
                }
            });
        }

        @Override
        public void onCountdownTick(final long timeMillis) {
            AppSettings.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onCountdownTick(timeMillis);
                    }
                }
            });
        }
    };

    /**
     * Fires on the main thread if neither loaded nor failed arrived in time. It hides the
     * container, destroys the current show handler through release, and reports the 2001 error
     * code to the caller.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Scheduled from the background config lookup, it may come after the load has ended.
            if(finished) {
                return;
            }
            container.setVisibility(View.INVISIBLE);
            if(splashAd != null) {
                splashAd.release();
            }
            if(!finished) {
                finished = true;
                if(callback != null) {
                    callback.onSplashFailed(ErrorCode.getErrorCode("2001", "", ""));
                }
            }
        }
    };


}
