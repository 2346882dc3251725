/*
 * Outgoing packet addressed by service 0x0F and command 0x06, whose body content is set to null.
 */
package com.qiyukf;

public final class QueryCommand extends BasePacket {

    @Override
    public final byte getServiceId() {
        return 0x0F;
    }

    @Override
    public final byte getCommandId() {
        return 0x06;
    }

    @Override
    public final PacketBody toPacket() {
        return new PacketBody().setContent(null);
    }
}
