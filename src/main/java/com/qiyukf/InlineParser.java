/*
 * Implemented per trigger character; the result gives a node and the position to resume at.
 */
package com.qiyukf;

/**
 * Parses one inline construct at the scanner's position.
 */
public interface InlineParser {
    ParseResult parse(ParserState state);
}
