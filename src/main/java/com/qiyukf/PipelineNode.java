/*
 * Links pipeline nodes both ways and finds neighbours by role. nextInbound walks forward to the
 * next node flagged inbound, and previousOutbound walks back to the previous node flagged
 * outbound. Each walk skips the node it starts on and returns null at the chain's end.
 */
package com.qiyukf;

/**
 * Nodes are doubly linked through prev/next; the inbound and outbound flags decide where nextInbound
 * and previousOutbound stop.
 */
public abstract class PipelineNode {

    protected NodeContext context;

    /**
     * Whether this node's handler takes what is read (a Subscriber).
     */
    private boolean inbound;

    /**
     * Whether this node's handler connects and writes (an InlineResultCallback).
     */
    private boolean outbound;

    /**
     * Both links are volatile, so a walk on one thread sees links set on another.
     */
    volatile PipelineNode prev;

    volatile PipelineNode next;

    public PipelineNode(NodeContext context, boolean inbound, boolean outbound) {
        this.context = context;
        this.inbound = inbound;
        this.outbound = outbound;
    }

    /**
     * 下一个入站节点
     */
    public final PipelineNode nextInbound() {
        PipelineNode node = this;
        // The walk starts at the next node, so this node itself is never returned.
        do {
            node = node.getNext();
            if (node == null) {
                return null;
            }
        } while (!node.inbound);
        return node;
    }

    /**
     * Returns the nearest previous outbound node, or null if there is none.
     */
    public final PipelineNode previousOutbound() {
        // The walk steps before it tests, so the result is always a strictly earlier node, never
        // this one.
        PipelineNode node = this;
        do {
            node = node.prev;
            if (node == null) {
                return null;
            }
        } while (!node.outbound);
        return node;
    }

    public final InlineResultCallback previousOutboundHandler() {
        PipelineNode node = previousOutbound();
        // The cast requires every outbound node's handler to be an InlineResultCallback.
        return node == null ? null : (InlineResultCallback) node.handler();
    }

    /**
     * Delegates to the shared context, so every node of one pipeline reports the same channel.
     */
    public final NodeParser getChannel() {
        return context.getChannel();
    }

    public abstract ResultCallback handler();

    public final PipelineNode getNext() {
        return next;
    }
}
