/*
 * Reads little-endian primitives, length-prefixed byte arrays and UTF-8 strings in sequence from a
 * wrapped byte array. Every call advances one shared position. Any read that runs past the limit
 * throws UnpackException instead of BufferUnderflowException, so callers handle a single error
 * type.
 */
package com.qiyukf;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteReader {

    protected ByteBuffer buffer;

    public ByteReader(ByteBuffer buffer) {
        // Requires an array-backed buffer. Only the bytes between its current position and limit
        // are exposed, and reads here move a separate wrapper's position rather than the source
        // buffer's.
        this(buffer.array(), buffer.position(), buffer.limit() - buffer.position());
    }

    public ByteReader(byte[] dataBuffer, int start, int length) {
        buffer = ByteBuffer.wrap(dataBuffer, start, length);
        // Set before any read; without it the default big-endian order would reverse every
        // multi-byte value.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public final byte readByte() {
        try {
            return buffer.get();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public final short readShort() {
        try {
            return buffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public final int readInt() {
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public final long readLong() {
        try {
            return buffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public final String readLongString() {
        try {
            return String.valueOf(buffer.getLong());
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public final String readString() {
        try {
            byte[] bytes = readBytes();
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnpackException();
        }
    }

    public final byte[] readBytes() {
        // The byte count is a prefix that ListCodec decodes through this reader, so the prefix
        // bytes are consumed first. If it decodes to 5 and only 3 bytes remain, get underflows and
        // surfaces as UnpackException.
        int size = ListCodec.decode(this);
        try {
            byte[] buffToRead = new byte[size];
            buffer.get(buffToRead);
            return buffToRead;
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public final ByteBuffer duplicateBuffer() {
        return buffer.duplicate();
    }

    public final int remaining() {
        return buffer.limit() - buffer.position();
    }

    @Override
    public final String toString() {
        return buffer.toString();
    }
}
