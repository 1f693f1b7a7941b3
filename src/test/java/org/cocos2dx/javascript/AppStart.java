package org.cocos2dx.javascript;

import android.content.Intent;
import android.widget.TextView;

import com.yywl.hhtwxbb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test: AppActivity under Robolectric with the ad server stand-in, the
 * splash screen it opens run to its end, then the game's JS calls of the "calls" property
 * ("method:placementId" each, space separated). The app's log goes to the console.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Sends the app's log to the console, which is the output of this run.
        ShadowLog.stream = System.out;
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("[start] AppActivity opened " + opened.getComponent().getClassName());
        // Starts the splash with the intent AppActivity sent, so it sees the same extras.
        SplashADActivity splash = Robolectric.buildActivity(SplashADActivity.class, opened).setup().get();
        TextView skip = splash.findViewById(R.id.splash_ad_skip);
        String[] shown = {""};
        // The result is ignored: this runs until the splash finishes or 20 s pass, and prints each
        // new skip text once.
        runUntil(20000, () -> {
            if (!shown[0].equals(skip.getText().toString())) {
                shown[0] = skip.getText().toString();
                System.out.println("[start] splash skip view: " + shown[0]);
            }
            return splash.isFinishing();
        });
        System.out.println("[start] SplashADActivity finished: " + splash.isFinishing());
        for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
            if (!call.isEmpty()) {
                // The appended ":" makes parts[1] always exist: "showVideoAd" gives
                // ["showVideoAd", ""], and "a:b" gives ["a", "b", ""].
                String[] parts = (call + ":").split(":", -1);
                System.out.println("[start] JS calls AppActivity." + parts[0] + "(\"" + parts[1] + "\")");
                // The target must be a static AppActivity method taking one String, since it is
                // invoked on null.
                AppActivity.class.getMethod(parts[0], String.class).invoke(null, parts[1]);
                // Always runs the full 8 s, so the callbacks of that call can arrive before the
                // next one.
                runUntil(8000, () -> false);
            }
        }
    }
}
