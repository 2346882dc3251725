// Stand-in for the IM SDK's message directions (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
