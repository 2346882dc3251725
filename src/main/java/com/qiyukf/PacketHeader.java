/*
 * Writes and reads the header fields in one fixed order (byte, byte, int, short) and hands out
 * request serial ids from a counter shared by the whole process.
 */
package com.qiyukf;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Leads every frame: service, command, serial id and result code (8 bytes, little-endian). A
 * reply carries the serial id of its request; a push carries 0.
 */
public final class PacketHeader implements Marshallable {
    /**
     * Shared by all headers, so serial ids keep rising across every request in the process.
     */
    private static final AtomicInteger SERIAL = new AtomicInteger();

    byte serviceId;
    byte commandId;
    int serialId;
    short resCode;

    /**
     * An empty header for readFrom to fill.
     */
    public PacketHeader() {
    }

    public PacketHeader(byte serviceId, byte commandId) {
        this.serviceId = serviceId;
        this.commandId = commandId;
    }

    @Override
    public void writeTo(PacketBody out) {
        // 1 + 1 + 4 + 2 = 8 bytes, in the same order that readFrom reads them.
        out.putByte(serviceId).putByte(commandId).putInt(serialId).putShort(resCode);
    }

    public void readFrom(ByteReader in) {
        serviceId = in.readByte();
        commandId = in.readByte();
        serialId = in.readInt();
        resCode = in.readShort();
    }

    public void renewSerialId() {
        // The first renewal gives 1, which leaves 0 for pushes.
        serialId = SERIAL.incrementAndGet();
    }

    public byte getServiceId() {
        return serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public int getSerialId() {
        return serialId;
    }
}
