// Stand-in for the IM link server (it can't be had here). It listens on 127.0.0.1, on the port
// of the setting ysf.im.port (0: any free port, see getPort), reads the link's frames and answers
// each request with a reply for its service and command that carries the request's serial id; a
// table from service/command to a reply builder makes the body from what the server holds. A
// request with no entry gets 404. push() sends a frame with serial id 0 to every client.
package com.qiyukf;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImServer implements AutoCloseable {

    /**
     * Builds the body of a reply; it may change the reply's result code. Null sends no reply.
     */
    public interface Reply {
        PacketBody build(PacketHeader reply, ByteReader request);
    }

    private final Map<Integer, Reply> table = new ConcurrentHashMap<>();
    private final List<SocketChannel> clients = new CopyOnWriteArrayList<>();
    /** The items of the synced sorted list, in the order they were added. */
    public final List<KeyValueMap> sortedItems = new CopyOnWriteArrayList<>();
    /** The business info of each message key, by uuid. */
    public final Map<String, String> messageKeys = new ConcurrentHashMap<>();
    private ServerSocketChannel server;

    public ImServer() {
        on(23, 3, (reply, in) -> new PacketBody().putLong(System.currentTimeMillis()));
        on(4, 6, (reply, in) -> {
            PacketBody body = new PacketBody();
            ListCodec.write(body, sortedItems);
            return body;
        });
        on(17, 23, (reply, in) -> {
            KeyValueMap key = new KeyValueMap();
            key.readFrom(in);
            KeyValueMap extension = new KeyValueMap();
            extension.readFrom(in);
            messageKeys.put(key.getString(11), String.valueOf(extension.getString(2)));
            return new PacketBody();
        });
        Reply messageKey = (reply, in) -> {
            String uuid = in.readString();
            if (!messageKeys.containsKey(uuid)) {
                reply.resCode = 404;
                return new PacketBody();
            }
            return new PacketBody().putString(uuid).putString(messageKeys.get(uuid));
        };
        on(23, 18, messageKey);
        on(23, 115, messageKey);
        on(5, 4, (reply, in) -> null);
    }

    public void on(int service, int command, Reply reply) {
        table.put(ResponseFactory.makeKey((byte) service, (byte) command), reply);
    }

    public ImServer start() throws IOException {
        server = ServerSocketChannel.open();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("ysf.im.port", 0)));
        spawn(() -> {
            while (server.isOpen()) {
                SocketChannel client = server.accept();
                clients.add(client);
                spawn(() -> serve(client));
            }
        });
        return this;
    }

    public int getPort() {
        return server.socket().getLocalPort();
    }

    public void push(int service, int command, PacketBody body) throws IOException {
        PacketHeader header = new PacketHeader((byte) service, (byte) command);
        header.resCode = 200;
        for (SocketChannel client : clients) {
            write(client, header, body);
        }
    }

    private void serve(SocketChannel client) throws IOException {
        ByteBuffer length = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        while (fill(client, length)) {
            ByteBuffer frame = ByteBuffer.allocate(length.getInt(0));
            length.clear();
            if (!fill(client, frame)) {
                break;
            }
            frame.flip();
            ByteReader in = new ByteReader(frame);
            PacketHeader request = new PacketHeader();
            request.readFrom(in);
            PacketHeader reply = new PacketHeader(request.serviceId, request.commandId);
            reply.serialId = request.serialId;
            reply.resCode = 200;
            Reply builder = table.get(ResponseFactory.makeKey(request.serviceId, request.commandId));
            if (builder == null) {
                reply.resCode = 404;
                write(client, reply, null);
            } else {
                PacketBody body = builder.build(reply, in);
                if (body != null) {
                    write(client, reply, body);
                }
            }
        }
        clients.remove(client);
        client.close();
    }

    private static boolean fill(SocketChannel client, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            if (client.read(buffer) < 0) {
                return false;
            }
        }
        return true;
    }

    private static void write(SocketChannel client, PacketHeader header, PacketBody body) throws IOException {
        ByteBuffer frame = RequestManager.frame(header, body);
        synchronized (client) {
            while (frame.hasRemaining()) {
                client.write(frame);
            }
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void spawn(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // the server or the client closed
            }
        }, "ImServer");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (SocketChannel client : clients) {
            client.close();
        }
    }
}
