/*
 * A command-100 packet whose service id the sender sets for each receipt and whose body is just
 * the id as a long.
 */
package com.qiyukf;

/**
 * Acknowledges one pushed broadcast, on the service it came on.
 */
public final class ReceiptPacket extends BasePacket {
    /**
     * Both fields stay 0 until their setters are called.
     */
    private byte serviceId;
    private long id;

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public byte getServiceId() {
        return serviceId;
    }

    @Override
    public byte getCommandId() {
        return 100;
    }

    @Override
    public PacketBody toPacket() {
        return new PacketBody().putLong(id);
    }
}
