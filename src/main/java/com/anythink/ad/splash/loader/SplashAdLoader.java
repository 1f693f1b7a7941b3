/*
 * Starts a network adapter's splash load on the main thread and turns anything the load throws
 * into a load failure.
 */
package com.anythink.ad.splash.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.AppSettings;
import com.anythink.splash.adapter.base.NetworkSplashAd;
import com.anythink.splash.adapter.base.NetworkSplashListener;

import java.util.HashMap;

public final class SplashAdLoader {

    public static void load(final Activity activity, final ViewGroup container, final View skipView, final NetworkSplashAd baseAd, final HashMap<String, Object> localMap, final NetworkSplashListener networkSplashListener) {
        AppSettings.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any Throwable, errors included, is caught and reported to the listener as error
                // code 2006 with the exception message. The handler's failure path then runs, and
                // the exception does not escape the posted task.
                try {
                    baseAd.loadSplashAd(activity, container, skipView, localMap, null, networkSplashListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ReportEvent error = ErrorCode.getErrorCode("2006", "", e.getMessage());
                    networkSplashListener.onAdLoadFailed(baseAd, error);
                }
            }
        });

    }

}
