/*
 * Supplier that gives the lock pool a fresh, empty LockEntry each time it is called.
 */
package com.qiyukf;

final class LockFactory implements Supplier {

    @Override
    public final Object call() {
        return new LockEntry<>();
    }
}
