/*
 * Describes an outgoing request; the sender reads its header, body and chunk index.
 */
package com.qiyukf;

/**
 * A request to the IM server: its service and command, and the body it marshals.
 */
public abstract class BasePacket {
    private PacketHeader header;

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    /**
     * Null for a packet with no body.
     */
    public PacketBody toPacket() {
        return null;
    }

    /**
     * Made once from the ids; each send renews its serial id in place.
     */
    public PacketHeader getHeader() {
        // Built on the first call from the subclass ids, which are not read again afterwards.
        if (header == null) {
            header = new PacketHeader(getServiceId(), getCommandId());
        }
        return header;
    }

    public int getChunkIndex() {
        return 0;
    }
}
