// Stand-in for the IM SDK's message type (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface IMMessage {
    String getUuid();

    String getSessionId();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    AttachStatusEnum getAttachStatus();

    Object getAttachment();

    /** The same message: same uuid. */
    default boolean isTheSame(IMMessage other) {
        return other != null && getUuid() != null && getUuid().equals(other.getUuid());
    }
}
