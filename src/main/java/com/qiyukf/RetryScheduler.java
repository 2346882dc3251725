/*
 * Keeps at most one delayed refresh waiting on the main thread, 30 seconds out; calls made while
 * one waits are dropped.
 */
package com.qiyukf;

/** Runs SessionManager.refresh again a while after it found no network; one retry waits at a time. */
final class RetryScheduler {
    static final long DELAY_MS = 30000;
    private static final RetryScheduler INSTANCE = new RetryScheduler();
    private boolean scheduled;

    private RetryScheduler() {
    }

    static RetryScheduler getInstance() {
        return INSTANCE;
    }

    synchronized void scheduleRetry() {
        if (scheduled) {
            return;
        }
        scheduled = true;
        MainThreadHandler.getHandler().postDelayed(() -> {
            synchronized (RetryScheduler.this) {
                // The flag is cleared before refresh runs, so a refresh that schedules again is
                // not dropped.
                scheduled = false;
            }
            SessionManager.getInstance().refresh();
        }, DELAY_MS);
    }
}
