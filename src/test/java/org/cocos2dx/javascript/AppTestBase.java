package org.cocos2dx.javascript;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs a test with the ad server stand-in up on loopback and the SDK's requests pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String APP_ID = "a5f0e2c1b9d83";
    public static final String APP_KEY = "4c7c9ae3ed8bd4def129a945f863f5df";
    public static final String SPLASH = "b5f0e2c7a1d04";
    public static final String SPLASH_NO_FILL = "b5f0e2c7a1d05";
    public static final String INTERSTITIAL = "b5f0e2c7a1d10";
    public static final String REWARDED = "b5f0e2c7a1d20";

    protected AdServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server and an empty batch list. The data folder is resolved from
        // the working directory.
        server = AdServer.start(new File("stubs/adserver"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper in step with real time until done holds or millis have passed; returns done's last answer. */
    public static boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        // Works in 20 ms steps, so millis is rounded up to the next multiple of 20. The looper is
        // idled and real time passes, so the server's threads make progress too.
        for (long passed = 0; passed < millis && !done.getAsBoolean(); passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** A listener of the type that adds each call made on it, its method's name then its arguments, to calls. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Records "name" for a call with no arguments, or "name [a, b]" with them, e.g.
            // "onSuccess [3]".
            calls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            // Returning null suits void methods only. A listener method with a primitive return
            // type would throw NullPointerException.
            return null;
        });
    }

    /** The first call in calls that starts with the method's name, or null. */
    public static String call(List<String> calls, String method) {
        return calls.stream().filter(c -> c.startsWith(method)).findFirst().orElse(null);
    }

    /** The index of the first log line under the tag that contains the text, after the from-th, or -1. */
    public static int logIndex(String tag, String text, int from) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // The from-th line itself is skipped, so a from of -1 searches from the first line.
        for (int i = from + 1; i < logs.size(); i++) {
            if (logs.get(i).msg.contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
