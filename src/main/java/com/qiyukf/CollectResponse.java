/*
 * A request packet for service 9, command 21. The save flag stays on the packet and is read back
 * through shouldSave.
 */
package com.qiyukf;

/**
 * Queries the collected items; with save, the items the server gives are also stored here.
 */
public final class CollectResponse extends BasePacket {
    private final boolean save;

    public CollectResponse(boolean save) {
        this.save = save;
    }

    public boolean shouldSave() {
        return save;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 21;
    }
}
