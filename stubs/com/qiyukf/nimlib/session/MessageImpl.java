// Stand-in for the IM SDK's message (com.qiyukf.nimlib, not served): the fields a thread query
// reads.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.MsgThreadOption;

public class MessageImpl implements IMMessage {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private long time;
    private long serverId;
    private String uuid;
    private MsgThreadOption threadOption;
    private AttachStatusEnum attachStatus;
    private MsgTypeEnum msgType;
    private MsgDirectionEnum direct;
    private MsgStatusEnum status;
    private Object attachment;
    private String content;

    public MessageImpl() {
    }

    public MessageImpl(String uuid, MsgTypeEnum msgType, MsgDirectionEnum direct, Object attachment) {
        this.uuid = uuid;
        this.msgType = msgType;
        this.direct = direct;
        this.attachment = attachment;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public Object getAttachment() {
        return attachment;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId, SessionTypeEnum sessionType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
