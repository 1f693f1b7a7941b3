/*
 * Robolectric tests of SplashController: a null container fails in the constructor with code 9999,
 * the timeout is clamped into 3000–5000 ms, and a skipped run reports load, show, one tick and
 * finish in order.
 */
package com.anythink.ad.splash.controller;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.anythink.core.common.base.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashControllerTest extends AppTestBase {

    @Test
    public void nullContainerFailsAtOnceAndTheTimeoutIsClampedToThreeToFiveSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();

        // recorder makes a listener that appends each call's text to calls, so the failure must be
        // there as soon as the constructor returns.
        new SplashController(activity, null, new TextView(activity), SPLASH, recorder(SplashControllerListener.class, calls), 5000);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("onSplashFailed") && calls.get(0).contains("code[9999]"));

        // 1000 is raised to 3000 and 60000 cut to 5000; a null listener is accepted.
        assertEquals(3000, new SplashController(activity, new FrameLayout(activity), new TextView(activity), SPLASH, null, 1000).timeoutMillis);
        assertEquals(5000, new SplashController(activity, new FrameLayout(activity), new TextView(activity), SPLASH, null, 60000).timeoutMillis);
    }

    @Test
    public void loadShowAndSkipReachTheListenerUnderTheirOwnNames() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().init(activity, APP_ID, APP_KEY);
        // A thread-safe list, since callbacks may land on other threads while the test reads it.
        List<String> calls = new CopyOnWriteArrayList<>();
        TextView skip = new TextView(activity);
        new SplashController(activity, new FrameLayout(activity), skip, SPLASH, recorder(SplashControllerListener.class, calls), 5000);
        assertTrue(runUntil(5000, () -> call(calls, "onCountdownTick") != null));

        skip.performClick();
        // The condition never holds, so this just lets the skip's callbacks run for 100 ms.
        runUntil(100, () -> false);

        // Only the first word of each call, the method name, is compared.
        assertEquals(Arrays.asList("onSplashLoaded", "onSplashShown", "onCountdownTick", "onSplashFinished"),
                calls.stream().map(c -> c.split(" ")[0]).collect(Collectors.toList()));
    }
}
