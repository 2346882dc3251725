/*
 * The contract BlockDocumentParser drives: tryStart on each later line, onUpdate with content,
 * dispatch with the line's span, onClose when the block ends, and onNotify once the whole text is
 * read.
 */
package com.qiyukf;

/**
 * Parses one block, line by line, for the BlockDocumentParser.
 */
public interface BlockParser {
    /** Whether the block goes on at the current line; null closes it. */
    ContinueResult tryStart(ParsingState state);

    BlockNode getBlockState();

    void onClose();

    /** Takes a source span of the block. */
    void dispatch(DispatchEvent event);

    /** Whether the block is a container. */
    boolean isLocal();

    boolean acceptsEvent(BlockNode node);

    /** Whether the block takes lazy continuation lines. */
    boolean isRemote();

    /** Takes a line of the block's content. */
    void onUpdate(UpdateEvent update);

    /** Parses the block's inline content once all lines are read. */
    void onNotify(InlineParserState state);
}
