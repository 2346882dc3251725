/*
 * Describes one download: its key, URL, cancel listener and a cache key built once from URL and
 * key. cancel() sets a flag that isCancelled() reports, then tells the listener.
 */
package com.qiyukf;

public final class DownloadTask {

    private boolean cancelled;

    private long offset;
    private String key;

    private String url;

    private CancelListener listener;
    private String cacheKey;

    public DownloadTask(String key, String url, CancelListener listener) {
        this.cancelled = false;

        this.url = url;
        this.key = key;
        this.listener = listener;
        this.offset = 0L;
        // The cache key is built from the URL and "@url#", followed by the URL-encoded key, so the
        // same key under two URLs gives two cache keys.
        this.cacheKey = StringUtils.buildString(url, "@url#").append(UrlEncoder.encode(key)).toString();
    }

    public DownloadTask() {
        throw null;
    }

    public final void cancel() {
        // The flag is set before the listener runs, so the listener already sees isCancelled() as
        // true.
        cancelled = true;
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void setTag(String tag) {
    }

    public final long getOffset() {
        return offset;
    }

    public final CancelListener getListener() {
        return listener;
    }

    public final String getKey() {
        return key;
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * cacheKey keeps the URL given at construction.
     */
    public final void setUrl(String url) {
        this.url = url;
    }
}
