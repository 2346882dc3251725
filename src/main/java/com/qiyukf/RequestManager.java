/*
 * Keeps one socket link to the IM server and is the one path for sending and receiving packets.
 * send either writes a packet directly or wraps it in a RequestHandler task. write opens or
 * replaces the link when needed and frames the packet. Each frame read returns through the
 * Receiver node to receive, which picks a factory, decodes the command and gives it to both the
 * registered handler and TaskManager.
 */
package com.qiyukf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Sends packets to the IM server over one link, opened on demand to the address in the settings
 * ysf.im.host and ysf.im.port (again when they change). A reply goes to its request by serial id
 * (TaskManager); the handler ResponseFactory holds for a service and command gets replies and
 * pushes alike.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private static final long CONNECT_TIMEOUT = 10000;

    private SocketConnector connector;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * With no callback the packet is only written, and nothing waits for a reply.
     */
    public void send(BasePacket packet, PacketHandler callback) {
        if (callback == null) {
            // Without a callback no RequestHandler is made, and the promise is not looked at here.
            packet.getHeader().renewSerialId();
            write(packet, new OperationPromise());
            return;
        }
        send(new RequestHandler(packet) {
            @Override
            public void handle(BaseCommand command) {
                callback.handle(command);
            }
        });
    }

    public void send(RequestHandler handler) {
        handler.start();
    }

    /**
     * Synchronized so concurrent senders cannot open two links or write while the link is being
     * swapped.
     */
    synchronized void write(BasePacket packet, OperationPromise promise) {
        InetSocketAddress address = new InetSocketAddress(System.getProperty("ysf.im.host", "127.0.0.1"),
                Integer.getInteger("ysf.im.port", 0));
        // A new link is opened when there is none, the old one is closed, or the configured
        // address has changed.
        if (connector == null || connector.isClosed() || !address.equals(connector.address)) {
            if (connector != null) {
                connector.close();
            }
            try {
                connector = new SocketConnector();
            } catch (IOException e) {
                // If the connector cannot be made, the write fails through its promise and nothing
                // is sent.
                promise.setFailure(e);
                return;
            }
            // The receiver is added before start, so frames read right after connecting already
            // find an inbound node.
            connector.pipeline.addLast(new Receiver());
            connector.start(address, CONNECT_TIMEOUT);
        }
        connector.pipeline.write(frame(packet.getHeader(), packet.toPacket()), promise);
    }

    /**
     * A frame as the link carries it: its length (4 bytes, little-endian), header and body.
     */
    static ByteBuffer frame(PacketHeader header, PacketBody body) {
        // The first four bytes hold a placeholder for the length, filled in once the size is
        // known.
        PacketBody frame = new PacketBody().putInt(0);
        header.writeTo(frame);
        if (body != null) {
            ByteBuffer bytes = body.getBuffer();
            frame.put(Arrays.copyOf(bytes.array(), bytes.limit()));
        }
        ByteBuffer bytes = frame.getBuffer();
        // The length excludes its own four bytes: a 12-byte header and an 8-byte body give a limit
        // of 24 and a length of 20.
        bytes.putInt(0, bytes.limit() - 4);
        return bytes;
    }

    void receive(BaseCommand.Frame frame) {
        PacketHeader header = frame.header;
        // The factory for true is asked first; the one for false takes any header the first does
        // not know.
        ResponseFactory factory = ResponseFactory.getInstance(true);
        if (!factory.hasResponse(header)) {
            factory = ResponseFactory.getInstance(false);
        }
        BaseCommand command = factory.newResponse(header);
        if (command == null) {
            // An unknown command still becomes a plain Response, so its header reaches the
            // handlers.
            command = new BaseCommand.Response();
        }
        command.header = header;
        // The body is decoded only for a successful command; a failed one carries just its header.
        if (command.isSuccess()) {
            command.decode(frame.body);
        }
        PacketHandler handler = factory.getHandler(header);
        if (handler != null) {
            handler.handle(command);
        }
        // The registered handler and TaskManager both see every command, so pushes and replies
        // take the same path.
        TaskManager.getInstance().dispatch(command);
    }

    /**
     * The link's inbound end: each frame read becomes a command.
     */
    private final class Receiver extends DelegatingCallback implements ResultCallback {
        @Override
        public void handlerAdded(HandlerNode context) {
            setHolder(context);
        }

        @Override
        public void onNext(Object data) {
            try {
                ByteReader in = new ByteReader((ByteBuffer) data);
                PacketHeader header = new PacketHeader();
                header.readFrom(in);
                receive(new BaseCommand.Frame(header, in));
            } catch (RuntimeException e) {
                UploadBase.logError("RequestManager", "receive failed", e);
            }
        }
    }
}
