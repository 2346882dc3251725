// Stand-in for the IM SDK's message (com.qiyukf.nimlib, not served): the fields a thread query
// reads.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MsgThreadOption;

public class MessageImpl {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private long time;
    private long serverId;
    private String uuid;
    private MsgThreadOption threadOption;
    private AttachStatusEnum attachStatus;

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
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

    public MsgThreadOption getThreadOption() {
        return threadOption;
    }

    /**
     * A message with no thread option is a thread root.
     */
    public boolean isThread() {
        return threadOption == null;
    }

    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }
}
