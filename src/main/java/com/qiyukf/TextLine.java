/*
 * An immutable piece of text that keeps where it came from, so slices still report positions in
 * the original input.
 */
package com.qiyukf;

/**
 * One line of input, or a part of one, with the line index and column where it starts.
 */
public final class TextLine implements UpdateEvent {
    private final String content;
    final int line;
    final int column;

    TextLine(String content, int line, int column) {
        this.content = content;
        this.line = line;
        this.column = column;
    }

    public CharSequence getContent() {
        return content;
    }

    public TextLine substring(int begin, int end) {
        // Adding begin to column keeps positions absolute: substring(2, 5) of a part starting at
        // column 4 starts at column 6, on the same line index.
        return new TextLine(content.substring(begin, end), line, column + begin);
    }
}
