/*
 * An outbound pipeline handler's contract, with a default handlerAdded that does nothing.
 */
package com.qiyukf;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * An outbound handler: connects, writes and closes towards the channel.
 */
public interface InlineResultCallback extends ResultCallback {
    /**
     * Nothing happens when the handler is added unless an implementation overrides this.
     */
    @Override
    default void handlerAdded(HandlerNode context) {
    }

    void close(OperationPromise promise);

    void write(Object object, OperationPromise promise);

    boolean connect(InetSocketAddress address) throws IOException;

    void read(HandlerContext context);
}
