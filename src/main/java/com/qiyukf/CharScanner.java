/*
 * Walks a list of TextLines as one stream of chars by tracking a line, a column and the current
 * line's text. peek, hasNext and next move through it. position takes a SourceRange snapshot that
 * setPosition can restore, and getSource copies the text between two snapshots.
 */
package com.qiyukf;

import java.util.List;

/**
 * Reads TextLines char by char; peek gives '\n' between lines and END after the last one.
 */
public final class CharScanner {
    static final char END = '\0';

    private final List<TextLine> lines;
    private int line;
    private int column;
    private CharSequence current = "";

    private CharScanner(List<TextLine> lines) {
        this.lines = lines;
        setPosition(new SourceRange(0, 0));
    }

    public static CharScanner of(TextLines lines) {
        return new CharScanner(lines.getLines());
    }

    public char peek() {
        if (column < current.length()) {
            return current.charAt(column);
        }
        // With no lines, current is empty and lines.size() - 1 is -1, so peek gives END at once.
        return line < lines.size() - 1 ? '\n' : END;
    }

    public boolean hasNext() {
        return column < current.length() || line < lines.size() - 1;
    }

    public void next() {
        if (column < current.length()) {
            column++;
        } else if (line < lines.size() - 1) {
            setPosition(new SourceRange(line + 1, 0));
        }
    }

    public SourceRange position() {
        return new SourceRange(line, column);
    }

    void setPosition(SourceRange position) {
        line = position.line;
        column = position.column;
        current = lines.isEmpty() ? "" : lines.get(line).getContent();
    }

    /**
     * Moves to the next c and gives the number of chars skipped, or -1 (at the end) if there is none.
     */
    public int find(char c) {
        int skipped = 0;
        // Example: on "ab*c" at column 0, find('*') steps twice and returns 2, leaving peek at
        // '*'. With no '*', the scanner is left at the end.
        while (peek() != c) {
            if (!hasNext()) {
                return -1;
            }
            next();
            skipped++;
        }
        return skipped;
    }

    /**
     * Skips spaces and tabs, and gives how many.
     */
    public int whitespace() {
        int count = 0;
        // Because peek gives '\n' at a line's end, the loop stops there and never crosses lines.
        while (peek() == ' ' || peek() == '\t') {
            next();
            count++;
        }
        return count;
    }

    public TextLines getSource(SourceRange from, SourceRange to) {
        TextLines source = new TextLines();
        for (int i = from.line; i <= to.line; i++) {
            TextLine text = lines.get(i);
            source.add(text.substring(i == from.line ? from.column : 0,
                    i == to.line ? to.column : text.getContent().length()));
        }
        return source;
    }
}
