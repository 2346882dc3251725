/*
 * Holds a span's line, column and length as final fields, set once at construction.
 */
package com.qiyukf;

/**
 * A source span: where in the Markdown input a node's text stands.
 */
public final class DispatchEvent {
    final int line;
    final int column;
    final int length;

    DispatchEvent(int line, int column, int length) {
        this.line = line;
        this.column = column;
        this.length = length;
    }
}
