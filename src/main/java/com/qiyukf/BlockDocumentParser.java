/*
 * parse feeds the text line by line to parseLine. parseLine measures the indentation, asks the
 * open block whether it goes on, tries each start factory and sends leftover text to a paragraph.
 * Only one block is open at a time, and each becomes a direct child of the document. After the
 * last line, every parser kept in parsers parses its inline content in opening order.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses Markdown: block parsers take the lines (lines that none starts on become paragraphs), then
 * each block parses its inline content.
 */
public final class BlockDocumentParser implements ParsingState {
    private static final ContinueResult CONTINUE = new ContinueResult();

    private final List<AbstractBlockStartFactory> factories = new ArrayList<>();
    private final List<BlockParser> parsers = new ArrayList<>();
    private final DocumentNode document = new DocumentNode();
    private BlockParser active;
    private TextLine line;
    private int indent;
    private int nextNonSpace;

    private BlockDocumentParser() {
        factories.add(new TitleBlockParser.HeadingStartFactory());
    }

    public static DocumentNode parse(String markdown) {
        BlockDocumentParser parser = new BlockDocumentParser();
        // The -1 limit keeps trailing empty strings, so a text ending in a newline gives a final
        // blank line; \r\n is listed before \r so it counts as one break.
        String[] lines = markdown.split("\r\n|\r|\n", -1);
        for (int i = 0; i < lines.length; i++) {
            parser.parseLine(new TextLine(lines[i], i, 0));
        }
        parser.closeActive();
        InlineDocumentParser inline = new InlineDocumentParser();
        for (BlockParser blockParser : parser.parsers) {
            blockParser.onNotify(inline);
        }
        return parser.document;
    }

    public int getIndent() {
        return indent;
    }

    public TextLine getLine() {
        return line;
    }

    public int getNextNonSpaceIndex() {
        return nextNonSpace;
    }

    private void parseLine(TextLine textLine) {
        line = textLine;
        CharSequence content = line.getContent();
        indent = 0;
        // Tabs advance to the next multiple of four: a space then a tab gives 4, a tab then a
        // space gives 5.
        for (nextNonSpace = 0; nextNonSpace < content.length(); nextNonSpace++) {
            char c = content.charAt(nextNonSpace);
            if (c == '\t') {
                indent += 4 - indent % 4;
            } else if (c == ' ') {
                indent++;
            } else {
                break;
            }
        }
        // A block that declines the line is closed before any new block is tried.
        if (active != null && active.tryStart(this) == null) {
            closeActive();
        }
        // A blank line opens nothing; an open paragraph has already been closed by the check
        // above.
        if (nextNonSpace == content.length()) {
            return;
        }
        int from = nextNonSpace;
        for (AbstractBlockStartFactory factory : factories) {
            BlockStartResult start = factory.tryStart(this, new MatchedBlock());
            if (start != null) {
                BlockParser replaced = null;
                // A start that replaces the active block takes over the open paragraph. Its parser
                // leaves the list, so it gets no inline pass, and its node is appended under each
                // new block.
                if (start.replaceActive) {
                    replaced = active;
                    parsers.remove(replaced);
                    replaced.getBlockState().unlink();
                    active = null;
                }
                for (BlockParser parser : start.parsers) {
                    open(parser);
                    if (replaced != null) {
                        parser.getBlockState().appendChild(replaced.getBlockState().getNode());
                    }
                }
                // Text from start.index on is left for a paragraph.
                from = start.index;
                break;
            }
        }
        if (from < content.length()) {
            // Consecutive text lines share one paragraph; after any other block a new paragraph
            // opens.
            if (!(active instanceof ParagraphParser)) {
                open(new ParagraphParser());
            }
            active.onUpdate(line.substring(from, content.length()));
        }
        // The span runs from the first non-space character to the end of the line.
        active.dispatch(new DispatchEvent(line.line, nextNonSpace, content.length() - nextNonSpace));
    }

    private void open(BlockParser parser) {
        // Closing first keeps a single open block, so blocks never nest here.
        closeActive();
        document.appendChild(parser.getBlockState());
        parsers.add(parser);
        active = parser;
    }

    private void closeActive() {
        if (active != null) {
            active.onClose();
            active = null;
        }
    }

    /**
     * The open paragraph, whose lines a setext underline makes a heading.
     */
    public final class MatchedBlock implements MatchedParser {
        public TextLines getLines() {
            // An empty list when no paragraph is open, never null.
            return active instanceof ParagraphParser ? ((ParagraphParser) active).lines : new TextLines();
        }
    }

    private final class ParagraphParser extends AbstractEventListener implements RemoteEventListener {
        private final ParagraphNode paragraph = new ParagraphNode();
        private final TextLines lines = new TextLines();

        @Override
        public ContinueResult tryStart(ParsingState state) {
            // A blank line ends the paragraph.
            return nextNonSpace < line.getContent().length() ? CONTINUE : null;
        }

        @Override
        public BlockNode getBlockState() {
            return paragraph;
        }

        @Override
        public void onUpdate(UpdateEvent update) {
            lines.add((TextLine) update);
        }

        @Override
        public void onNotify(InlineParserState state) {
            // Parses the lines gathered by onUpdate into the paragraph node.
            state.parse(lines, paragraph);
        }
    }
}
