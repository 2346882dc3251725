/*
 * A block node whose accept calls the visitor's QuoteNode overload.
 */
package com.qiyukf;

public final class QuoteNode extends BlockNode {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
