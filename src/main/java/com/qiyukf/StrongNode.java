/*
 * Node that keeps no state and visits itself through the visitor's StrongNode overload.
 */
package com.qiyukf;

public final class StrongNode extends Node {
    /**
     * The int argument is ignored.
     */
    public StrongNode(int value) {
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
