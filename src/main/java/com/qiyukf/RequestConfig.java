package com.qiyukf;

/**
 * The pool the requests of a RequestBuilder run on.
 */
public class RequestConfig extends ThreadPool2 {

    public RequestConfig() {
        super("Unicorn-Request", 2);
    }
}
