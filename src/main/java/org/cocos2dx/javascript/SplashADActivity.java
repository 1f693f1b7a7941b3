/*
 * Activity that sets the splash layout and passes itself, with the splash placement id read from
 * app metadata, to SplashAd, which finishes it when the ad ends or fails.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.yywl.hhtwxbb.R;

import org.cocos2dx.javascript.utils.UUtils;

public class SplashADActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.splash_ad_show);

        SplashAd.showSplash(this, UUtils.getMetaValue(this, "TopOn_splashad_id"));

   }
}
