/*
 * Outgoing packet for service 23, command 13. Its body is a KeyValueMap that holds only the
 * session id under tag 1, and toPacket builds a new body on every call.
 */
package com.qiyukf;

/**
 * Asks the server to take a session off the top: {1 session id}.
 */
public final class StickTopSessionResult extends BasePacket {
    private final String sessionId;

    public StickTopSessionResult(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public byte getServiceId() {
        return 23;
    }

    @Override
    public byte getCommandId() {
        return 13;
    }

    @Override
    public PacketBody toPacket() {
        KeyValueMap map = new KeyValueMap();
        map.putString(1, sessionId);
        PacketBody body = new PacketBody();
        map.writeTo(body);
        return body;
    }
}
