/*
 * Recognises heading lines and turns them into heading nodes. HeadingStartFactory first tries a
 * line as a '#'-prefixed heading through parseHeading. It then tries the line as a '=' or '-'
 * underline through scanHeadingMarker, which turns the preceding paragraph lines into a heading.
 * Each resulting TitleBlockParser holds a heading node with its level plus the raw text, which
 * onNotify later hands to the inline parser to fill that node.
 */
package com.qiyukf;

public final class TitleBlockParser extends AbstractEventListener {
    private final HeadingNode headingBlock;
    private final TextLines parserInfo;

    public TitleBlockParser(int level, TextLines content) {
        this.headingBlock = new HeadingNode();
        this.headingBlock.setLevel(level);
        this.parserInfo = content;
    }

    @Override
    public final ContinueResult tryStart(ParsingState state) {
        return null;
    }

    @Override
    public final void onNotify(InlineParserState state) {
        state.parse(this.parserInfo, this.headingBlock);
    }

    @Override
    public final BlockNode getBlockState() {
        return this.headingBlock;
    }

    /**
     * Returns 1 when the text from index is a run of '=' followed only by spaces or tabs, 2 for
     * the same with '-', and 0 otherwise; for example '=== ' gives 1 and '--x' gives 0.
     */
    static int scanHeadingMarker(CharSequence text, int index) {
        char marker = text.charAt(index);
        switch(marker) {
            case '=':
                int equalsLength = text.length();

                int equalsEnd;
                for(equalsEnd = index + 1; equalsEnd < equalsLength && text.charAt(equalsEnd) == '='; ++equalsEnd) {
                }

                for(equalsLength = text.length(); equalsEnd < equalsLength; ++equalsEnd) {
                    char ch = text.charAt(equalsEnd);
                    if (ch != '\t' && ch != ' ') {
                        break;
                    }
                }

                if (equalsEnd >= text.length()) {
                    return 1;
                }
                // an '=' line that is not a complete underline is checked again as a '-' underline
            case '-':
                // On fall-through the dash scan still starts at index + 1, so '=-' gives 2 while
                // '=x' gives 0.
                int dashLength = text.length();

                int dashEnd;
                for(dashEnd = index + 1; dashEnd < dashLength && text.charAt(dashEnd) == '-'; ++dashEnd) {
                }

                for(dashLength = text.length(); dashEnd < dashLength; ++dashEnd) {
                    char ch = text.charAt(dashEnd);
                    if (ch != '\t' && ch != ' ') {
                        break;
                    }
                }

                return dashEnd >= text.length() ? 2 : 0;
            default:
                return 0;
        }
    }

    /**
     * Counts leading '#' as the level and accepts 1 to 6, so none or seven give null, as does a
     * run followed directly by text such as '#x'; a line of hashes only gives an empty heading.
     */
    static TitleBlockParser parseHeading(TextLine line) {
        CharScanner scanner = CharScanner.of(TextLines.of(line));

        char ch;
        int level;
        for(level = 0; scanner.peek() == '#'; ++level) {
            scanner.next();
        }

        if (level != 0 && level <= 6) {
            if (!scanner.hasNext()) {
                return new TitleBlockParser(level, new TextLines());
            } else {
                ch = scanner.peek();
                if (ch != ' ' && ch != '\t') {
                    return null;
                } else {
                    scanner.whitespace();
                    SourceRange start = scanner.position();
                    SourceRange end = start;
                    // a run of '#' may close the heading only at the start or after whitespace
                    boolean closingAllowed = true;

                    // end marks the position after the last kept character, so trailing spaces and
                    // a closing run are left out: '# foo ##' keeps 'foo', '# foo#' keeps 'foo#'
                    // because that '#' follows text, and '# foo ## bar' keeps all of 'foo ## bar'.
                    while (scanner.hasNext()) {
                        ch = scanner.peek();
                        if (ch == '\t' || ch == ' ') {
                            scanner.next();
                            closingAllowed = true;
                        } else if (ch == '#' && closingAllowed) {
                            while(scanner.peek() == '#') {
                                scanner.next();
                            }

                            // If text follows the run, end moves past it so the run is kept, and
                            // whether a later run may close depends on whether whitespace followed
                            // this one.
                            int spaces = scanner.whitespace();
                            if (scanner.hasNext()) {
                                end = scanner.position();
                            }

                            closingAllowed = spaces > 0;
                        } else {
                            scanner.next();
                            end = scanner.position();
                            closingAllowed = false;
                        }
                    }

                    TextLines content = scanner.getSource(start, end);
                    // An empty span, as in '# ##', yields a heading with new empty lines instead
                    // of the empty slice.
                    return content.getContent().isEmpty() ? new TitleBlockParser(level, new TextLines()) : new TitleBlockParser(level, content);
                }
            }
        } else {
            return null;
        }
    }

    public static final class HeadingStartFactory extends AbstractBlockStartFactory {
        public HeadingStartFactory() {
        }

        @Override
        public final BlockStartResult tryStart(ParsingState state, MatchedParser matchedParser) {
            BlockDocumentParser parser = (BlockDocumentParser)state;
            // Four or more columns of indent rule out a heading on this line.
            if (parser.getIndent() >= 4) {
                return null;
            } else {
                TextLine line = parser.getLine();
                int nextIndex = parser.getNextNonSpaceIndex();
                if (line.getContent().charAt(nextIndex) == '#') {
                    // The '#' form gets the rest of the line from the first non-space character,
                    // and on success the whole line is consumed.
                    TitleBlockParser heading = TitleBlockParser.parseHeading(line.substring(nextIndex, line.getContent().length()));
                    if (heading != null) {
                        BlockParser[] parsers = new BlockParser[]{heading};
                        return (new BlockStartResult(parsers)).atIndex(line.getContent().length());
                    }
                }

                // Also reached when the '#' form fails, as with '#hello'; a '#' never counts as an
                // underline character, so that line yields null.
                int level = TitleBlockParser.scanHeadingMarker(line.getContent(), nextIndex);
                if (level > 0) {
                    TextLines paragraph = ((BlockDocumentParser.MatchedBlock)matchedParser).getLines();
                    // An underline with no paragraph lines before it starts nothing; otherwise the
                    // paragraph lines become the heading text and the result is marked with
                    // replaceActive.
                    if (!paragraph.isEmpty()) {
                        BlockParser[] parsers = new BlockParser[]{new TitleBlockParser(level, paragraph)};
                        return (new BlockStartResult(parsers)).atIndex(line.getContent().length()).replaceActive();
                    }
                }

                return null;
            }
        }
    }
}
