/*
 * Encodes and decodes the varint used for counts and lengths, and writes lists as that count
 * followed by each element in order.
 */
package com.qiyukf;

import java.util.List;

/**
 * Counts and lengths on the wire: an unsigned varint, seven bits a byte, low bits first.
 */
public final class ListCodec {

    private ListCodec() {
    }

    public static byte[] encode(int value) {
        // Five bytes hold any 32-bit int at seven bits a byte (5 × 7 = 35).
        byte[] out = new byte[5];
        int n = 0;
        // While bits above the low seven remain, it writes the low seven with the continuation bit
        // 0x80 set; e.g. 300 gives 0xAC and then 0x02.
        while ((value & ~0x7F) != 0) {
            out[n++] = (byte) ((value & 0x7F) | 0x80);
            // The unsigned shift makes a negative int end after five bytes instead of looping
            // forever.
            value >>>= 7;
        }
        out[n++] = (byte) value;
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    public static int decode(ByteReader in) {
        int value = 0;
        // At most five bytes are read; if the fifth still has its continuation bit set,
        // UnpackException is thrown.
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = in.readByte();
            // Each byte's low seven bits go to the next higher position, which matches the
            // low-first order of encode.
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new UnpackException();
    }

    public static void writeStringList(PacketBody out, List<String> list) {
        out.put(encode(list.size()));
        for (String item : list) {
            out.putString(item);
        }
    }

    public static void write(PacketBody out, List<? extends Marshallable> list) {
        out.put(encode(list.size()));
        for (Marshallable item : list) {
            item.writeTo(out);
        }
    }
}
