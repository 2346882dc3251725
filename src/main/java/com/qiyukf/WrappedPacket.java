/*
 * Outgoing packet for service 10, command 3 whose body is just the wrapped KeyValueMap written as
 * is; the map must be non-null when toPacket runs.
 */
package com.qiyukf;

public final class WrappedPacket extends BasePacket {
    private KeyValueMap packet;

    public WrappedPacket(KeyValueMap packet) {
        this.packet = packet;
    }

    @Override
    public final PacketBody toPacket() {
        PacketBody body = new PacketBody();
        this.packet.writeTo(body);
        return body;
    }

    @Override
    public final byte getServiceId() {
        return 10;
    }

    @Override
    public final byte getCommandId() {
        return 3;
    }

    public final KeyValueMap getPacket() {
        return this.packet;
    }
}
