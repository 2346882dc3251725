/*
 * Owns one blocking SocketChannel. start schedules a ConnectTimeoutTask on TaskManager.TIMER and
 * then, on a daemon thread, asks the pipeline to connect, cancels the timeout, flushes writes
 * queued before the connect and reads length-prefixed frames into pipeline.fireNext until the
 * stream ends. write, flush and the connected flag share the instance lock, so each write either
 * joins the queue before flush drains it or goes straight to the socket after. Any failure on the
 * link thread, or of a direct write, goes to notifyFailure, which closes the channel.
 */
package com.qiyukf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The link's channel: one TCP connection, made within a time limit and read on its own thread.
 * A frame is a 4-byte little-endian length, then header and body. Writes made before the
 * connection is up wait for it.
 */
final class SocketConnector implements NodeParser {
    final Pipeline pipeline = new Pipeline(this);
    private final SocketChannel socket;
    private final List<ByteBuffer> queued = new ArrayList<>();
    private boolean connected;
    /**
     * Volatile so that the link thread and notifyFailure see a close made on another thread
     * without taking the lock.
     */
    private volatile boolean closed;
    InetSocketAddress address;

    SocketConnector() throws IOException {
        socket = SocketChannel.open();
    }

    void start(InetSocketAddress address, long timeout) {
        this.address = address;
        ConnectTimeoutTask timeoutTask = new ConnectTimeoutTask(this, timeout);
        // Scheduled before the link thread starts and cancelled right after a successful connect,
        // so it only matters when connecting takes longer than timeout milliseconds.
        TaskManager.TIMER.schedule(timeoutTask, timeout, TimeUnit.MILLISECONDS);
        Thread thread = new Thread(() -> {
            try {
                pipeline.connect(address);
                timeoutTask.cancel();
                // flush must come before read. It sets connected, so later writes bypass the
                // queue, and it sends the queued buffers in the order they were written.
                flush();
                read();
            } catch (Throwable e) {
                // Catches Throwable, so even an error raised by a pipeline handler during read
                // ends the link through notifyFailure.
                notifyFailure(this, e);
            }
        }, "Unicorn-Link");
        // Daemon, so a read blocked forever does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    SocketConnector getTransport() {
        return this;
    }

    boolean connect(InetSocketAddress address) throws IOException {
        // The channel is never switched out of blocking mode, so connect returns only once the
        // connection is made, and then returns true.
        return socket.connect(address);
    }

    synchronized void write(ByteBuffer buffer, OperationPromise promise) {
        if (closed) {
            promise.setFailure(new ClosedChannelException());
        } else if (!connected) {
            // Buffers wait in call order, and flush sends them in that same order.
            queued.add(buffer);
        } else {
            try {
                writeFully(buffer);
            } catch (IOException e) {
                promise.setFailure(e);
                notifyFailure(this, e);
            }
        }
    }

    private synchronized void flush() throws IOException {
        connected = true;
        for (ByteBuffer buffer : queued) {
            writeFully(buffer);
        }
        queued.clear();
    }

    private void writeFully(ByteBuffer buffer) throws IOException {
        // A single write may send only part of the buffer, so the loop repeats until nothing
        // remains.
        while (buffer.hasRemaining()) {
            socket.write(buffer);
        }
    }

    private void read() throws IOException {
        ByteBuffer length = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        while (fill(length)) {
            // The 4-byte little-endian prefix gives the size of the rest of the frame; for
            // example, bytes 10 00 00 00 mean 16 bytes of header and body follow. getInt(0) reads
            // by index, so the buffer's position does not matter.
            ByteBuffer frame = ByteBuffer.allocate(length.getInt(0));
            // Reset so that the next fill of the prefix starts again at position 0.
            length.clear();
            // An end of stream in the middle of a frame drops the partial frame and falls through
            // to close.
            if (!fill(frame)) {
                break;
            }
            frame.flip();
            pipeline.fireNext(frame);
        }
        // Reached on end of stream. It marks the link closed but, unlike notifyFailure, logs
        // nothing.
        close();
    }

    private boolean fill(ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            // read returns -1 only at end of stream; otherwise the loop keeps going, blocking
            // until bytes arrive.
            if (socket.read(buffer) < 0) {
                return false;
            }
        }
        return true;
    }

    boolean isClosed() {
        return closed;
    }

    void close() {
        // closed is set first, so writes arriving meanwhile fail with ClosedChannelException.
        // Closing the channel makes a read blocked on the link thread throw; the catch then calls
        // notifyFailure, which finds closed already set and stays silent.
        closed = true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Closes the link on its first failure and logs it; the next send opens a new one.
     */
    static void notifyFailure(SocketConnector connector, Throwable cause) {
        // Only a failure that arrives while the link is still open closes and logs. Later
        // failures, and failures after a normal close, are ignored.
        if (!connector.closed) {
            connector.close();
            UploadBase.logError("SocketConnector", "link failed", cause);
        }
    }
}
