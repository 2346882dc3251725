/*
 * Byte-array-plus-version key compared by content: equal versions and equal bytes make equal keys,
 * and hashCode mixes the same two parts so equal keys hash alike. Bytes pass through
 * ByteArrayUtils.copyBytes when stored and when read back.
 */
package com.qiyukf;

public final class ByteArrayKey {
    private byte[] data;
    private int version;

    public ByteArrayKey() {
        throw null;
    }

    public ByteArrayKey(byte[] bytes, int version) {
        this.data = ByteArrayUtils.copyBytes(bytes);
        this.version = version;
    }

    public int getVersion() {
        return this.version;
    }

    public byte[] getData() {
        return ByteArrayUtils.copyBytes(this.data);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayKey)) {
            return false;
        }
        
        ByteArrayKey other = (ByteArrayKey) obj;
        if (other.version != this.version) {
            return false;
        }
        // The same array, including both null, counts as equal without a byte scan.
        if (this.data == other.data) {
            return true;
        }
        if (this.data == null || other.data == null || this.data.length != other.data.length) {
            return false;
        }
        for (int i = 0; i != this.data.length; i++) {
            if (this.data[i] != other.data[i]) {
                return false;
            }
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        int hash;
        byte[] data = this.data;
        // Seed is 0 for null and length plus 1 otherwise, then bytes fold in from last to first,
        // sign-extended; e.g. version 0 and bytes {2}: seed 2, (2*257)^2 = 512, result 512.
        hash = data == null ? 0 : data.length + 1;
        if (data != null) {
            int i = data.length;
            while (true) {
                i--;
                if (i < 0) {
                    break;
                }
                hash = (hash * 257) ^ data[i];
            }
        }
        return this.version ^ hash;
    }
}
