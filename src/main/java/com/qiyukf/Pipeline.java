/*
 * Chains nodes behind a SocketChannelAdapter head. addLast appends handler nodes; connect and
 * write walk back from the tail to the nearest outbound node; fireNext hands a read message to the
 * first inbound node after the head.
 */
package com.qiyukf;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The link's chain of nodes. Its head, SocketChannelAdapter, writes to the channel; what is read
 * goes from the head to the next inbound node.
 */
final class Pipeline implements NodeContext {
    private final SocketConnector channel;
    private final PipelineNode head;
    private PipelineNode tail;

    Pipeline(SocketConnector channel) {
        this.channel = channel;
        // Head and tail start as the same adapter node, so the chain is never empty.
        head = tail = new SocketChannelAdapter(this);
    }

    @Override
    public NodeParser getChannel() {
        return channel;
    }

    void addLast(ResultCallback handler) {
        HandlerNode context = new HandlerNode(this, handler);
        context.prev = tail;
        tail.next = context;
        tail = context;
        // The handler is told only after its node is linked, so its context already has its
        // neighbours.
        handler.handlerAdded(context);
    }

    boolean connect(InetSocketAddress address) throws IOException {
        return tail.previousOutboundHandler().connect(address);
    }

    void write(Object message, OperationPromise promise) {
        tail.previousOutboundHandler().write(message, promise);
    }

    void fireNext(Object message) {
        // Nothing happens when no inbound node follows the head; the node found must hold a
        // Subscriber.
        PipelineNode next = head.nextInbound();
        if (next != null) {
            ((Subscriber) next.handler()).onNext(message);
        }
    }
}
