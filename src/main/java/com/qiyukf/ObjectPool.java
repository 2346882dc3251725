/*
 * Keeps freed objects on a stack, so the most recently recycled one is handed out first; both
 * methods synchronize on the pool.
 */
package com.qiyukf;

import java.util.ArrayDeque;

/** Hands out recycled objects, or new ones from its factory when none is left. */
final class ObjectPool<T> {
    private final ArrayDeque<T> free = new ArrayDeque<>();
    private final Supplier<T> factory;

    ObjectPool(Supplier<T> factory) {
        this.factory = factory;
    }

    synchronized T obtain() {
        T item = free.poll();
        // The factory runs while the pool's lock is held.
        return item != null ? item : factory.call();
    }

    synchronized void recycle(T item) {
        // The pool has no size limit and doesn't reset items, so an item must be usable when it is
        // recycled.
        free.push(item);
    }
}
