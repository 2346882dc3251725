/*
 * Builds an outgoing custom-type SDK message around a given attachment and places it in a session.
 * The private constructor means the class is only used through its static method.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

import java.util.UUID;

/** A new message of a session that carries an SDK attachment, with a fresh uuid. */
public final class YsfMessageFactory {

    private YsfMessageFactory() {
    }

    public static MessageImpl createMessage(String sessionId, SessionTypeEnum sessionType, YsfAttachmentBase attachment) {
        // A new random UUID is made on every call, so two messages built from the same attachment
        // still get different ids.
        MessageImpl message = new MessageImpl(UUID.randomUUID().toString(), MsgTypeEnum.custom, MsgDirectionEnum.Out, attachment);
        message.setSessionId(sessionId, sessionType);
        return message;
    }
}
