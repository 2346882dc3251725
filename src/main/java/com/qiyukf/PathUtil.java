/*
 * Appends each part in order with no separator, so callers must add any slash or colon themselves;
 * a null part becomes "null".
 */
package com.qiyukf;

/** Joins strings, such as paths, host and port, or the parts of a message. */
public final class PathUtil {

    private PathUtil() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
