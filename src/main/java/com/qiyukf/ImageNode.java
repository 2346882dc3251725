/*
 * A Markdown tree node for an image, visited through NodeVisitor.
 */
package com.qiyukf;

public final class ImageNode extends Node {
    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
