package com.qiyukf;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The link's chain of nodes. Its head, SocketChannelAdapter, writes to the channel; what is read
 * goes from the head to the next inbound node.
 */
final class Pipeline implements NodeContext {
    private final SocketConnector channel;
    private final Node2 head;
    private Node2 tail;

    Pipeline(SocketConnector channel) {
        this.channel = channel;
        head = tail = new SocketChannelAdapter(this);
    }

    @Override
    public NodeParser getParser() {
        return channel;
    }

    void addLast(ResultCallback handler) {
        Response2 context = new Response2(this, handler);
        context.prev = tail;
        tail.next = context;
        tail = context;
        handler.onResult(context);
    }

    boolean connect(InetSocketAddress address) throws IOException {
        return tail.previousInlineContent().connect(address);
    }

    void write(Object message, OperationPromise promise) {
        tail.previousInlineContent().write(message, promise);
    }

    void fireNext(Object message) {
        Node2 next = head.nextBlock();
        if (next != null) {
            ((Subscriber) next.getNodeType()).onNext(message);
        }
    }
}
