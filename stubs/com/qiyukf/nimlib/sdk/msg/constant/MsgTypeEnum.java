// Stand-in for the IM SDK's message types (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, audio, custom
}
