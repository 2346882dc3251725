/*
 * Robolectric tests that check a packet survives being split into PayloadChunks, written into a
 * Parcel and rebuilt through CREATOR. A test BasePacket with fixed ids wraps a byte body; the
 * chunks are written one after another into one parcel and then read back in order. The last read
 * returns the assembled packet.
 */
package com.qiyukf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayloadChunkTest {

    private static BasePacket packet(byte[] body) {
        // A minimal packet with service 23, command 7 and the given body, so the rebuilt header
        // can be checked against known ids.
        return new BasePacket() {
            public byte getServiceId() { return 23; }
            public byte getCommandId() { return 7; }
            public PacketBody toPacket() { return new PacketBody().put(body); }
        };
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Parcel written(byte[] body) {
        Parcel parcel = Parcel.obtain();
        // Every chunk goes into one parcel in split order, and the parcel is rewound so the reads
        // start from the first chunk.
        for (PayloadChunk chunk : (List<PayloadChunk>) new PayloadChunk(packet(body)).splitIntoChunks()) {
            chunk.writeToParcel(parcel, 0);
        }
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void largePacketCrossesInChunks() {
        byte[] body = new byte[300000];
        for (int i = 0; i < body.length; i++) {
            // Multiplying by 31 makes neighbouring bytes differ, so chunks that were swapped or
            // dropped would show in the comparison.
            body[i] = (byte) (i * 31);
        }
        Parcel parcel = written(body);
        assertNull(PayloadChunk.CREATOR.createFromParcel(parcel));
        // The 300000-byte body gives three chunks; reading each of the first two returns null
        // while the pieces are being gathered.
        assertNull(PayloadChunk.CREATOR.createFromParcel(parcel));
        // The third read returns the fully assembled packet.
        PayloadChunk whole = PayloadChunk.CREATOR.createFromParcel(parcel);

        assertArrayEquals(body, bytes(whole.getBody()));
        // The header is parsed from the reassembled data, not kept separately.
        assertEquals(23, whole.parseHeader().getServiceId());
        assertEquals(7, whole.parseHeader().getCommandId());
    }

    @Test
    public void smallPacketCrossesWhole() {
        byte[] body = {1, 2, 3};
        // A three-byte body fits in one chunk, so the first read already returns the whole packet.
        PayloadChunk whole = PayloadChunk.CREATOR.createFromParcel(written(body));
        assertArrayEquals(body, bytes(whole.getBody()));
    }
}
