/*
 * Shows a splash ad inside an activity's layout and closes that activity when the ad ends or
 * fails. showSplash stores the activity. Then, on the UI thread, it finds the container and skip
 * views, makes both visible, and builds a controller with a listener and a final argument of 5000.
 * The listener finishes the stored activity on finish or failure and writes the remaining seconds
 * into the skip view on each countdown tick.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ReportEvent;
import com.anythink.ad.splash.controller.SplashController;
import com.anythink.ad.splash.controller.SplashControllerListener;
import com.anythink.core.api.AdInfo;
import com.yywl.hhtwxbb.R;

public class SplashAd {
    private final static String TAG = "SplashAd";
    public static SplashController splashAd;//开屏广告
    public static FrameLayout container;
    public static TextView skipView;
    private static Activity app;

    private static int s_loaded = -1;

 
    public static void showSplash(Activity appActivity, final String placementId) {
        app = appActivity;

        app.runOnUiThread(new Runnable() {
           @Override
           public void run() {

               // The activity's layout must contain both views; findViewById returns null
               // otherwise, and the setVisibility calls below depend on them.
               container = app.findViewById(R.id.splash_ad_container);
               skipView = app.findViewById(R.id.splash_ad_skip);
               skipView.setVisibility(View.VISIBLE);
               container.setVisibility(View.VISIBLE);

               splashAd = new SplashController(app, container, skipView, placementId, new SplashControllerListener() {
                   @Override
                   public void onSplashLoaded() {
                       Log.e(TAG, "onAdLoaded");
                   }

                   @Override
                   public void onSplashShown(AdInfo adInfo) {
                       Log.e(TAG, "onAdShow");

                   }

                   @Override
                   public void onSplashClicked(AdInfo adInfo) {

                   }

                   @Override
                   public void onSplashFinished(AdInfo adInfo) {
                       Log.e(TAG, "onAdDismiss");
                       // The same finish runs on failure below, so the splash activity closes
                       // whether or not an ad was shown.
                       app.finish();

                   }

                   @Override
                   public void onSplashFailed(ReportEvent adError) {
                       Log.e(TAG, "onNoAdError " + adError.toString());
                       app.finish();

                   }

                   @Override
                   public void onCountdownTick(long l) {
                       // Integer division by 1000 truncates, so a tick of 4500 shows 4 followed by
                       // the skip label.
                       skipView.setText(String.valueOf(l / 1000) + "| 跳过");
                       Log.e(TAG, "onAdTick " + l);
                   }
               }, 5000);
           }
        });

    }
}
