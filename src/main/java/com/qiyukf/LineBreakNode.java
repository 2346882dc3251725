/*
 * An inline Markdown node that hands itself to the visitor's matching visit overload.
 */
package com.qiyukf;

public final class LineBreakNode extends Node {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
