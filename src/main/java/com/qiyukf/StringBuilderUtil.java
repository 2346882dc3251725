/*
 * Wraps new StringBuilder(start); a null start throws NullPointerException.
 */
package com.qiyukf;

public final class StringBuilderUtil {

    private StringBuilderUtil() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
