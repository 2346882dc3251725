// Stand-in for the IM SDK's team message receipt (com.qiyukf.nimlib, not served): how many
// members have read a message.
package com.qiyukf.nimlib.sdk.msg.model;

public class TeamMessageReceipt {
    private final String msgId;
    private final int ackCount;

    public TeamMessageReceipt(String msgId, int ackCount) {
        this.msgId = msgId;
        this.ackCount = ackCount;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getAckCount() {
        return ackCount;
    }
}
