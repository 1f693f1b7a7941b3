/*
 * One shared cached pool runs each task given to runInBackground on a daemon thread named
 * ad-sdk-background, reusing idle threads and starting new ones as needed.
 */
package com.anythink.core.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's work off the main thread.
 */
public final class TaskManager {
    private static final TaskManager instance = new TaskManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ad-sdk-background");
        // Daemon threads never keep the process alive at exit.
        thread.setDaemon(true);
        return thread;
    });

    public static TaskManager getInstance() {
        return instance;
    }

    public void runInBackground(Runnable task) {
        executor.execute(task);
    }
}
