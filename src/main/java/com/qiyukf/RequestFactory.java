/*
 * Binds one pool and builds every Request with it, so all requests from this factory share the
 * pool's threads.
 */
package com.qiyukf;

import android.util.SparseArray;

/**
 * Makes the requests of a RequestBuilder over its pool.
 */
public final class RequestFactory {
    private final ThreadPool pool;

    public RequestFactory(RequestPool pool) {
        this.pool = pool;
    }

    /**
     * Returns this same factory, not a new one.
     */
    public RequestFactory getCreator() {
        return this;
    }

    public Request create(String url, int method, SparseArray<Object> attributes, ResultHandler listener, long timeout) {
        return new Request(pool, url, method, attributes, listener, timeout);
    }
}
