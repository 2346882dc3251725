/*
 * Outgoing packet for service 9, command 23 that carries a list of long pairs, each sent as a
 * KeyValueMap whose key 1 holds the first value and key 6 the second.
 */
package com.qiyukf;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class PairListPacket extends BasePacket {

    private final List<Pair<Long, Long>> pairs;

    public PairListPacket(List<Pair<Long, Long>> pairs) {
        // A null list becomes an empty one, so toPacket always writes a list, possibly of size
        // zero, and never iterates null.
        if (pairs == null) {
            this.pairs = new ArrayList<>(0);
        } else {
            this.pairs = pairs;
        }
    }

    @Override
    public final PacketBody toPacket() {
        PacketBody body = new PacketBody();

        List<KeyValueMap> maps = new ArrayList<>(pairs.size());
        for (Pair<Long, Long> pair : pairs) {
            KeyValueMap map = new KeyValueMap();
            map.putLong(1, pair.first);
            map.putLong(6, pair.second);
            maps.add(map);
        }
        ListCodec.write(body, maps);
        return body;
    }

    @Override
    public final byte getServiceId() {
        return 9;
    }

    @Override
    public final byte getCommandId() {
        return 23;
    }

    public final List<Pair<Long, Long>> getPairs() {
        return pairs;
    }
}
