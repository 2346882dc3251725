/*
 * A block node with no data; accept calls the visitor's DocumentNode overload.
 */
package com.qiyukf;

public final class DocumentNode extends BlockNode {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
