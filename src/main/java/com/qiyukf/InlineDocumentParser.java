/*
 * Turns a block's text into inline nodes in one left-to-right pass and pairs the emphasis
 * delimiters afterwards. During the pass, code spans and backslash escapes go to their
 * InlineParser. Each '*' or '_' becomes its own text node, grouped into a DelimiterRun. Newlines
 * become soft or hard breaks, and everything else becomes plain text. Every node is appended to
 * the block and told its source spans. processDelimiters then gives matching runs to their
 * EmphasisProcessor. scanner and lines hold one parse's state, so an instance handles one parse at
 * a time.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a block's lines into inline nodes: text, breaks, code spans, escapes and, through the
 * delimiter runs of '*' and '_', emphasis.
 */
final class InlineDocumentParser implements InlineParserState {
    /**
     * Keyed by a construct's first character; the pass looks up every character here.
     */
    private final Map<Character, InlineParser> parsers = new HashMap<>();
    /**
     * Openers are keyed by the handler's symbol and closers by its delimiter; a character found in
     * either map starts a delimiter run.
     */
    private final Map<Character, DelimiterHandler> openers = new HashMap<>();
    private final Map<Character, DelimiterHandler> closers = new HashMap<>();
    private CharScanner scanner;
    private TextLines lines;

    InlineDocumentParser() {
        parsers.put('`', new FencedCodeParser());
        parsers.put('\\', new PunctuationEscapeParser());
        for (DelimiterHandler handler : new DelimiterHandler[]{new EmphasisProcessor('*') {}, new EmphasisProcessor('_') {}}) {
            openers.put(handler.getSymbol(), handler);
            closers.put(handler.getDelimiter(), handler);
        }
    }

    @Override
    public CharScanner getScanner() {
        return scanner;
    }

    @Override
    public void parse(TextLines content, Node block) {
        lines = content;
        scanner = CharScanner.of(content);
        List<DelimiterRun> runs = new ArrayList<>();
        // The trailing-space count of the text just before the current character; only a newline
        // reads it.
        int trailingSpaces = 0;
        while (scanner.hasNext()) {
            char c = scanner.peek();
            SourceRange start = scanner.position();
            InlineParser parser = parsers.get(c);
            // Reset every round, so trailingSpaces is non-zero only right after a text run that
            // ends a line.
            int spaces = 0;
            if (parser != null) {
                ParseResult result = parser.parse(this);
                // The parser reports where it stopped, and the scanner moves there before append
                // measures the node's span.
                scanner.setPosition(result.resumeAt);
                append(block, result.node, start);
            } else if (openers.containsKey(c) || closers.containsKey(c)) {
                runs.add(scanDelimiters(block, c));
            } else if (c == '\n') {
                scanner.next();
                // For example, foo followed by two spaces and a newline gives the text foo and
                // then a LineBreakNode; a single space gives a SoftBreakNode.
                append(block, trailingSpaces >= 2 ? new LineBreakNode() : new SoftBreakNode(), start);
            } else {
                StringBuilder text = new StringBuilder();
                // Stops at a newline, at the end, or at any character that a parser or delimiter
                // map claims.
                for (char p = c; p != '\n' && p != CharScanner.END && !parsers.containsKey(p)
                        && !openers.containsKey(p) && !closers.containsKey(p); p = scanner.peek()) {
                    text.append(p);
                    scanner.next();
                }
                if (scanner.peek() == '\n' || !scanner.hasNext()) {
                    // Spaces at the end of a line are dropped; two or more make the break a hard one.
                    int end = text.length();
                    while (end > 0 && text.charAt(end - 1) == ' ') {
                        end--;
                    }
                    spaces = text.length() - end;
                    text.setLength(end);
                }
                // A line of only spaces leaves no text node, but it still sets spaces, so the
                // break can still be hard.
                if (text.length() > 0) {
                    append(block, new TextNode(text.toString()), start);
                }
            }
            trailingSpaces = spaces;
        }
        processDelimiters(runs);
    }

