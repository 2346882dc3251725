/*
 * Runnable ordered by timestamp, earliest first; cancel only sets a flag that isCancelled reports.
 */
package com.qiyukf;

public abstract class TimedTask implements Runnable, Comparable {

    private long timestamp;
    private boolean cancelled;

    public TimedTask(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final int compareTo(Object obj) {
        TimedTask other = (TimedTask) obj;
        // Compares the timestamps directly rather than subtracting them, so values far apart can't
        // overflow. For example, 5 against 9 gives -1, and equal timestamps give 0.
        return timestamp == other.timestamp ? 0 : timestamp > other.timestamp ? 1 : -1;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
