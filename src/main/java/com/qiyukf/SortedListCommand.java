/*
 * Decodes a list response for service 4, command 6 into KeyValueMap items and sorts them ascending
 * by the long at key 0.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@CommandMapping(command = "6", service = 4)
public class SortedListCommand extends BaseCommand {

    private ArrayList items;

    public final ArrayList getItems() {
        return items;
    }

    @Override
    public final ByteReader decode(ByteReader reader) {
        int size = ListCodec.decode(reader);
        this.items = new ArrayList(size);

        // readItem returns the index of the next item to read
        for (int i = 0; i < size; ) {
            i = ListReader.readItem(reader, this.items, i, 1);
        }

        sortByTime(this.items);
        return null;
    }

    private static void sortByTime(List list) {
        Collections.sort(list, (o1, o2) -> compareByTime((KeyValueMap) o1, (KeyValueMap) o2));
    }

    private static int compareByTime(KeyValueMap o1, KeyValueMap o2) {
        long op1 = o1.getLong(0);
        long op2 = o2.getLong(0);
        // Returns 1, -1 or 0 from the order of the two keys; Collections.sort is stable, so items
        // with equal keys keep their decoded order.
        return op1 != op2 ? op1 - op2 > 0 ? 1 : -1 : 0;
    }
}
