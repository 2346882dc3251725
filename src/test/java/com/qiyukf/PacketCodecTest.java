/*
 * Robolectric tests for the binary packet codecs. Each packet is serialised through toPacket and
 * read back with a ByteReader in the same field order the packet writes. Helpers check the
 * header's service and command ids first, and then read KeyValueMaps one after another from a
 * shared reader. Other tests cover serial renewal and header round trips, ListCodec count
 * encoding, and the UnpackException thrown on truncated input.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Pair;

import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.QueryThreadTalkHistoryOption;
import com.qiyukf.nimlib.session.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    /**
     * Checks the header ids and then returns a reader at the start of the body, so a wrong service
     * or command fails before any bytes are read.
     */
    private static ByteReader body(BasePacket packet, int service, int command) {
        assertEquals(service, packet.getHeader().getServiceId());
        assertEquals(command, packet.getHeader().getCommandId());
        return new ByteReader(packet.toPacket().getBuffer());
    }

    /**
     * Reads one map and moves the shared reader past it, so successive calls read the maps that
     * follow one another in a body.
     */
    private static KeyValueMap map(ByteReader in) {
        KeyValueMap map = new KeyValueMap();
        map.readFrom(in);
        return map;
    }

    @Test
    public void broadcastAckCarriesTypesAndEveryId() {
        ArrayList<Long> ids = new ArrayList<>();
        for (long i = 0; i < 200; i++) {
            // Shifting left by 40 puts the value in the high bytes, so a truncated id would not
            // read back equal.
            ids.add(i << 40);
        }
        BroadcastAckRequest ack = new BroadcastAckRequest();
        ack.setFirstType((byte) 7);
        ack.setSecondType((byte) 17);
        ack.setIds(ids);
        ByteReader in = body(ack, 5, 4);
        assertEquals(7, in.readByte());
        assertEquals(17, in.readByte());
        assertEquals(200, ListCodec.decode(in));
        for (long id : ids) {
            assertEquals(id, in.readLong());
        }
        // The body is the two type bytes, a ListCodec count of 200, then each id as a long, with
        // nothing left over.
        assertEquals(0, in.remaining());
    }

    @Test
    public void eventSubscribeListDecidesServiceAndBody() {
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(3);
        ByteReader in = body(new EventSubscribePacket(request, Arrays.asList("a", "b")), 6, 14);
        // The event type is stored under key 1 of the leading map.
        assertEquals(3, map(in).getInt(1));
        assertEquals(2, ListCodec.decode(in));
        assertEquals("a", in.readString());
        assertEquals("b", in.readString());

        in = body(new EventSubscribePacket(request, null), 7, 14);
        map(in);
        assertEquals(0, in.remaining());
    }

    @Test
    public void messageKeyPacketWritesKeyThenExtension() {
        ByteReader in = body(new MessageKeyPacket(SessionTypeEnum.Team, "s", "u", 11, 12, "id", "ext"), 17, 23);
        KeyValueMap key = map(in);
        // SessionTypeEnum.Team is written as 1 under key 0, and the two ids land under keys 2 and
        // 1, the reverse of the argument order.
        assertEquals(1, key.getInt(0));
        assertEquals("s", key.getString(2));
        assertEquals("u", key.getString(1));
        assertEquals(11, key.getLong(7));
        assertEquals(12, key.getLong(12));
        assertEquals("id", key.getString(11));
        // The extension string follows in a second map, under key 2.
        assertEquals("ext", map(in).getString(2));
    }

    @Test
    public void mapPacketsCarryTheirMaps() {
        KeyValueMap host = new KeyValueMap();
        // A non-ASCII character checks that strings survive encoding.
        host.putString(300, "h\u00e9");
        MessageBuilder2 builder = new MessageBuilder2();
        builder.setHost(host);
        assertEquals("h\u00e9", map(body(builder, 1, 7)).getString(300));
        // The same host map goes out as service 1 command 7 through MessageBuilder2, and as
        // service 10 command 3 through WrappedPacket.
        assertEquals("h\u00e9", map(body(new WrappedPacket(host), 10, 3)).getString(300));

        ByteReader in = body(new PairListPacket(Arrays.asList(new Pair<>(1L, 2L), new Pair<>(3L, 4L))), 9, 23);
        assertEquals(2, ListCodec.decode(in));
        KeyValueMap first = map(in);
        assertEquals(1, first.getLong(1));
        assertEquals(2, first.getLong(6));
        // Each pair becomes its own map, with first under key 1 and second under key 6; the second
        // pair's 4 sits under key 6.
        assertEquals(4, map(in).getLong(6));
        // A null pair list is still written as a count of 0.
        assertEquals(0, ListCodec.decode(body(new PairListPacket(null), 9, 23)));
    }

    @Test
    public void sessionPacketsCarryTypeTargetAndTime() {
        ByteReader in = body(new SessionKey(SessionTypeEnum.Team, "t", 99), 16, 7);
        assertEquals(1, in.readByte());
        assertEquals("t", in.readString());
        // SessionKey writes raw fields with no map: the type byte, the target string, then the
        // time as a long.
        assertEquals(99, in.readLong());

        // The session time stored here for team "g" is what the list packet writes under key 3.
        SessionHelper.setSessionTime(SessionTypeEnum.Team, "g", 42);
        ArrayList<Pair<String, SessionTypeEnum>> sessions = new ArrayList<>();
        sessions.add(new Pair<>("g", SessionTypeEnum.Team));
        sessions.add(new Pair<>("p", null));
        in = body(new SessionListPacket(sessions), 25, 7);
        assertEquals(2, ListCodec.decode(in));
        KeyValueMap team = map(in);
        assertEquals(1, team.getInt(1));
        assertEquals("g", team.getString(2));
        assertEquals(42, team.getLong(3));
        // The entry whose type is null is written without key 2.
        assertFalse(map(in).containsKey(2));
        // An empty session list writes nothing, not even a count, unlike the null pair list above.
        assertEquals(0, body(new SessionListPacket(new ArrayList()), 25, 7).remaining());
    }

    @Test
    public void textAndQueryBodies() {
        TextRequest text = new TextRequest();
        text.setContent("\u4f60\u597d");
        assertEquals("\u4f60\u597d", body(text, 9, 8).readString());
        // QueryCommand has no body at all.
        assertEquals(0, body(new QueryCommand(), 15, 6).remaining());
    }

    @Test
    public void threadHistoryQueryFillsTheRange() {
        MessageKey root = new MessageKey(SessionTypeEnum.P2P, "from", "to", 5, 6, "u");
        QueryThreadTalkHistoryOption option = new QueryThreadTalkHistoryOption();
        option.setFromTime(10);
        option.setExcludeMessageServerId(6);
        option.setLimit(20);
        option.setDirection(QueryDirectionEnum.QUERY_NEW);
        long before = System.currentTimeMillis();
        ByteReader in = body(new ThreadHistoryQuery(root, option), 1, 23);
        KeyValueMap key = map(in);
        assertEquals("from", key.getString(2));
        assertEquals("to", key.getString(1));
        assertEquals("u", key.getString(11));
        KeyValueMap range = map(in);
        assertEquals(10, range.getLong(1));
        // The end of the range is at least an hour after the time taken just before the packet was
        // built.
        assertTrue(range.getLong(2) >= before + 3600000);
        assertEquals(20, range.getInt(4));
        // QUERY_NEW is written as 1 under key 5, and the limit of 20 goes under key 4.
        assertEquals(1, range.getInt(5));
    }

    @Test
    public void headerRoundTripsAndEachSendRenewsItsSerial() {
        PacketHeader header = new TextRequest().getHeader();
        header.renewSerialId();
        int serial = header.getSerialId();
        header.renewSerialId();
        // Each renewal gives a new serial, so a resent request can't be matched to an old reply.
        assertTrue(header.getSerialId() != serial);
        PacketBody out = new PacketBody();
        header.writeTo(out);
        PacketHeader read = new PacketHeader();
        read.readFrom(new ByteReader(out.getBuffer()));
        assertEquals(9, read.getServiceId());
        assertEquals(8, read.getCommandId());
        // Writing the header and reading it back keeps service 9, command 8 and the serial.
        assertEquals(header.getSerialId(), read.getSerialId());
        BaseCommand.Response timeout = BaseCommand.Response.build(header, (short) 408);
        // The built response reuses the request header's serial, so the 408 timeout is paired with
        // the request that timed out.
        assertEquals(header.getSerialId(), timeout.getHeader().getSerialId());
        assertEquals(408, timeout.getResCode());
    }

    @Test
    public void listCodecRoundTripsAnyIntAndRejectsCutInput() {
        PacketBody out = new PacketBody();
        // The values sit on both sides of 127 and 128 and include 0, Integer.MAX_VALUE and -1, and
        // all of them are encoded into one buffer and decoded in order.
        for (int value : new int[]{0, 127, 128, 300000, Integer.MAX_VALUE, -1}) {
            out.put(ListCodec.encode(value));
        }
        ByteReader in = new ByteReader(out.getBuffer());
        for (int value : new int[]{0, 127, 128, 300000, Integer.MAX_VALUE, -1}) {
            assertEquals(value, ListCodec.decode(in));
        }
        try {
            // The string's length prefix says 5, but only one byte follows, so readString throws
            // UnpackException instead of returning a short string.
            new ByteReader(new byte[]{5, 'a'}, 0, 2).readString();
            fail();
        } catch (UnpackException expected) {
        }
    }
}
