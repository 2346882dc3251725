/*
 * A single daemon thread named Unicorn-Task runs the submitted tasks one after another in order. A
 * long task therefore delays the rest, and the thread never keeps the process alive.
 */
package com.qiyukf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background jobs, one at a time, off the main thread. */
public final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Unicorn-Task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
