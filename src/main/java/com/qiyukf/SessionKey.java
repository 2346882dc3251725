/*
 * An outgoing packet for service 16, command 7 that carries a session type, a target id and a
 * time. toPacket writes these in that order: the session type's value as one byte, then the target
 * string, then the time as a long.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class SessionKey extends BasePacket {
    private final SessionTypeEnum sessionType;
    private final String target;
    private final long time;

    public SessionKey(SessionTypeEnum sessionType, String target, long time) {
        this.sessionType = sessionType;
        this.target = target;
        this.time = time;
    }

    @Override
    public final byte getServiceId() {
        return 16;
    }

    @Override
    public final byte getCommandId() {
        return 7;
    }

    @Override
    public final PacketBody toPacket() {
        PacketBody out = new PacketBody();
        // The cast keeps only the low 8 bits of the type value.
        out.putByte((byte) this.sessionType.getValue());
        out.putString(this.target);
        out.putLong(this.time);
        return out;
    }

    public final String getTarget() {
        return this.target;
    }

    public final SessionTypeEnum getSessionType() {
        return this.sessionType;
    }

    public final long getTime() {
        return this.time;
    }
}
