package com.qiyukf;

/**
 * Single-method callback that receives a Request2 to handle.
 */
public interface ResultHandler {
    void handle(Request2 request2);
}
