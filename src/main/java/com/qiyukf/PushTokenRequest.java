/*
 * A packet for service 3, command 9, whose body holds the token's push type and token string.
 */
package com.qiyukf;

/**
 * Commits the device's push token to the server: the platform type, then the token.
 */
public final class PushTokenRequest extends BasePacket {
    private final PushToken token;

    public PushTokenRequest(PushToken token) {
        this.token = token;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }

    @Override
    public byte getCommandId() {
        return 9;
    }

    @Override
    public PacketBody toPacket() {
        // The body order, int type then string token, is the order the receiver must read.
        return new PacketBody().putInt(token.getPushType()).putString(token.getToken());
    }
}
