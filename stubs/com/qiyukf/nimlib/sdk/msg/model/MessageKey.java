// Stand-in for the IM SDK's message key (com.qiyukf.nimlib, not served): what identifies one
// message. A key the server sends as a string is the message's uuid.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageKey {
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String toAccount;
    private long time;
    private long serverId;
    private final String uuid;

    public MessageKey(String uuid) {
        this.uuid = uuid;
    }

    public MessageKey(SessionTypeEnum sessionType, String fromAccount, String toAccount, long time, long serverId, String uuid) {
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.time = time;
        this.serverId = serverId;
        this.uuid = uuid;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }

    public String getUuid() {
        return uuid;
    }
}
