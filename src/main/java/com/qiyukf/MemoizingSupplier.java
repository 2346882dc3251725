/*
 * Implements Supplier and caches the first result behind a lock.
 */
package com.qiyukf;

/** Calls its supplier once, on first use, and hands back that value from then on. */
public class MemoizingSupplier<T> implements Supplier<T> {

    private Supplier<T> supplier;
    private volatile T value;

    public MemoizingSupplier(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public final T get() {
        // The supplier reference doubles as the not-yet-run flag, and clearing it frees the
        // supplier for garbage collection.
        if (supplier != null) {
            synchronized (this) {
                // Checked again under the lock so that a thread that waited doesn't call the
                // supplier a second time.
                if (supplier != null) {
                    value = supplier.call();
                    supplier = null;
                }
            }
        }
        // A null result is cached like any other value.
        return value;
    }

    @Override
    public final T call() {
        return get();
    }
}
