/*
 * Response for commands 18 and 115 of service 23. It decodes two strings in order, the first into
 * a MessageKey and the second into a BsInfo.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

@CommandMapping(command = {"18", "115"}, service = 23)
public final class MessageKeyResponse extends BaseCommand {

    private MessageKey messageKey;
    private BsInfo bsInfo;

    public MessageKey getMessageKey() {
        return messageKey;
    }

    public BsInfo getBsInfo() {
        return bsInfo;
    }

    @Override
    public final ByteReader decode(ByteReader in) {
        messageKey = new MessageKey(in.readString());
        bsInfo = new BsInfo(in.readString());
        return null;
    }
}
