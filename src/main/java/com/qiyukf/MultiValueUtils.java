/*
 * Turns a comma-joined multi-choice value back into its list of option values.
 */
package com.qiyukf;

import java.util.ArrayList;

/** A multi-choice value is its option values joined by ','. */
public final class MultiValueUtils {

    private MultiValueUtils() {
    }

    /** The values in order, trimmed, empty parts dropped; null or blank gives an empty list. */
    public static ArrayList<String> split(String joined) {
        ArrayList<String> values = new ArrayList<>();
        if (joined != null) {
            // e.g. " a, ,b " splits into " a", " " and "b ", which gives [a, b].
            for (String part : joined.split(",")) {
                if (part.trim().length() > 0) {
                    values.add(part.trim());
                }
            }
        }
        return values;
    }
}
