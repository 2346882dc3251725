package com.qiyukf;

/**
 * Single-method callback that receives a Request to handle.
 */
public interface ResultHandler {
    void handle(Request request);
}
