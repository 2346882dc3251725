/*
 * Maps options to stored ints and back: the stored value equals the option, and fromValue turns
 * anything outside 1 to 6 into 0.
 */
package com.qiyukf;

/**
 * The network options that SessionManager's status and mode and SessionInfo's type and level hold:
 * 1 to 6, with 0 for none.
 */
final class OptionType {
    private static final int[] VALUES = {1, 2, 3, 4, 5, 6};

    private OptionType() {
    }

    static int[] values() {
        // Cloned so callers can't change the shared table.
        return VALUES.clone();
    }

    /** The value stored for an option. */
    static int toValue(int option) {
        return option;
    }

    /** The option of a stored value; 0 when it names none. */
    static int fromValue(int value) {
        // e.g. 4 stays 4, while 7 or -1 gives 0.
        return value >= 1 && value <= VALUES.length ? value : 0;
    }
}
