/*
 * A null-safe equality check in which a non-null first argument decides through its own equals.
 */
package com.qiyukf;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
