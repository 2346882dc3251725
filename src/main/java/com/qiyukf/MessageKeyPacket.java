/*
 * Packet, service 17 command 23, naming one message by session type, session id, sender,
 * timestamp, server id and uuid, then appending the extension string in a second tag map.
 * toMessageKey rebuilds that identity without the extension.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

public final class MessageKeyPacket extends BasePacket {

    private final SessionTypeEnum sessionType;
    private final String sessionId;
    private final String senderId;
    private final long timestamp;
    private final long serverId;
    private final String uuid;
    private final String extension;

    public MessageKeyPacket(SessionTypeEnum sessionType, String sessionId, String senderId, long timestamp, long serverId, String uuid,
            String extension) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.senderId = senderId;
        this.timestamp = timestamp;
        this.serverId = serverId;
        this.uuid = uuid;
        this.extension = extension;
    }

    @Override
    public PacketBody toPacket() {
        PacketBody body = new PacketBody();
        KeyValueMap keyValueMap = new KeyValueMap();
        // Each value sits under a fixed numeric tag, so changing a tag changes the wire format;
        // sessionType must be non-null because getValue is called on it.
        keyValueMap.putInt(0, sessionType.getValue());
        keyValueMap.putString(2, sessionId);
        keyValueMap.putString(1, senderId);
        keyValueMap.putLong(7, timestamp);
        keyValueMap.putLong(12, serverId);
        keyValueMap.putString(11, uuid);
        keyValueMap.writeTo(body);
        // A fresh map makes the extension, also under tag 2, a separate second block in the body
        // instead of sharing tag 2 with sessionId in the first map.
        keyValueMap = new KeyValueMap();
        keyValueMap.putString(2, extension);
        keyValueMap.writeTo(body);
        return body;
    }

    @Override
    public byte getServiceId() {
        return 17;
    }

    @Override
    public byte getCommandId() {
        return 23;
    }

    public MessageKey toMessageKey() {
        return new MessageKey(sessionType, sessionId, senderId, timestamp, serverId, uuid);
    }
}
