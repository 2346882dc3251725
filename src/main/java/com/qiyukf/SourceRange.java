/*
 * Immutable pair of line index and column, both package-visible and set once in the constructor.
 */
package com.qiyukf;

/**
 * A position in the lines a CharScanner reads: line index and column.
 */
public final class SourceRange {
    final int line;
    final int column;

    SourceRange(int line, int column) {
        this.line = line;
        this.column = column;
    }
}
