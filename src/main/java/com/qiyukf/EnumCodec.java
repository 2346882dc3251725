/*
 * Shifts a one-based option to its zero-based index, so option 1 gives 0.
 */
package com.qiyukf;

/** Writes an option as its index in OptionType.values(). */
final class EnumCodec {

    private EnumCodec() {
    }

    static int encode(int option) {
        return option - 1;
    }
}
