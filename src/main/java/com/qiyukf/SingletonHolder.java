/*
 * Adds no behaviour to MemoizingSupplier; the constructor only passes the supplier on to it.
 */
package com.qiyukf;

/** Holds a singleton that its supplier makes on the first get(). */
public final class SingletonHolder<T> extends MemoizingSupplier<T> {

    public SingletonHolder(Supplier<T> supplier) {
        super(supplier);
    }
}
