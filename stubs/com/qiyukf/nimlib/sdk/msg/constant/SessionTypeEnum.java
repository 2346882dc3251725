// Stand-in for the IM SDK's session types (com.qiyukf.nimlib, not served), with the value each
// is sent as.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P(0), Team(1), Ysf(2);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
