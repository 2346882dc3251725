package com.qiyukf;

import android.util.SparseArray;

/**
 * Makes the requests of a RequestBuilder over its pool.
 */
public final class RequestFactory {
    private final ThreadPool2 pool;

    public RequestFactory(RequestConfig pool) {
        this.pool = pool;
    }

    public RequestFactory getCreator() {
        return this;
    }

    public Request2 create(String url, int method, SparseArray<Object> attributes, ResultHandler listener, long timeout) {
        return new Request2(pool, url, method, attributes, listener, timeout);
    }
}
