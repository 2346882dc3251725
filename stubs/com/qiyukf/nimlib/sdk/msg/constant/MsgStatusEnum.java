// Stand-in for the IM SDK's message states (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    success, unread, read
}
