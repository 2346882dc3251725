/*
 * Collects TextLine parts in the order added. of wraps a single part, and getContent rebuilds
 * their text.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

public final class TextLines {
    private final List<TextLine> lines = new ArrayList<>();

    public static TextLines of(TextLine line) {
        TextLines lines = new TextLines();
        lines.add(line);
        return lines;
    }

    void add(TextLine line) {
        lines.add(line);
    }

    List<TextLine> getLines() {
        // Returns the live list, so changes the caller makes show here.
        return lines;
    }

    public boolean isEmpty() {
        return lines.isEmpty();
    }

    /**
     * The lines joined with '\n'.
     */
    public String getContent() {
        StringBuilder content = new StringBuilder();
        // For parts "a" and "b" the result is "a\nb". A separator goes before every part but the
        // first, so none trails, and an empty list gives "".
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                content.append('\n');
            }
            content.append(lines.get(i).getContent());
        }
        return content.toString();
    }
}
