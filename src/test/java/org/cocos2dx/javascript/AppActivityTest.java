/*
 * Starts AppActivity under Robolectric and checks that it opens SplashADActivity and fetches the
 * app settings, which bring the splash placement and the data report URL.
 */
package org.cocos2dx.javascript;

import com.anythink.core.strategy.ConfigManager;
import com.anythink.core.strategy.StrategyManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startOpensSplashAndFetchesTheAppSettings() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertEquals(SplashADActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The settings arrive asynchronously, so this polls for up to 5 s.
        assertTrue(runUntil(5000, () -> StrategyManager.getInstance(app).getPlacementStrategy(SPLASH) != null));
        assertEquals("https://dd.adserver.example/v2/da", ConfigManager.getInstance(app).getConfig(APP_ID).getDataReportUrl());
    }
}
