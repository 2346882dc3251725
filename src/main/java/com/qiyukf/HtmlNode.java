/*
 * A Markdown tree node for HTML, visited through NodeVisitor.
 */
package com.qiyukf;

public final class HtmlNode extends Node {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
