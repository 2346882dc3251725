/*
 * An int-keyed map that stores every value as text, can hold raw byte values alongside, and
 * serialises itself as a count followed by key/value pairs. Numbers are kept as decimal strings
 * and parsed back when read, so the typed setters and getters all share the one string table.
 */
package com.qiyukf;

import android.util.SparseArray;

public final class KeyValueMap implements Marshallable {
    public SparseArray<String> strings = new SparseArray<>();
    public SparseArray<byte[]> bytes = new SparseArray<>(1);

    @Override
    public final void writeTo(PacketBody out) {
        // Count and keys go through ListCodec, and SparseArray iterates keys in ascending order,
        // so pairs are written sorted by key. Only keys held in strings are written; a bytes entry
        // under the same key replaces that string on the wire.
        out.put(ListCodec.encode(this.strings.size()));
        for (int i = 0; i < this.strings.size(); i++) {
            int key = this.strings.keyAt(i);
            out.put(ListCodec.encode(key));
            if (this.bytes.indexOfKey(key) >= 0) {
                out.putBytes(this.bytes.get(key));
            } else {
                out.putString(this.strings.valueAt(i));
            }
        }
    }

    /**
     * Returns 0 when the key is missing, empty or not a valid int; for example, "12a" gives 0.
     */
    public final int getInt(int key) {
        String ret = this.strings.get(key);
        if (ret == null || ret.equals("")) {
            return 0;
        }
        try {
            return Integer.parseInt(ret);
        } catch (Exception e) {
            return 0;
        }
    }

    public final long getLong(int key) {
        String ret = this.strings.get(key);
        if (ret == null || ret.equals("")) {
            return 0;
        }
        long result = 0;
        try {
            result = Long.parseLong(ret);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Every value is read back as a string into strings, and bytes is left untouched.
     */
    public final void readFrom(ByteReader in) {
        int count = ListCodec.decode(in);
        for (int i = 0; i < count; i++) {
            int key = ListCodec.decode(in);
            putString(key, in.readString());
        }
    }

    /**
     * A null value is ignored, which leaves any earlier value for the key in place.
     */
    public final void putString(int key, String value) {
        if (value != null) {
            this.strings.put(key, value);
        }
    }

    public final void putInt(int key, int value) {
        this.strings.put(key, "" + value);
    }

    public final void putLong(int key, long value) {
        this.strings.put(key, "" + value);
    }

    public final boolean containsKey(int key) {
        return this.strings.indexOfKey(key) >= 0;
    }

    public final String getString(int key) {
        return this.strings.get(key);
    }

    public final String valueAt(int index) {
        return this.strings.valueAt(index);
    }

    @Override
    public final String toString() {
        return this.strings.toString();
    }
}
