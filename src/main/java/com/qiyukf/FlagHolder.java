package com.qiyukf;

/** Marks a holder of flags. */
interface FlagHolder {
}
