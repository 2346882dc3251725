/*
 * A delayed task tied to one SocketConnector that, if it runs without having been cancelled,
 * reports a "connect timeout" ConnectException to that connector as a failure.
 */
package com.qiyukf;

import java.net.ConnectException;

final class ConnectTimeoutTask extends TimedTask {
    final SocketConnector owner;

    ConnectTimeoutTask(SocketConnector connector, long delay) {
        super(delay);
        this.owner = connector;
    }

    @Override
    public final void run() {
        if (!isCancelled()) {
            SocketConnector.notifyFailure(this.owner, new ConnectException("connect timeout"));
        }
    }
}