    private void append(Node block, Node node, SourceRange start) {
        // The node is appended before its span is read, and every caller has already moved the
        // scanner past it, so start to position covers exactly its source.
        block.appendChild(node);
        for (TextLine text : scanner.getSource(start, scanner.position()).getLines()) {
            // Empty lines of the span are not reported.
            if (text.getContent().length() > 0) {
                node.dispatch(new DispatchEvent(text.line, text.column, text.getContent().length()));
            }
        }
    }

    private DelimiterRun scanDelimiters(Node block, char c) {
        SourceRange start = scanner.position();
        // At a line's start the previous character counts as a newline, which isSpace treats as a
        // space.
        char before = start.column > 0 ? lines.getLines().get(start.line).getContent().charAt(start.column - 1) : '\n';
        List<TextNode> nodes = new ArrayList<>();
        while (scanner.peek() == c) {
            SourceRange at = scanner.position();
            scanner.next();
            // One node per character, so that processDelimiters can unlink exactly as many as a
            // match uses.
            TextNode node = new TextNode(String.valueOf(c));
            append(block, node, at);
            nodes.add(node);
        }
        char after = scanner.peek();
        // For example, **foo at a line start has a newline before it and f after it, so it is
        // left-flanking and not right-flanking: it can open but not close.
        boolean left = !isSpace(after) && (!isPunctuation(after) || isSpace(before) || isPunctuation(before));
        boolean right = !isSpace(before) && (!isPunctuation(before) || isSpace(after) || isPunctuation(after));
        // '_' opens or closes inside a word only next to punctuation.
        boolean canOpen = c == '_' ? left && (!right || isPunctuation(before)) : left;
        // In snake_case there are letters on both sides, so the run is both left- and
        // right-flanking; '_' can then neither open nor close, while '*' in the same place could
        // do both.
        boolean canClose = c == '_' ? right && (!left || isPunctuation(after)) : right;
        return new DelimiterRun(c, nodes, canOpen, canClose);
    }

    private static boolean isSpace(char c) {
        // The end of input counts as a space.
        return c == CharScanner.END || Character.isWhitespace(c);
    }

    private static boolean isPunctuation(char c) {
        return !isSpace(c) && !Character.isLetterOrDigit(c);
    }

    /**
     * Matches each closer with the nearest opener its handler takes, removes the delimiters it used
     * and the runs between the two.
     */
    private void processDelimiters(List<DelimiterRun> runs) {
        // Closers are tried left to right, and i is the run under test.
        int i = 0;
        while (i < runs.size()) {
            DelimiterRun closer = runs.get(i);
            DelimiterHandler handler = closers.get(closer.symbol);
            if (!closer.canClose() || handler == null) {
                i++;
                continue;
            }
            int used = 0;
            int j = i - 1;
            for (; j >= 0 && used == 0; j--) {
                DelimiterRun opener = runs.get(j);
                // Both runs need at least the handler's length; a handler that returns 0 lets the
                // search go on further left.
                if (opener.symbol == handler.getSymbol() && opener.canOpen()
                        && opener.nodes.size() >= handler.getLength() && closer.nodes.size() >= handler.getLength()) {
                    used = handler.processDelimiters(opener, closer);
                }
            }
            if (used == 0) {
                i++;
                continue;
            }
            // The loop stepped j down once more after the match, so this brings it back to the
            // opener.
            j++;
            DelimiterRun opener = runs.get(j);
            for (int k = 0; k < used; k++) {
                // Delimiters are taken from the inner ends of both runs and unlinked from the
                // tree.
                opener.nodes.remove(opener.nodes.size() - 1).unlink();
                closer.nodes.remove(0).unlink();
            }
            // Runs between the pair drop out of matching, and their text nodes stay as plain text.
            runs.subList(j + 1, i).clear();
            // i now points at the closer, so a closer with characters left is tried again.
            i = j + 1;
            if (opener.nodes.isEmpty()) {
                runs.remove(j);
                // The closer has moved down into the opener's old index.
                i = j;
            }
            if (closer.nodes.isEmpty()) {
                runs.remove(i);
            }
        }
    }
}
