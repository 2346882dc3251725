package com.qiyukf;

/**
 * Nodes are doubly linked through prev/next; the block and inline flags decide where nextBlock and
 * previousInline stop.
 */
public abstract class Node2 {

    protected NodeContext context;

    /**
     * Whether this node represents a block.
     */
    private boolean block;

    /**
     * Whether this node represents inline content.
     */
    private boolean inline;

    volatile Node2 prev;

    volatile Node2 next;

    public Node2(NodeContext context, boolean block, boolean inline) {
        this.context = context;
        this.block = block;
        this.inline = inline;
    }

    /**
     * 下一个块级节点
     */
    public final Node2 nextBlock() {
        Node2 node = this;
        // The walk starts at the next node, so this node itself is never returned.
        do {
            node = node.getNext();
            if (node == null) {
                return null;
            }
        } while (!node.block);
        return node;
    }

    /**
     * Returns the nearest previous inline node, or null if there is none.
     */
    public final Node2 previousInline() {
        Node2 node = this;
        do {
            node = node.prev;
            if (node == null) {
                return null;
            }
        } while (!node.inline);
        return node;
    }

    public final InlineResultCallback previousInlineContent() {
        Node2 node = previousInline();
        // The cast requires every inline node's type to be an InlineResultCallback.
        return node == null ? null : (InlineResultCallback) node.getNodeType();
    }

    public final NodeParser getParser() {
        return context.getParser();
    }

    public abstract ResultCallback getNodeType();

    public final Node2 getNext() {
        return next;
    }
}
