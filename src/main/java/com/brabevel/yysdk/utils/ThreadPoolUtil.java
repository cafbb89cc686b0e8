/*
 * Runs one-shot background tasks after a delay in whole seconds, on a single static pool of two
 * threads that every caller shares.
 */
package com.brabevel.yysdk.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池；delay 的单位为秒.
 */
public class ThreadPoolUtil {
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "brabevel-pool");
        // Daemon threads let the process exit while tasks are still pending.
        thread.setDaemon(true);
        return thread;
    });

    public static void schedule(Runnable task, long delaySeconds) {
        executor.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }
}
