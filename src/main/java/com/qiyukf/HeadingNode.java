/*
 * A Markdown heading block that holds its level and is visited through NodeVisitor.
 */
package com.qiyukf;

public final class HeadingNode extends BlockNode {
    private int level;

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
