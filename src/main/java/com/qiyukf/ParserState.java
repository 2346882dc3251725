package com.qiyukf;

/**
 * What an InlineParser is handed; the inline driver is an InlineParserState.
 */
public interface ParserState {
}
