/*
 * A session message carrying evaluation content; it passes its fields to SessionMessageBase and
 * identifies itself with command id 14.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class YsfEvaluationMessage extends SessionMessageBase {
    public YsfEvaluationMessage(String sessionId, SessionTypeEnum sessionType, String content) {
        super(sessionId, sessionType, content);
    }

    @Override
    public final byte getCommandId() {
        return 14;
    }
}
