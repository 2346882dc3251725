/*
 * One-method listener through which code passes a typed result back to its caller.
 */
package com.bridanix.library.base.iml;

/** A result handed back to the caller. */
public interface Callback<T> {
    void callback(T t);
}
