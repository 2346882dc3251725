/*
 * A pipeline node that passes writes, connects and closes straight to the channel's
 * SocketConnector and its transport, and forwards errors to the next node. Reads are ignored, and
 * the node serves as its own result handler.
 */
package com.qiyukf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

final class SocketChannelAdapter extends PipelineNode implements InlineResultCallback {
    @Override
    public final void onError(Throwable cause) {
        // Errors are dropped when there is no next node or it has no handler.
        if (next != null && next.handler() != null) {
            next.handler().onError(cause);
        }
    }

    @Override
    public final void close(OperationPromise promise) {
        ((SocketConnector) context.getChannel()).close();
    }

    @Override
    public final void write(Object object, OperationPromise promise) {
        // Only ByteBuffer payloads reach the transport; any other object fails the promise instead
        // of throwing.
        if (object instanceof ByteBuffer) {
            ((SocketConnector) context.getChannel()).getTransport().write((ByteBuffer) object, promise);
        } else {
            promise.setFailure(new UnsupportedOperationException("Only ByteBuffer is supported"));
        }
    }

    @Override
    public final boolean connect(InetSocketAddress inetSocketAddress) throws IOException {
        // The cast assumes the pipeline's channel is a SocketConnector.
        return ((SocketConnector) context.getChannel()).getTransport().connect(inetSocketAddress);
    }

    SocketChannelAdapter(Pipeline pipeline) {
        super(pipeline, false, true);
    }

    @Override
    public final void read(HandlerContext handlerContext) {
    }

    @Override
    public final ResultCallback handler() {
        return this;
    }
}
