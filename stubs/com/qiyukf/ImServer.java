// Stand-in for the IM link server (it can't be had here). It listens on 127.0.0.1, on the port
// of the setting ysf.im.port (0: any free port, see getPort), reads the link's frames and answers
// each request with a reply for its service and command that carries the request's serial id; a
// table from service/command to a reply builder makes the body from what the server holds (time,
// sorted list, message keys, stick-top sessions, collect infos, logins, the push token, super teams,
// results by key) and keeps the acknowledgements it gets; a test may replace an entry with on().
// A request with no entry gets 404. push() sends a frame with serial id 0 to every client.
package com.qiyukf;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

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
    private final Map<String, String> messageKeys = new ConcurrentHashMap<>();
    /** Stick-top sessions by id: {1 session id, 2 type, 3 ext, 4 update time}. */
    private final Map<String, KeyValueMap> stickTops = new ConcurrentHashMap<>();
    /** Collect infos by the id it gave: {1 id, 2 type, 3 data, 4 ext, 6 create time, 7 update time}. */
    private final Map<Long, KeyValueMap> collects = new ConcurrentSkipListMap<>();
    private final AtomicLong collectIds = new AtomicLong();
    /** The token each user id logs in with; the account a login gives is "acc-" and the user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The push token last committed: its type, ":" and the token. */
    public volatile String pushToken;
    public final Set<String> teams = ConcurrentHashMap.newKeySet();
    /** The result of a task, by its key. */
    public final Map<String, String> results = new ConcurrentHashMap<>();
    /** The acknowledgements got, each "service/command: ids" of what it acknowledges. */
    public final BlockingQueue<String> acks = new LinkedBlockingQueue<>();
    private ServerSocketChannel server;

    public ImServer() {
        on(23, 3, (reply, in) -> new PacketBody().putLong(System.currentTimeMillis()));
        on(4, 6, (reply, in) -> {
            PacketBody body = new PacketBody();
            ListCodec.write(body, sortedItems);
            return body;
        });
        on(17, 23, (reply, in) -> {
            String uuid = read(in).getString(11);
            messageKeys.put(uuid, String.valueOf(read(in).getString(2)));
            return new PacketBody();
        });
        Reply messageKey = (reply, in) -> {
            String uuid = in.readString();
            return messageKeys.containsKey(uuid) ? new PacketBody().putString(uuid).putString(messageKeys.get(uuid)) : notFound(reply);
        };
        on(23, 18, messageKey);
        on(23, 115, messageKey);
        on(5, 4, (reply, in) -> {
            String ack = in.readByte() + "/" + in.readByte() + ":";
            for (int i = ListCodec.decode(in); i > 0; i--) {
                ack += " " + in.readLong();
            }
            acks.add(ack);
            return null;
        });
        on(7, 100, (reply, in) -> {
            acks.add("7/16: " + in.readLong());
            return null;
        });
        on(23, 12, (reply, in) -> {
            KeyValueMap session = merge(new KeyValueMap(), read(in), 4);
            stickTops.put(session.getString(1), session);
            return body(session);
        });
        on(23, 14, (reply, in) -> {
            KeyValueMap update = read(in);
            KeyValueMap session = stickTops.get(update.getString(1));
            return session == null ? notFound(reply) : body(merge(session, update, 4));
        });
        on(23, 13, (reply, in) -> stickTops.remove(read(in).getString(1)) == null ? notFound(reply)
                : new PacketBody().putLong(System.currentTimeMillis()));
        on(9, 20, (reply, in) -> {
            KeyValueMap info = merge(new KeyValueMap(), read(in), 7);
            info.putLong(1, collectIds.incrementAndGet());
            info.putLong(6, info.getLong(7));
            collects.put(info.getLong(1), info);
            return body(info);
        });
        on(9, 22, (reply, in) -> {
            KeyValueMap update = read(in);
            KeyValueMap info = collects.get(update.getLong(1));
            return info == null ? notFound(reply) : body(merge(info, update, 7));
        });
        on(9, 21, (reply, in) -> {
            PacketBody body = new PacketBody();
            ListCodec.write(body, new ArrayList<>(collects.values()));
            return body;
        });
        on(9, 23, (reply, in) -> {
            long removed = 0;
            for (int i = ListCodec.decode(in); i > 0; i--) {
                removed += collects.remove(read(in).getLong(1)) == null ? 0 : 1;
            }
            return new PacketBody().putLong(removed);
        });
        on(2, 2, (reply, in) -> {
            String userId = in.readString();
            if (!in.readString().equals(tokens.get(userId))) {
                reply.resCode = 403;
            }
            return new PacketBody().putString("acc-" + userId);
        });
        on(3, 9, (reply, in) -> {
            pushToken = in.readInt() + ":" + in.readString();
            return new PacketBody();
        });
        on(21, 9, (reply, in) -> {
            in.readInt();
            List<String> held = new ArrayList<>();
            for (int i = ListCodec.decode(in); i > 0; i--) {
                String team = in.readString();
                if (teams.contains(team)) {
                    held.add(team);
                }
            }
            PacketBody body = new PacketBody();
            ListCodec.writeStringList(body, held);
            return body;
        });
        on(2, 3, (reply, in) -> {
            String result = results.get(in.readString());
            return result == null ? notFound(reply) : new PacketBody().putString(result);
        });
    }

    private static KeyValueMap read(ByteReader in) {
        KeyValueMap map = new KeyValueMap();
        map.readFrom(in);
        return map;
    }

    /** Puts the update's entries in the held map, and the time now under timeKey. */
    private static KeyValueMap merge(KeyValueMap held, KeyValueMap update, int timeKey) {
        for (int i = 0; i < update.strings.size(); i++) {
            held.putString(update.strings.keyAt(i), update.strings.valueAt(i));
        }
        held.putLong(timeKey, System.currentTimeMillis());
        return held;
    }

    private static PacketBody body(KeyValueMap map) {
        PacketBody body = new PacketBody();
        map.writeTo(body);
        return body;
    }

    private static PacketBody notFound(PacketHeader reply) {
        reply.resCode = 404;
        return new PacketBody();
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
