package com.qiyukf;

/**
 * A Markdown block node that hands itself to the visitor's matching visit overload.
 */
public final class ParagraphNode extends BlockNode {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
