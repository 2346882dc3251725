/*
 * Decodes one KeyValueMap of a list per call and leaves the loop to the caller.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * Reads the items of a list of property maps.
 */
public final class ListReader {

    private ListReader() {
    }

    /**
     * Reads one map into the list and returns the index of the next item.
     */
    public static int readItem(ByteReader in, ArrayList list, int index, int step) {
        KeyValueMap map = new KeyValueMap();
        map.readFrom(in);
        list.add(map);
        // The returned index is only index plus step; the caller's loop decides when to stop.
        return index + step;
    }
}
