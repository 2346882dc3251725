/*
 * A stateless node whose accept hands this node to the given visitor's visit method.
 */
package com.qiyukf;

public final class DefaultAttachmentVisitor extends Node {

    public DefaultAttachmentVisitor() {
    }

    public DefaultAttachmentVisitor(int value) {
    }

    @Override
    public final void accept(NodeVisitor nodeVisitor) {
        nodeVisitor.visit(this);
    }
}
