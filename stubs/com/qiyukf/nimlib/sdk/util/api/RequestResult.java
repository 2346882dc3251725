// Stand-in for the IM SDK's request result (com.qiyukf.nimlib, not served): code, data and error.
package com.qiyukf.nimlib.sdk.util.api;

public class RequestResult<T> {
    public final int code;
    public final T data;
    public final Throwable exception;

    public RequestResult(int code) {
        this(code, null, null);
    }

    public RequestResult(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }
}
