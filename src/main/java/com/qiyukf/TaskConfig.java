/*
 * Counts sends down from total. The copy constructor carries over the remaining count, so a copy
 * resumes where the original stood.
 */
package com.qiyukf;

/**
 * How many times a ConfigurableTask may be sent again after its first try; -1 is unbounded.
 */
public final class TaskConfig {
    private final int total;
    private int count;

    public TaskConfig(int total) {
        this.total = total;
        this.count = total;
    }

    public TaskConfig(TaskConfig config) {
        this.total = config.total;
        this.count = config.count;
    }

    /**
     * Takes one try and returns the count before it.
     */
    public int decrease() {
        // Post-decrement: with total 2, calls return 2, 1 and 0 and leave count at -1. With total
        // -1 they return -1, -2 and so on.
        return count--;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }
}
