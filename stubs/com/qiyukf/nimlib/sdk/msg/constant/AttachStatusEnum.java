// Stand-in for the IM SDK's attachment status (com.qiyukf.nimlib.sdk.msg.constant, not served).
package com.qiyukf.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    transferred, fail
}
