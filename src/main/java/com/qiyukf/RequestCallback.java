/*
 * A single hook with no arguments, so a lambda can implement it.
 */
package com.qiyukf;

/**
 * Told when a RequestFuture has its result.
 */
public interface RequestCallback {
    void onComplete();
}
