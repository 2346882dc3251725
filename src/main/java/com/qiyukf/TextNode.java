/*
 * A leaf node holding literal text. accept passes it to the visitor's TextNode overload.
 */
package com.qiyukf;

public final class TextNode extends Node {
    private final String literal;

    public TextNode(String literal) {
        this.literal = literal;
    }

    public final String getLiteral() {
        return literal;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
