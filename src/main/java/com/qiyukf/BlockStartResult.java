/*
 * Carries a block parser's answer to the driver: the parsers that start, the line index to go on
 * from, and whether they replace the open paragraph. index starts at 0 and replaceActive at false,
 * and both setters return this so they can be chained.
 */
package com.qiyukf;

public final class BlockStartResult {
    final BlockParser[] parsers;
    int index;
    boolean replaceActive;

    public BlockStartResult(BlockParser... parsers) {
        this.parsers = parsers;
    }

    /**
     * The index in the line where the driver goes on.
     */
    public BlockStartResult atIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * The new block takes the place of the open paragraph.
     */
    public BlockStartResult replaceActive() {
        this.replaceActive = true;
        return this;
    }
}
