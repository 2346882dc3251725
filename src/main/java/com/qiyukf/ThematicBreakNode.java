/*
 * A block node with no content; accept calls the visitor's overload for it.
 */
package com.qiyukf;

public final class ThematicBreakNode extends BlockNode {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
