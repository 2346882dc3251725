/*
 * Parses an inline code span that starts with a run of backticks. It returns a code node when a
 * closing run of the same length follows, and otherwise returns plain text for the opening
 * backticks.
 */
package com.qiyukf;

public final class FencedCodeParser implements InlineParser {
    @Override
    public final ParseResult parse(ParserState inlineParserState) {
        CharScanner scanner = ((InlineParserState) inlineParserState).getScanner();
        int openTicks = 0;
        int closeTicks = 0;
        SourceRange textStart = scanner.position();

        while (scanner.peek() == '`') {
            ++openTicks;
            scanner.next();
        }

        SourceRange contentStart = scanner.position();

        // Each pass measures the next backtick run; runs of another length stay in the content, so
        // in ``a`b`` the single tick is code text.
        while (scanner.find('`') > 0) {
            SourceRange tickStart = scanner.position();
            closeTicks = 0;

            while (scanner.peek() == '`') {
                ++closeTicks;
                scanner.next();
            }

            if (closeTicks == openTicks) {
                CodeNode code = new CodeNode();
                String content = scanner.getSource(contentStart, tickStart).getContent().replace('\n', ' ');
                // Strip one leading and one trailing space unless the content is made of spaces only
                if (content.length() >= 3 && content.charAt(0) == ' ' && content.charAt(content.length() - 1) == ' ') {
                    int len;
                    for(len = content.length(); len > 0 && content.charAt(len - 1) == ' '; --len) {
                    }

                    // For example, content ' a ' becomes 'a', while '   ' is kept because the
                    // trailing-space scan reaches zero.
                    if (len != 0) {
                        content = content.substring(1, content.length() - 1);
                    }
                }

                code.setLiteral(content);
                SourceRange newPosition = scanner.position();
                return new ParseResult(code, newPosition);
            }
        }

        // With no matching closer, as in ``abc, the two backticks become text and parsing resumes
        // right after them.
        TextLines node = scanner.getSource(textStart, contentStart);
        TextNode textNode = new TextNode(node.getContent());
        return new ParseResult(textNode, contentStart);
    }
}
