/*
 * Builds a growable byte array. Each put reserves room through room(), which grows the array and
 * advances size, and then writes through a little-endian ByteBuffer view of just that slice.
 * getBuffer wraps the written bytes without copying.
 */
package com.qiyukf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes a packet body: fixed-width numbers little-endian, strings and byte arrays as a ListCodec
 * length and then the bytes.
 */
public final class PacketBody {
    /**
     * Starts at 64 bytes; size counts the bytes written so far.
     */
    private byte[] data = new byte[64];
    private int size;

    private ByteBuffer room(int length) {
        if (size + length > data.length) {
            // Grows to double the size or to exactly what is needed, whichever is larger; e.g. 64
            // bytes with 60 used and 10 requested becomes 128.
            data = Arrays.copyOf(data, Math.max(data.length * 2, size + length));
        }
        // The view covers only the reserved slice, so writing past its length throws instead of
        // overwriting later bytes.
        ByteBuffer buffer = ByteBuffer.wrap(data, size, length).order(ByteOrder.LITTLE_ENDIAN);
        size += length;
        return buffer;
    }

    public PacketBody putByte(byte value) {
        room(1).put(value);
        return this;
    }

    public PacketBody putShort(short value) {
        room(2).putShort(value);
        return this;
    }

    public PacketBody putInt(int value) {
        room(4).putInt(value);
        return this;
    }

    public PacketBody putLong(long value) {
        room(8).putLong(value);
        return this;
    }

    /**
     * Raw bytes, with no length before them.
     */
    public PacketBody put(byte[] raw) {
        room(raw.length).put(raw);
        return this;
    }

    public PacketBody putBytes(byte[] bytes) {
        // e.g. three bytes are written as 0x03 followed by those three bytes.
        return put(ListCodec.encode(bytes.length)).put(bytes);
    }

    /**
     * A null string is written as an empty one.
     */
    public PacketBody putString(String value) {
        return putBytes(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Replaces what was written with the string; null leaves the body empty.
     */
    public PacketBody setContent(String content) {
        // Only size is reset; the array keeps its capacity, and later puts overwrite the old
        // bytes.
        size = 0;
        return content == null ? this : putString(content);
    }

    /**
     * The bytes written, array-backed, from position 0 to the limit.
     */
    public ByteBuffer getBuffer() {
        // Wraps the internal array, so a later put that grows the array leaves this buffer on the
        // old one.
        return ByteBuffer.wrap(data, 0, size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
