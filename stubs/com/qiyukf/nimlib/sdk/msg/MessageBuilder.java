// Stand-in for the IM SDK's message builder (com.qiyukf.nimlib, not served): a new outgoing
// message of a session.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MessageImpl;

import java.util.UUID;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        MessageImpl message = new MessageImpl(UUID.randomUUID().toString(), MsgTypeEnum.text, MsgDirectionEnum.Out, null);
        message.setSessionId(sessionId, sessionType);
        message.setContent(text);
        return message;
    }
}
