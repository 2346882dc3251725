/*
 * Lets BlockDocumentParser ask, at each non-blank line, whether a block starts there.
 */
package com.qiyukf;

public abstract class AbstractBlockStartFactory {
    /**
     * The block parsers that start at the current line, or null.
     */
    public abstract BlockStartResult tryStart(ParsingState state, MatchedParser matchedParser);
}
