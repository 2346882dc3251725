/*
 * Wraps a task with a priority and a global sequence number so a priority queue can order it with
 * compare; run only runs the wrapped task.
 */
package com.qiyukf;

import java.util.concurrent.atomic.AtomicLong;

/** A task with a priority: higher priority runs first, and equal priorities run in submit order. */
final class PriorityRunnable implements Runnable {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Runnable runnable;
    private final int priority;
    /**
     * Taken at construction from one AtomicLong, so numbers are unique even across threads.
     */
    private final long sequence = SEQUENCE.getAndIncrement();

    PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    /**
     * Example: priorities 5 and 1 give Integer.compare(1, 5) = -1, so the 5 sorts first; two 3s
     * fall back to their sequence.
     */
    static int compare(PriorityRunnable r0, PriorityRunnable r1) {
        return r0.priority != r1.priority ? Integer.compare(r1.priority, r0.priority) : Long.compare(r0.sequence, r1.sequence);
    }

    @Override
    public void run() {
        runnable.run();
    }
}
