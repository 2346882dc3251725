/*
 * Returns a builder that already holds first followed by second, ready for more appends. A null
 * first throws NullPointerException, while a null second is appended as the text "null".
 */
package com.qiyukf;

public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder buildString(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
