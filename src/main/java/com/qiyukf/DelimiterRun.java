/*
 * Describes one run of identical delimiter chars for inline parsing: its char, its text nodes, and
 * whether it may open or close. A handler takes nodes from either end as it matches an opener with
 * a closer.
 */
package com.qiyukf;

import java.util.List;

/**
 * A run of delimiter chars, one TextNode each, still in the tree.
 */
public final class DelimiterRun {
    final char symbol;
    final List<TextNode> nodes;
    private final boolean canOpen;
    private final boolean canClose;
    private final int length;

    DelimiterRun(char symbol, List<TextNode> nodes, boolean canOpen, boolean canClose) {
        this.symbol = symbol;
        this.nodes = nodes;
        this.canOpen = canOpen;
        this.canClose = canClose;
        this.length = nodes.size();
    }

    public boolean canOpen() {
        return canOpen;
    }

    public boolean canClose() {
        return canClose;
    }

    /**
     * The length the run had before any delimiter was used.
     */
    public int length() {
        return length;
    }

    /**
     * The last n nodes, next to the text an opener encloses; the run keeps them.
     */
    public List<TextNode> takeLeading(int n) {
        // Both takes return subList views. For a run of 3, takeLeading(2) gives nodes 1 and 2 and
        // takeTrailing(2) gives nodes 0 and 1. An n above the size throws
        // IndexOutOfBoundsException.
        return nodes.subList(nodes.size() - n, nodes.size());
    }

    /**
     * The first n nodes, next to the text a closer ends; the run keeps them.
     */
    public List<TextNode> takeTrailing(int n) {
        return nodes.subList(0, n);
    }
}
