/*
 * A fixed-size pool whose threads all share one name.
 */
package com.qiyukf;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of named daemon threads that end when idle.
 */
public class ThreadPool extends ThreadPoolExecutor {

    public ThreadPool(String name, int threads) {
        // Core and maximum sizes are equal, so with the unbounded queue extra tasks wait instead
        // of adding threads. Daemon threads don't keep the process alive.
        super(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
        // Core threads also end after 60 idle seconds, so an idle pool holds no threads.
        allowCoreThreadTimeOut(true);
    }
}
