/*
 * Buffers posted items under the object's lock and hands each batch to onBatch. After delayMs this
 * runs on a single daemon thread; when a post fills max or flush is called, it runs on the
 * caller's thread.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Gathers posted items and hands them on together: delayMs after the first of a batch, at once
 * when max are waiting, or on flush().
 */
public abstract class BatchNotifier<T> {
    private final ScheduledExecutorService executor;
    private final int delayMs;
    private final int max;
    private ArrayList<T> pending = new ArrayList<>();
    private Future<?> timer;

    public BatchNotifier(String name, int delayMs, int max) {
        this.delayMs = delayMs;
        this.max = max;
        // Daemon, so a pending timer never keeps the process alive.
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public abstract void onBatch(ArrayList<T> items);

    public void post(ArrayList<T> items) {
        synchronized (this) {
            pending.addAll(items);
            if (pending.size() < max) {
                // Only the first post of a batch starts the timer, so later posts don't push it
                // back: with 500 ms, posts at 0 and 400 ms both go out at 500 ms.
                if (timer == null) {
                    timer = executor.schedule(this::flush, delayMs, TimeUnit.MILLISECONDS);
                }
                return;
            }
        }
        // Called outside the lock, so onBatch runs without holding it.
        flush();
    }

    public void flush() {
        ArrayList<T> batch;
        synchronized (this) {
            if (timer != null) {
                timer.cancel(false);
                timer = null;
            }
            // The list is swapped, so onBatch owns the batch while new posts gather in a fresh
            // one.
            batch = pending;
            pending = new ArrayList<>();
        }
        if (!batch.isEmpty()) {
            onBatch(batch);
        }
    }
}
