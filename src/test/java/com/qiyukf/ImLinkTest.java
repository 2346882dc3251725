/*
 * Tests the IM link itself against an ImServer on the port in ysf.im.port. It covers replies
 * reaching the right caller and replies decoded by service and command. It also covers handling of
 * pushes, retries and timeouts. Some tests shorten ysf.im.timeout so unanswered requests fail
 * quickly, and tearDown clears it along with the port. send blocks for the reply through
 * RequestManager, using ImFeaturesTest.poll.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImLinkTest {
    private ImServer server;

    @Before
    public void setUp() throws IOException {
        server = new ImServer().start();
        System.setProperty("ysf.im.port", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws IOException {
        server.close();
        System.clearProperty("ysf.im.port");
        System.clearProperty("ysf.im.timeout");
    }

    private static BaseCommand send(BasePacket packet) throws InterruptedException {
        BlockingQueue<BaseCommand> replies = new LinkedBlockingQueue<>();
        RequestManager.getInstance().send(packet, new PacketHandler() {
            @Override
            public void handle(BaseCommand command) {
                replies.add(command);
            }
        });
        return ImFeaturesTest.poll(replies);
    }

    /**
     * An item holding a time under key 0; replies list items in ascending order of it.
     */
    private static KeyValueMap item(long time) {
        KeyValueMap map = new KeyValueMap();
        map.putLong(0, time);
        return map;
    }

    @Test
    public void replyReachesItsCaller() throws Exception {
        long before = System.currentTimeMillis();
        // 23/3 with no body is answered with a SyncTimeResponse whose timestamp is not earlier
        // than just before sending.
        SyncTimeResponse time = (SyncTimeResponse) send(ImFeaturesTest.packet(23, 3, null));
        assertTrue(time.isSuccess());
        assertTrue(time.getTimestamp() >= before);

        // no class registered for 9/8: the caller still gets the reply's code
        BaseCommand unknown = send(new TextRequest());
        assertTrue(unknown instanceof BaseCommand.Response);
        assertEquals(404, unknown.getResCode());
    }

    @Test
    public void messageKeyRepliesDecodeUnderBothCommands() throws Exception {
        MessageKeyPacket key = new MessageKeyPacket(SessionTypeEnum.P2P, "from", "to", 1, 2, "uuid-1", "ext");
        // Stores the message key on the server, so the 23/115 query below finds it by its uuid.
        assertEquals(200, send(key).getResCode());
        MessageKeyResponse found = (MessageKeyResponse) send(ImFeaturesTest.packet(23, 115, new PacketBody().putString("uuid-1")));
        assertEquals("uuid-1", found.getMessageKey().getUuid());
        assertEquals("ext", found.getBsInfo().getInfo());
        // a failed reply is not decoded
        MessageKeyResponse missing = (MessageKeyResponse) send(ImFeaturesTest.packet(23, 18, new PacketBody().putString("none")));
        // The query names a uuid the server never stored, so the reply fails.
        assertFalse(missing.isSuccess());
        assertNull(missing.getMessageKey());
    }

    /**
     * The command is given as "-56", which is 200 cut to a byte (200 - 256).
     */
    @CommandMapping(service = 5, command = "-56")
    public static class HighCommand extends BaseCommand {
    }

    @Test
    public void aCommandOver127KeepsItsService() {
        // The registry registers HighCommand only, so the lookups below test that one entry.
        ResponseFactory registry = new ResponseFactory() {
            @Override
            protected void registerAll() {
                register(HighCommand.class, null);
            }
        };
        // Looked up by service and command: 5/-56 gives HighCommand, while the same command under
        // service 4 is not found.
        assertTrue(registry.newResponse(new PacketHeader((byte) 5, (byte) -56)) instanceof HighCommand);
        assertFalse(registry.hasResponse(new PacketHeader((byte) 4, (byte) -56)));
    }

    @Test
    public void handlerGetsRepliesWithTheirRequestAndPushes() throws Exception {
        BlockingQueue<Object[]> handled = new LinkedBlockingQueue<>();
        ResponseFactory.getInstance(false).register(SortedListCommand.class, new PacketHandler() {
            @Override
            public void handle(BaseCommand command) {
                // Records each command together with the request TaskManager matches to it; a push
                // has no request.
                handled.add(new Object[]{command, TaskManager.getInstance().getRequest(command)});
            }
        });
        // Items are held in the order 5, 3; the reply lists 3 first.
        server.sortedItems.addAll(Arrays.asList(item(5), item(3)));
        BasePacket request = ImFeaturesTest.packet(4, 6, null);
        SortedListCommand reply = (SortedListCommand) send(request);
        Object[] first = ImFeaturesTest.poll(handled);
        assertSame(reply, first[0]);
        assertSame(request, first[1]);
        assertEquals(3, ((KeyValueMap) reply.getItems().get(0)).getLong(0));

        PacketBody body = new PacketBody();
        ListCodec.write(body, Arrays.asList(item(9), item(7), item(8)));
        // An unsolicited push on the same 4/6 reaches the same handler, with its items sorted 7,
        // 8, 9.
        server.push(4, 6, body);
        Object[] pushed = ImFeaturesTest.poll(handled);
        assertNull(pushed[1]);
        ArrayList items = ((SortedListCommand) pushed[0]).getItems();
        assertEquals(7, ((KeyValueMap) items.get(0)).getLong(0));
        assertEquals(9, ((KeyValueMap) items.get(2)).getLong(0));
    }

    @Test
    public void requestWithNoAnswerEndsIn408AfterItsTries() throws Exception {
        System.setProperty("ysf.im.timeout", "200");
        AtomicInteger received = new AtomicInteger();
        // Counts each arrival and returns null, so the server never replies.
        server.on(5, 4, (reply, in) -> {
            received.incrementAndGet();
            return null;
        });
        BroadcastAckRequest ack = new BroadcastAckRequest();
        ack.setIds(new ArrayList<>(Arrays.asList(1L)));
        // Sent once without a callback before the send that waits for its result.
        RequestManager.getInstance().send(ack, null);
        assertEquals(408, send(ack).getResCode());
        // once without a callback, then the first try and the retry
        assertEquals(3, received.get());
    }

    @Test
    public void unreachableServerEndsIn408() throws Exception {
        // With the server closed and a 300 timeout, the request still ends in 408 rather than in
        // an error.
        server.close();
        System.setProperty("ysf.im.timeout", "300");
        assertEquals(408, send(ImFeaturesTest.packet(23, 3, null)).getResCode());
    }
}
