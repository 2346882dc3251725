/*
 * Holds what one request needs (URL, method, attributes and timeout) and, on start, hands itself
 * to its listener on a pool thread.
 */
package com.qiyukf;

import android.util.SparseArray;

/**
 * A request made by a RequestBuilder: started, it is handed to its listener on the builder's pool.
 */
public final class Request {
    private final ThreadPool pool;
    private final String url;
    private final int method;
    private final SparseArray<Object> attributes;
    private final ResultHandler listener;
    private final long timeout;

    Request(ThreadPool pool, String url, int method, SparseArray<Object> attributes, ResultHandler listener, long timeout) {
        this.pool = pool;
        this.url = url;
        this.method = method;
        this.attributes = attributes;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void start() {
        // Without a listener start does nothing; with one, handle runs on the pool, not on the
        // caller's thread.
        if (listener != null) {
            pool.execute(() -> listener.handle(this));
        }
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public long getTimeout() {
        return timeout;
    }

    public Object getAttribute(int key) {
        // The attributes array is the one given at construction, kept by reference, so reads hold
        // its lock.
        synchronized (attributes) {
            return attributes.get(key);
        }
    }
}
