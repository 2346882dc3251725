package com.qiyukf;

/**
 * A response arrives through onResult, a Throwable through onError.
 */
public interface ResultCallback {
    void onResult(Response2 response);

    void onError(Throwable throwable);
}
