/*
 * Collects attributes, a result listener and a timeout, then hands them with its own RequestPool
 * to a RequestFactory creator to build each Request; shutdown stops that pool.
 */
package com.qiyukf;

import android.util.SparseArray;

public final class RequestBuilder {
    private final SparseArray<Object> attributes = new SparseArray<>();

    private ResultHandler listener;

    private RequestPool executor;
    private long timeout;

    public RequestBuilder() {
        executor = new RequestPool();
    }

    /**
     * A null value removes the key instead of storing null; both paths lock the attribute array.
     */
    public final <T> RequestBuilder setAttribute(int key, T value) {
        if (value == null) {
            synchronized (attributes) {
                attributes.remove(key);
            }
        } else {
            synchronized (attributes) {
                attributes.put(key, value);
            }
        }
        return this;
    }

    public final void setListener(ResultHandler listener) {
        this.listener = listener;
    }

    public final RequestBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public final void shutdown() {
        ThreadPool pool = executor;
        if (pool != null) {
            pool.shutdown();
        }
    }

    public final Request createRequest(int method, String url) {
        // A new factory is made per call, but every request shares the same pool and attribute
        // array.
        return new RequestFactory(executor).getCreator().create(url, method, attributes, listener, timeout);
    }
}
