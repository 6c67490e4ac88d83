/*
 * Creates each pool on first request and then returns that same instance; all getters but the
 * default single-pool shortcut hold the class lock, so concurrent first calls create only one
 * pool. The short pool has a fixed thread count, the long pool grows as tasks need threads, and
 * single pools are kept in a map so each name always yields the same executor. All threads are
 * daemon and are named after their pool with a running number.
 */
package com.pelnemex.common.Thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pools: a short pool for quick work, a long pool for slow I/O, and single-thread
 * pools by name, each running its tasks one at a time in submission order.
 */
public class ThreadManager {

    private static final String DEFAULT_SINGLE = "default";

    private static ExecutorService shortPool;
    private static ExecutorService longPool;
    private static final Map<String, ExecutorService> singlePools = new HashMap<>();

    public static synchronized ExecutorService getShortPool() {
        if (shortPool == null) {
            // E.g. eight processors give eight threads, while a single processor still gives two.
            int size = Math.max(2, Runtime.getRuntime().availableProcessors());
            shortPool = Executors.newFixedThreadPool(size, factory("short"));
        }
        return shortPool;
    }

    public static synchronized ExecutorService getLongPool() {
        if (longPool == null) {
            longPool = Executors.newCachedThreadPool(factory("long"));
        }
        return longPool;
    }

    public static ExecutorService getSinglePool() {
        return getSinglePool(DEFAULT_SINGLE);
    }

    public static synchronized ExecutorService getSinglePool(String name) {
        ExecutorService pool = singlePools.get(name);
        if (pool == null) {
            pool = Executors.newSingleThreadExecutor(factory("single-" + name));
            singlePools.put(name, pool);
        }
        return pool;
    }

    private static ThreadFactory factory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
