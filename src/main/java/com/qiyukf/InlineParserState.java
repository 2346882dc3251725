/*
 * Parser state that gives the current CharScanner and an entry point that parses lines into a
 * block's inline nodes.
 */
package com.qiyukf;

public interface InlineParserState extends ParserState {
    /**
     * The scanner of the inline parse under way.
     */
    CharScanner getScanner();

    /**
     * Parses the lines as inline Markdown and appends the nodes to the block.
     */
    void parse(TextLines content, Node block);
}
