/*
 * Leaf node whose accept dispatches itself to the visitor's SoftBreakNode overload.
 */
package com.qiyukf;

public final class SoftBreakNode extends Node {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
