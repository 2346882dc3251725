/*
 * Holds a keyed string value together with its creation time in milliseconds, a size, and a retry
 * delay.
 */
package com.qiyukf;

public final class TimedRecord {

    private String key;
    private long createTime;
    private String value;
    /**
     * Stays -1 until setRetryDelay is called.
     */
    private long retryDelay = -1;
    private long size = 0;

    public TimedRecord(String key) {
        this.key = key;
        // Stamped with the current wall-clock time.
        this.createTime = System.currentTimeMillis();
    }

    public TimedRecord(String key, String value, long size) {
        this(key);
        this.value = value;
        this.size = size;
    }

    /**
     * Takes createTime from the caller instead of the current time, and leaves size at 0.
     */
    public TimedRecord(String key, long createTime, String value) {
        this.key = key;
        this.value = value;
        this.createTime = createTime;
    }

    public final String getValue() {
        return value;
    }

    public final void setRetryDelay(long retryDelay) {
        this.retryDelay = retryDelay;
    }

    public final long getRetryDelay() {
        return retryDelay;
    }

    public final String getKey() {
        return key;
    }

    public final long getSize() {
        return size;
    }

    public final long getCreateTime() {
        return createTime;
    }
}
