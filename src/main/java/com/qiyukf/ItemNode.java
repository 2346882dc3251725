/*
 * A Markdown block node that hands itself to the visitor's matching visit overload.
 */
package com.qiyukf;

public final class ItemNode extends BlockNode {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
