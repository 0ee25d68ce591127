/*
 * Lazily creates one process-wide instance holding a fixed pool of three threads for network work
 * and a scheduled pool with three core threads. Both pools get their threads from a factory that
 * numbers them and marks them daemon. Callers share these pools rather than making their own.
 */
package com.zalnovio.sdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executors: networkIO for blocking requests, scheduledExecutor for delayed and
 * repeating tasks. Their threads are daemons, so the repeating tasks never keep a JVM alive.
 */
public class AppExecutors {

    /**
     * Volatile so double-checked locking never hands another thread a partly constructed instance.
     */
    private static volatile AppExecutors instance;

    private final Executor networkIO = Executors.newFixedThreadPool(3, daemon("aw-network"));
    private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(3, daemon("aw-scheduled"));

    public static AppExecutors getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from both creating one.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }

    private static ThreadFactory daemon(String name) {
        // Each factory has its own counter, so threads are named aw-network-1, aw-network-2 and so
        // on, separately for each pool.
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
