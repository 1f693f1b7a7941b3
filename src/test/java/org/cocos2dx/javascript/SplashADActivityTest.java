/*
 * Opens SplashADActivity with the app settings from the loopback server and follows its skip view,
 * its ad container and whether it finishes. open builds the activity and looks up both views, so
 * each test calls it before touching them.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.common.base.AppSettings;
import com.yywl.hhtwxbb.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashADActivityTest extends AppTestBase {
    private SplashADActivity splash;
    private ViewGroup container;
    private TextView skip;

    @Before
    public void init() {
        // Initialising with the app's real key lets the server accept the splash's signed
        // requests.
        AppSettings.getInstance().init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY);
    }

    private void open() {
        splash = Robolectric.buildActivity(SplashADActivity.class).setup().get();
        container = splash.findViewById(R.id.splash_ad_container);
        skip = splash.findViewById(R.id.splash_ad_skip);
    }

    @Test
    public void adShowsCountsDownAndTheActivityFinishesAtTheEnd() throws Exception {
        open();
        List<String> texts = new ArrayList<>();
        assertTrue(runUntil(10000, () -> {
            // A text is added only when it differs from the last one, so each countdown step is
            // recorded once.
            if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(skip.getText().toString())) {
                texts.add(skip.getText().toString());
            }
            // Once three texts have been seen, the container must hold exactly one ad view until
            // the activity finishes.
            assertTrue(splash.isFinishing() || texts.size() < 3 || container.getChildCount() == 1);
            return splash.isFinishing();
        }));
        // The list is compared from the first "5|" text onward, so any earlier skip text is
        // ignored; the countdown ends at 1 as the activity finishes.
        assertEquals(Arrays.asList("5| 跳过", "4| 跳过", "3| 跳过", "2| 跳过", "1| 跳过"), texts.subList(texts.indexOf("5| 跳过"), texts.size()));
    }

    @Test
    public void tapOnSkipFinishesEarly() throws Exception {
        open();
        // The first "5|" text shows that the ad is up and counting down.
        assertTrue(runUntil(5000, () -> skip.getText().toString().startsWith("5|")));

        skip.performClick();
        runUntil(100, () -> false);

        assertTrue(splash.isFinishing());
        // Skipping finishes the activity but leaves the ad view in its container.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void placementWithNoFillFinishesAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest meta-data now names the placement that has no fill, so the splash opens on
        // that placement.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("TopOn_splashad_id", SPLASH_NO_FILL);
        open();

        assertTrue(runUntil(2000, splash::isFinishing));
        assertEquals(0, container.getChildCount());
        // The skip view never showed a countdown text.
        assertFalse(skip.getText().toString().contains("|"));
    }
}
