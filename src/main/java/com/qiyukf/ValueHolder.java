package com.qiyukf;

/** Marks a holder of one value. */
interface ValueHolder {
}
