/*
 * A tree node holding a code literal that starts as null; accept calls the visitor's CodeNode
 * overload.
 */
package com.qiyukf;

public final class CodeNode extends Node {
    private String literal;

    public final String getLiteral() {
        return literal;
    }

    public final void setLiteral(String literal) {
        this.literal = literal;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
