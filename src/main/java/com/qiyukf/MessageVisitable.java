/*
 * A Node whose accept passes itself to visitor.visit. The int constructor ignores its argument.
 */
package com.qiyukf;

public final class MessageVisitable extends Node {

    public MessageVisitable() {
    }

    public MessageVisitable(int i) {
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
