/*
 * create() is only another name for get(), so the supplier still runs at most once.
 */
package com.qiyukf;

/** One instance, made by its supplier on the first create(). */
public final class LazyInstance<T> extends MemoizingSupplier<T> {

    public LazyInstance(Supplier<T> supplier) {
        super(supplier);
    }

    public T create() {
        return get();
    }
}
