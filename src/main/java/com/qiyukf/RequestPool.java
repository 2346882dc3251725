/*
 * The ThreadPool, named Unicorn-Request, that RequestFactory gives its requests.
 */
package com.qiyukf;

/**
 * The pool the requests of a RequestBuilder run on.
 */
public class RequestPool extends ThreadPool {

    public RequestPool() {
        super("Unicorn-Request", 2);
    }
}
