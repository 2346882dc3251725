/*
 * A node with no data of its own; accept calls the visitor's EmphasisNode overload.
 */
package com.qiyukf;

public final class EmphasisNode extends Node {
    /**
     * The int argument is ignored.
     */
    public EmphasisNode(int value) {
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
