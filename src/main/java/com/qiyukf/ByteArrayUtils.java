/*
 * Static helpers that build new byte arrays: one returns an independent copy of an array, with
 * null staying null, and the other joins three arrays end to end.
 */
package com.qiyukf;

public final class ByteArrayUtils {
    public static byte[] copyBytes(byte[] srcBytes) {
        if (srcBytes == null) {
            return null;
        }
        byte[] result = new byte[srcBytes.length];
        System.arraycopy(srcBytes, 0, result, 0, srcBytes.length);
        return result;
    }

    /**
     * Every argument must be non-null; for example, lengths 2, 3 and 4 give a 9-byte result with
     * bytes3 starting at offset 5.
     */
    public static byte[] concatBytes(byte[] bytes1, byte[] bytes2, byte[] bytes3) {
        byte[] result = new byte[((bytes1.length + bytes2.length) + bytes3.length)];
        System.arraycopy(bytes1, 0, result, 0, bytes1.length);
        System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
        System.arraycopy(bytes3, 0, result, bytes1.length + bytes2.length, bytes3.length);
        return result;
    }
}
