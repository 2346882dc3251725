package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/**
 * Acknowledges received broadcasts with service 5, command 4.
 */
public final class BroadcastAckRequest extends BasePacket {

    private byte firstType;
    private byte secondType;
    private List<Long> ids;

    public final void setSecondType(byte secondType) {
        this.secondType = secondType;
    }

    @Override
    public final byte getServiceId() {
        return 5;
    }

    @Override
    public final byte getCommandId() {
        return 4;
    }

    @Override
    public final PacketBody toPacket() {
        PacketBody packetBody = new PacketBody();
        packetBody.putByte(this.firstType);
        packetBody.putByte(this.secondType);
        // The body is two type bytes, the id count through ListCodec.encode, then each
        // id as a long. The ids must be set before toPacket is called.
        packetBody.put(ListCodec.encode(this.ids.size()));
        for (Long id : this.ids) {
            packetBody.putLong(id);
        }
        return packetBody;
    }

    public final void setIds(ArrayList ids) {
        this.ids = ids;
    }

    public final void setFirstType(byte firstType) {
        this.firstType = firstType;
    }
}
