/*
 * Tests IM features over a link to an ImServer whose port is passed through ysf.im.port. Helpers
 * build a packet from a service id, a command id and a body. They write property maps and counted
 * lists into bodies and send a packet through RequestManager, blocking for its reply. They also
 * subscribe to ObserverDispatcher topics, which tearDown unsubscribes, and read one column from
 * the message database. Tests either send requests or have the server push packets. They then
 * check replies, observer events, the acks the server recorded, stored rows and shared
 * preferences.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.util.Pair;

import com.qiyukf.nimlib.sdk.msg.model.BroadcastMessage;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.qiyukf.nimlib.session.MsgDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImFeaturesTest {
    private ImServer server;
    /**
     * Each entry is a topic and observer pair, so tearDown can unregister the same instances.
     */
    private final List<Object[]> observers = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = new ImServer().start();
        System.setProperty("ysf.im.port", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws IOException {
        for (Object[] observer : observers) {
            // false unregisters what observe registered with true.
            ObserverDispatcher.observe((String) observer[0], (ObserverDispatcher.Observer) observer[1], false);
        }
        server.close();
        System.clearProperty("ysf.im.port");
    }

    private <T> BlockingQueue<T> observe(String topic) {
        BlockingQueue<T> events = new LinkedBlockingQueue<>();
        // Every event on the topic is queued, cast unchecked to the caller's type.
        ObserverDispatcher.Observer observer = event -> events.add((T) event);
        ObserverDispatcher.observe(topic, observer, true);
        observers.add(new Object[]{topic, observer});
        return events;
    }

    static <T> T poll(BlockingQueue<T> queue) throws InterruptedException {
        // A poll that times out would return null; the assertion turns that into a test failure.
        T item = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull(item);
        return item;
    }

    /**
     * The ids are cut to a byte. Values up to 127 keep their number, while 200, for example,
     * becomes -56.
     */
    static BasePacket packet(int service, int command, PacketBody body) {
        return new BasePacket() {
            @Override
            public byte getServiceId() {
                return (byte) service;
            }

            @Override
            public byte getCommandId() {
                return (byte) command;
            }

            @Override
            public PacketBody toPacket() {
                // The body may be null, as in packet(23, 3, null).
                return body;
            }
        };
    }

    static BaseCommand send(BasePacket packet) throws InterruptedException {
        BlockingQueue<BaseCommand> replies = new LinkedBlockingQueue<>();
        // The handler queues the reply, and send blocks on it for up to 10 seconds through poll.
        RequestManager.getInstance().send(packet, new PacketHandler() {
            @Override
            public void handle(BaseCommand command) {
                replies.add(command);
            }
        });
        return poll(replies);
    }

    private static KeyValueMap kv(Object... entries) {
        KeyValueMap map = new KeyValueMap();
        // Arguments alternate between an Integer key and a value, and each value is stored as its
        // String.valueOf text. For example, kv(1, 11, 4, 1000) gives 1 → "11" and 4 → "1000".
        for (int i = 0; i < entries.length; i += 2) {
            map.putString((Integer) entries[i], String.valueOf(entries[i + 1]));
        }
        return map;
    }

    /** Writes a property map into the body. */
    private static PacketBody map(PacketBody body, Object... entries) {
        kv(entries).writeTo(body);
        return body;
    }

    private static PacketBody map(Object... entries) {
        return map(new PacketBody(), entries);
    }

    private static PacketBody list(Object[]... maps) {
        // The body starts with the count of maps encoded by ListCodec, then holds each map in
        // order. With no arguments only a count of 0 is written.
        PacketBody body = new PacketBody().put(ListCodec.encode(maps.length));
        for (Object[] map : maps) {
            map(body, map);
        }
        return body;
    }

    private static String column(String table, String column, String where, String... args) {
        // Table, column and condition are pasted into the SQL, while the values go through args.
        // The result is the first column of the first row, or null when no row matches.
        try (Cursor cursor = MsgDBHelper.getDatabase().rawQuery("SELECT " + column + " FROM " + table + " WHERE " + where, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private String onlineBroadcasts() {
        // The ids of broadcasts received online, stored as JSON array text.
        return SharedPrefs.getPrefs(ContextHolder.getContext()).getString("k_online_broadcasts", null);
    }

    @Test
    public void broadcastsAreObservedRememberedAndAcknowledged() throws Exception {
        BlockingQueue<BroadcastMessage> seen = observe("MsgServiceObserve/observeBroadcastMessage");
        // Waits for one reply first, so the link is up before the server starts pushing.
        send(packet(23, 3, null));
        for (int i = 0; i < 2; i++) {
            // The same broadcast 11 is pushed twice. Both times it is observed and acknowledged;
            // the ack is recorded as "service/command: ids".
            server.push(7, 16, map(1, 11, 2, "admin", 4, 1000, 5, "hi"));
            assertEquals(11, poll(seen).getId());
            assertEquals("7/16: 11", poll(server.acks));
        }
        // a repeated push is stored once
        assertEquals("[11]", onlineBroadcasts());

        // an empty list changes nothing and is not acknowledged
        server.push(7, 17, list());
        // 11 was seen online: only 12 and 9 are new
        server.push(7, 17, list(new Object[]{1, 12, 4, 1}, new Object[]{1, 11, 4, 1}, new Object[]{1, 9, 4, 1}));
        // Only the new ids are acknowledged, in the order they were pushed.
        assertEquals("7/17: 12 9", poll(server.acks));
        assertEquals(12, poll(seen).getId());
        assertEquals(9, poll(seen).getId());
        // Nothing beyond 12 and 9 was observed.
        assertNull(seen.poll());
        // The last broadcast id is the highest one, 12, not the last one received, 9.
        assertEquals(12, SharedPrefs.getLastBroadcastId());
        // The online list is cleared once the offline list has been handled.
        assertEquals("[]", onlineBroadcasts());
    }

    @Test
    public void stickTopRepliesAndPushesAreStored() throws Exception {
        // Command 23/12 adds s1; the reply's StickTopSessionInfo has session type Team for value
        // 1.
        StickTopSessionInfo added = (StickTopSessionInfo) send(packet(23, 12, map(1, "s1", 2, 1, 3, "e"))).getData();
        assertEquals("Team", added.getSessionType().name());
        assertEquals("e", column("stick_top_session", "ext", "session_id = ?", "s1"));
        // A successful add sets the sync time to the session's update time.
        assertEquals(added.getUpdateTime(), SharedPrefs.getStickTopSyncTime());
        // Command 23/14 updates the stored ext of s1.
        send(packet(23, 14, map(1, "s1", 3, "e2")));
        assertEquals("e2", column("stick_top_session", "ext", "session_id = ?", "s1"));
        // Removal gives a reply with no data and deletes the row.
        assertNull(send(new StickTopSessionResult("s1")).getData());
        assertNull(column("stick_top_session", "ext", "session_id = ?", "s1"));

        // a failed reply (the server holds no s9) stores nothing
        assertNull(send(packet(23, 14, map(1, "s9", 3, "x"))).getData());
        assertNull(column("stick_top_session", "ext", "session_id = ?", "s9"));

        // an older time stores the session but does not move the sync time back
        long time = SharedPrefs.getStickTopSyncTime();
        BlockingQueue<StickTopSessionInfo> addedElsewhere = observe("MsgServiceObserve/observeAddStickTopSession");
        BlockingQueue<StickTopSessionInfo> removedElsewhere = observe("MsgServiceObserve/observeRemoveStickTopSession");
        // The push carries an update time one below the current sync time.
        server.push(23, 112, map(1, "s2", 3, "x", 4, time - 1));
        assertEquals("s2", poll(addedElsewhere).getSessionId());
        assertEquals("x", column("stick_top_session", "ext", "session_id = ?", "s2"));
        assertEquals(time, SharedPrefs.getStickTopSyncTime());
        // Here the body starts with a long time before the map. That time, one above the current
        // one, becomes the new sync time.
        server.push(23, 113, map(new PacketBody().putLong(time + 1), 1, "s2"));
        assertEquals("s2", poll(removedElsewhere).getSessionId());
        assertNull(column("stick_top_session", "ext", "session_id = ?", "s2"));
        assertEquals(time + 1, SharedPrefs.getStickTopSyncTime());
    }

    @Test
    public void collectRepliesAreStoredAndHandedToTheCaller() throws Exception {
        // Command 9/20 adds an entry, and the reply gives the id that the update below uses.
        long id = ((CollectInfo) send(packet(9, 20, map(2, 1, 3, "d1"))).getData()).getId();
        send(packet(9, 22, map(1, id, 3, "d2")));
        assertEquals("d2", column("collect_info", "data", "id = ?", "" + id));
        send(packet(9, 20, map(3, "d3")));

        // The local table is emptied, so the next rows can only come from the reply.
        MsgDBHelper.getDatabase().delete("collect_info", null, null);
        // With false the infos are returned but not stored; with true both are stored.
        CollectResult notKept = (CollectResult) send(new CollectResponse(false)).getData();
        assertEquals(2, notKept.getInfos().size());
        assertNull(column("collect_info", "id", "1"));
        send(new CollectResponse(true));
        assertEquals("d2,d3", column("collect_info", "group_concat(data)", "1"));

        // the ids removed here are those of the request
        BaseCommand removed = send(new PairListPacket(Arrays.asList(new Pair<>(id, 0L), new Pair<>(99L, 0L))));
        // Two ids are sent, but the reply data is 1; only the row for id is deleted locally.
        assertEquals(1L, removed.getData());
        assertEquals("d3", column("collect_info", "group_concat(data)", "1"));

        // a failed reply (the server holds no 99) stores nothing
        assertNull(send(packet(9, 22, map(1, 99, 3, "d9"))).getData());
        assertNull(column("collect_info", "id", "id = ?", "99"));
    }

    @Test
    public void syncedMessagesThatNeedItAreAcknowledged() throws Exception {
        BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        // The server records each query map and answers with its sortedItems as a list.
        server.on(4, 6, (reply, in) -> {
            KeyValueMap query = new KeyValueMap();
            query.readFrom(in);
            queries.add(query.toString());
            PacketBody body = new PacketBody();
            ListCodec.write(body, server.sortedItems);
            return body;
        });
        // ImLinkTest puts its own handler on the synced list
        ResponseFactory.getInstance(false).register(SortedListCommand.class, new MessageSyncHandler());
        // Of the two items, only this one leads to an ack: 100/2 with 5, its value under key 12.
        KeyValueMap ackNeeded = kv(0, 2, 12, 5);
        server.sortedItems.addAll(Arrays.asList(kv(0, 1, 12, 6), ackNeeded));
        new MessageSyncHandler().sync();
        assertEquals("{0=2}", poll(queries));
        assertEquals("100/2: 5", poll(server.acks));

        // nothing to acknowledge: the next ack is the list task's
        server.sortedItems.remove(ackNeeded);
        new MessageSyncHandler().sync();
        // The query is drained so the next poll sees only the list task's ack.
        poll(queries);
        ListSendTask task = new ListSendTask();
        // ListSendTask sends ids 7 and 8, and the server records them as a 100/3 ack.
        task.post(new ArrayList<>(Arrays.asList(7L, 8L)));
        assertEquals("100/3: 7 8", poll(server.acks));
    }

    @Test
    public void superTeamSyncGoesOnPageByPageWhateverTheCode() throws Exception {
        BlockingQueue<Integer> pages = new LinkedBlockingQueue<>();
        // Each page request starts with an int and then a list count. The handler records that
        // count and answers with code 500.
        server.on(21, 9, (reply, in) -> {
            in.readInt();
            pages.add(ListCodec.decode(in));
            reply.resCode = 500;
            return new PacketBody();
        });
        List<String> teams = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            teams.add("t" + i);
        }
        // 250 teams are sent in pages of 100, 100 and 50. Every page gets a 500 reply, yet paging
        // goes on, and nothing more comes within 300 ms.
        TeamSyncManager.syncTeams(new TeamSyncManager(), teams, 0, 1);
        assertEquals(100, (int) poll(pages));
        assertEquals(100, (int) poll(pages));
        assertEquals(50, (int) poll(pages));
        assertNull(pages.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void teamReceiptsKeepTheHighestAckPerMessage() throws Exception {
        BlockingQueue<ArrayList<TeamMessageReceipt>> batches = observe("MsgServiceObserve/observeTeamMessageReceipt");
        // The first submission has two receipts for "a", with ack counts 1 and 3.
        TeamReceiptObserver.getInstance().submitReceipts(new ArrayList<>(Arrays.asList(
                new TeamMessageReceipt("a", 1), new TeamMessageReceipt("a", 3), new TeamMessageReceipt("b", 2))));
        TeamReceiptObserver.getInstance().submitReceipts(new ArrayList<>(Arrays.asList(new TeamMessageReceipt("a", 2))));
        // One event per message: the first batch holds two receipts, for "a" and "b".
        assertEquals(2, poll(batches).size());
        // The later receipt with 2 for "a" does not lower the stored 3.
        assertEquals(3, TeamReceiptStore.Holder.INSTANCE.get("a").getAckCount());
        assertEquals(2, TeamReceiptStore.Holder.INSTANCE.get("b").getAckCount());
    }

    @Test
    public void resultTasksAndResponseHandlersCompleteTheirCallers() throws Exception {
        // The server has a result only for k1, so k2 completes with a null result.
        server.results.put("k1", "r-k1");
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        ResultListener listener = (result, key, timeout, label, request) -> results.add(result + " for " + key);
        for (String key : new String[]{"k1", "k2"}) {
            RequestManager.getInstance().send(new TaskResultHandler(TaskManager.getInstance(),
                    packet(2, 3, new PacketBody().putString(key)), key, 1000, listener, "label", null));
        }
        assertEquals("r-k1 for k1", poll(results));
        assertEquals("null for k2", poll(results));

        // the reply starts the handler waiting under its session id
        Dispatcher dispatcher = new Dispatcher(null);
        ServiceHub.set(dispatcher);
        BlockingQueue<BaseCommand> followUps = new LinkedBlockingQueue<>();
        server.on(30, 1, (reply, in) -> {
            // Runs on the server before it replies: a handler is put into the dispatcher under the
            // reply's serial id, so it is waiting when the reply arrives.
            dispatcher.handlers.put(reply.getSerialId(), new RequestHandler(packet(23, 3, null)) {
                @Override
                public void handle(BaseCommand command) {
                    followUps.add(command);
                }
            });
            return new PacketBody();
        });
        RequestManager.getInstance().send(new ResponseHandler(packet(30, 1, null)));
        // The follow-up handler receives a command with code 200.
        assertEquals(200, poll(followUps).getResCode());
    }

    @Test
    public void sessionListCallbackHandsOnTheList() {
        List<Object> loaded = new ArrayList<>();
        SessionListListener listener = (tag, sessions) -> loaded.add(tag + "=" + sessions);
        ArrayList<String> sessions = new ArrayList<>(Arrays.asList("s1"));
        SessionListCallback callback = new SessionListCallback(new SessionListManager(), "recent", listener);
        // Success hands the list on under its tag, and failure hands on null under the same tag.
        callback.onSuccess(sessions);
        callback.onFailed(500);
        assertEquals(Arrays.asList("recent=[s1]", "recent=null"), loaded);
    }
}
