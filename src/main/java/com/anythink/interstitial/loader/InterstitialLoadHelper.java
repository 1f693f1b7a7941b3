/*
 * Starts an adapter's interstitial load inside AppSettings.runOnMainThread, and turns any
 * Throwable thrown by the adapter's load call into a load failure on the same listener.
 */
package com.anythink.interstitial.loader;

import android.content.Context;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.UnitGroupData;
import com.anythink.core.common.base.AppSettings;
import com.anythink.interstitial.custom.adapter.CustomInterstitialAdapter;
import com.anythink.interstitial.custom.adapter.CustomInterstitialLoadListener;

import java.util.HashMap;

public final class InterstitialLoadHelper {
    public static void loadInterstitial(final Context context, final CustomInterstitialAdapter adapter, final HashMap<String, Object> localParam, final UnitGroupData unitGroupData, final CustomInterstitialLoadListener listener) {

        AppSettings.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only failures thrown directly by loadInterstitialAd are caught here, and
                // failures the adapter reports later must come through listener itself. The error
                // carries code 2006 and the throwable's message, which may be null.
                try {
                    adapter.loadInterstitialAd(context, localParam, unitGroupData, listener);

                } catch (Throwable paramThrowable) {
                    paramThrowable.printStackTrace();
                    ReportEvent paramAdError = ErrorCode.getErrorCode("2006", "", paramThrowable.getMessage());
                    listener.onAdLoadFailed(adapter, paramAdError);
                }

            }
        });
    }

}
