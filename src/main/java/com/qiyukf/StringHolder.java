/*
 * Wraps one string, fixed at construction, as a ValueHolder.
 */
package com.qiyukf;

final class StringHolder implements ValueHolder {
    final String value;

    StringHolder(String value) {
        this.value = value;
    }
}
