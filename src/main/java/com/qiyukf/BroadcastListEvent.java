/*
 * Decodes the synced broadcasts (service 7, command 17): first a count, then that many items added
 * to broadcasts in stream order.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * The broadcasts synced since the last one seen, each a map as in BroadcastEvent.
 */
@CommandMapping(service = 7, command = "17")
public class BroadcastListEvent extends BaseCommand {
    private final ArrayList broadcasts = new ArrayList();

    public ArrayList getBroadcasts() {
        return broadcasts;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        int size = ListCodec.decode(in);
        // The loop never steps i itself; it relies on readItem returning the index to go on from.
        for (int i = 0; i < size; ) {
            i = ListReader.readItem(in, broadcasts, i, 1);
        }
        return null;
    }
}
