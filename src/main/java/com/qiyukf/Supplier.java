/*
 * Used by SingletonHolder and MemoizingSupplier to create the value they hold.
 */
package com.qiyukf;

/** Makes a value on each call; the SDK's own shape, not java.util.function.Supplier. */
public interface Supplier<T> {
    T call();
}
