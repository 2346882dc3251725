/*
 * A block parser whose delegate node defaults to its block state.
 */
package com.qiyukf;

public interface EventListener extends BlockParser {
    /**
     * The node that takes this parser's source spans: its block.
     */
    default Node getDelegate() {
        return getBlockState();
    }
}
