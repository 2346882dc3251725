/*
 * Base for session messages: the session id, type and content are fixed once through the
 * constructor, and each subclass must report the command id byte it is sent with.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/** A message of a session with its content; each kind names the command it is sent as. */
public abstract class SessionMessageBase {
    protected final String sessionId;
    protected final SessionTypeEnum sessionType;
    protected final String content;

    protected SessionMessageBase(String sessionId, SessionTypeEnum sessionType, String content) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
    }

    public abstract byte getCommandId();
}
