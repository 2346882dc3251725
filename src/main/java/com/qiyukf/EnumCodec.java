package com.qiyukf;

/** Writes an option as its index in OptionType._values(). */
final class EnumCodec {

    private EnumCodec() {
    }

    static int encode(int option) {
        return option - 1;
    }
}
